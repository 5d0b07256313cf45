/*
 * Shows one community post with its author header, text, pictures, likers and paged comments, and
 * lets the user like, comment, reply, collect, share, report, pin, feature, mute and delete.
 * onCreate reads the intent extras and builds views, dialogs and listeners, then imomentDatail
 * fetches the post; its success path fills shared fields (commonMomentsInfo, stateType, isManager,
 * the counters) that the title-bar menu and the action methods read afterwards. Network actions
 * are wrapped in cheakNet and recoverNet, which share the canClick flag, so a second guarded
 * action is ignored while one is pending. The comment input toggles between a collapsed bar
 * (editTextFalse) and an expanded panel (editTextTure); dispatchTouchEvent, onBackPressed, the
 * scroll listener and switchEditText all test that visibility pair. Comment changes arriving as
 * bus events are applied to the adapter data and redrawn through MyHandler.
 */
package com.evtavel.agent.activity.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.ImagePagerActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.CircleRelationAdapter;
import com.evtavel.agent.adapter.FavoriteIconAdapter;
import com.evtavel.agent.adapter.RecycleCommentAdapter;
import com.evtavel.agent.bean.CommonMoments;
import com.evtavel.agent.bean.CommonMomentsInfo;
import com.evtavel.agent.bean.Favoirte;
import com.evtavel.agent.bean.Member;
import com.evtavel.agent.bean.MyComment;
import com.evtavel.agent.bean.MyCommentUpBean;
import com.evtavel.agent.bean.PicBean;
import com.evtavel.agent.bean.ReplyBean;
import com.evtavel.agent.bean.ShareBean;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.CommentAdapterClickListener2;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.FindTopEssenceListence;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.listencer.UserInfoChanged;
import com.evtavel.agent.listencer.rxevent.FindCircleAndTopicManageTopOrEssageEvent;
import com.evtavel.agent.listencer.rxevent.IMomentDetailAttationEvent;
import com.evtavel.agent.listencer.rxevent.IMomentDetailToCommentEvent;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ScreenUtil;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.text.CircleMovementMethod;
import com.evtavel.agent.utlis.text.SpanUtils;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.PopupWindow.TopMenuDialog;
import com.evtavel.agent.view.dialog.BottomMenuDialog;
import com.evtavel.agent.view.dialog.CommentDialog;
import com.evtavel.agent.view.dialog.ReportDialog;
import com.evtavel.agent.view.group.CommuntityListView;
import com.evtavel.agent.view.group.ImageTextButton;
import com.evtavel.agent.view.group.MultiImageView;
import com.evtavel.agent.view.scroview.MyScrollview;
import com.evtavel.agent.view.scroview.ScrollViewLinearLayoutManager;
import com.evtavel.agent.view.titlebar.AppTitleBar;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single post. Almost all state lives in instance fields written by the load callback
 * and by user actions, so methods that read those fields assume imomentDatail has already
 * succeeded; onClick enforces this through loadOk, and the title-bar menu through the null check
 * on commonMomentsInfo.
 */
public class IMomentDetailActivity extends BaseActivity implements View.OnClickListener {
    
    private AppTitleBar titleBar;
    private TextView titleTv;
    private TextView contentTv;
    private MultiImageView multiImagView;
    private LinearLayout supportLl;
    private ImageView supportIv;
    private LinearLayout commentEt;
    /**
     * Expanded input panel with the edit text and send button; editTextFalse is the collapsed bar.
     * In normal use exactly one of the two is visible, and "editTextTure VISIBLE and editTextFalse
     * GONE" is the test used everywhere for "input open".
     */
    private View editTextTure;
    private View editTextFalse;

    private ImageView commentZanIv;
    private FrameLayout commentPingButtonFl;
    private FrameLayout commentCountBodyFl;
    private TextView commentCountTv;

    private View sendButton;
    private EditText commentEditText;
    private LinearLayout sendByttonLL;
    private TextView sendText;
    /**
     * Post id taken from the intent; every request made by this screen passes it.
     */
    private String mid;
    private LinearLayout favoriteBody;
    private TextView support_tv;
    private TextView  comment_tv;
    private CommuntityListView supportGv;



    private MyScrollview scrollView;
    private LinearLayout headBody;
    /**
     * Null until the detail request succeeds; the title-bar click returns early while it is null,
     * and doShare, doTop and doMuteMember dereference it, so they rely on the menu not opening
     * before load.
     */
    private CommonMomentsInfo commonMomentsInfo;
    private FavoriteIconAdapter favoriteAdapter2;
    private View line;
    private View line2;
    private RecyclerView commentListView;
    private LoadMoreWrapper loadMoreWrapper;
    private RecycleCommentAdapter commentAdapter;
    /**
     * Parent comment id sent with the next comment; an empty string means a top-level comment.
     * skipComment sets it, and switchEditText clears it for input types 1 and 2.
     */
    private String cid="";
    private List<Favoirte> favoirtes;
    private String accId;
    private String msg1="数据加载中....";
    private String msg2="数据加载失败，请稍后再试...";
    /**
     * Text toasted when a view is clicked before the post has loaded: the loading message at
     * first, then the server message or the network failure text from imomentDatail.
     */
    private String msg;
    private String shareUrl;
    /**
     * Next comment page to request. It starts at 2 because page 1 arrives with the post detail; it
     * drops back to 1 when the whole comment list is shorter than 10, and getMoreComment clears
     * the list before loading page 1 again.
     */
    private int pg=2;

    private String jubao;
    private TextView textComment;
    private ScrollViewLinearLayoutManager linearLayoutManager;
    /**
     * Account being replied to; empty means the next comment is top-level. sendComment branches on
     * exactly this emptiness.
     */
    private String replyAccId;
    private ImageTextButton mImageTextButton;

    private RelativeLayout bodyLayout;

    /**
     * Pixel height of everything above the comment section, measured once in the first global
     * layout. Zero means not yet measured, and the comment-count button then does nothing.
     */
    private int headItemBody=0;
    /**
     *   -1 =默认
     *    1 =点击底部输入框
     *    2 =弹框为评论
     *    3 =弹框为回复
     */
    private int tankuangType=-1;
    /**
     * Last scroll offset recorded while the view has not been jumped to the comments; the
     * comment-count button uses it to jump back.
     */
    private int scrollViewY=0;
    /**
     * Cached window rectangles for hit-testing in dispatchTouchEvent: plain names for
     * editTextTure, suffix 2 for sendButton, suffix 3 for commentEditText. Equal edges mean not
     * measured yet.
     */
    private int left=0,left2=0,left3=0;
    private int top=0,top2=0,top3=0;
    private int bottom=0,bottom2=0,bottom3=0;
    private int right=0,right2=0,right3=0;
    /**
     * Flags where 1 means on. They choose the menu labels and which request is sent, and are
     * overwritten only after the server accepts a change.
     */
    private int isMute;
    private int isEssence;
    private int isTop;
    private View content_ll;
    private boolean isManager;
    private String authorAccId;
    private String parentId;
    private String parentType;
    /**
     * 1 when the current user has collected the post; doUpCollect chooses delete or post from it.
     */
    private int isCollected;
    private int filterMode;
    /**
     * Like count kept locally, parsed from the server string and then moved by one on each like or
     * unlike, or replaced from the member list in onActivityResult.
     */
    private int upsCount=0;
    private TopMenuDialog topMenuDialog;
    private UserInfoChanged.UserInfoChangedListener userListener;
    private User user;
    /**
     * Comment list handed to the adapter when it is constructed; initComment, getMoreComment and
     * the user-change listener modify this list and then notify the wrapper.
     */
    private List<MyComment> commentsData = new ArrayList<>();
    /**
     * Row callbacks from the comment adapter. Both store the row index and the comment, which the
     * bottom menu, deleItemNet and sendComment read later. A tap on one's own comment opens the
     * delete/copy menu, a tap on someone else's opens a reply; a long press offers delete and copy
     * to managers and authors, and copy only to everyone else.
     */
    private CommentAdapterClickListener2 mCommentAdapterClickListener2 =new CommentAdapterClickListener2(){
        @Override
        public void itemClickListence(int position) {
            // Must be stored before the menu or reply opens, because the dialog callback and the
            // send callback act on this index rather than taking one as a parameter.
            replyPosition=position;
            myComment = commentAdapter.getDatas().get(position);
            if (TextUtils.equals(accId, myComment.accId)) {
                String[] menus = {"删除", "复制"};
                commentBottomMenuDialog.setMenus(menus);
                commentBottomMenuDialog.show();
            } else {

                // Type 3 makes switchEditText scroll the tapped comment into view above the
                // keyboard.
                tankuangType=3;
                skipComment(2,myComment.nick,myComment.accId,myComment.cid);
            }
        }
        @Override
        public void itemLongClickListence(int position) {
            replyPosition=position;
            myComment = commentAdapter.getDatas().get(position);

            // Menu order matters: createDialog treats position 0 as delete only when the user owns
            // the comment or is a manager, and as copy otherwise, which matches the one-item list
            // built for other users.
            String[] menus=null;
            if (isManager) {
                menus = new String[]{"删除", "复制"};
            } else {
                if (TextUtils.equals(accId, myComment.accId)) {
                    menus = new String[]{"删除", "复制"};
                } else {
                    menus = new String[]{"复制"};
                }
            }

            commentBottomMenuDialog.setMenus(menus);
            commentBottomMenuDialog.show();
        }
    };
    private BottomMenuDialog commentBottomMenuDialog;
    /**
     * Set after the adapter is notified; the next scroll event then re-reads the last visible
     * comment view once and clears it.
     */
    private boolean hadNoty=false;
    int lastVisibleItem;
    /**
     * Screen-sized rectangle handed to getLocalVisibleRect in the scroll listener to test whether
     * the last comment is on screen.
     */
    private Rect mRect= new Rect(0,0, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
    private int[] mLocation=new int[2];
    View lastCommentView;
    private TextView tvAge;
    private ImageView ivGender;
    private CommuntityListView relationCLV;
    private BottomMenuDialog muteMemberDialog;
    private MyComment myComment;
    private String parentName;
    private String cityId;
    private String thumbnail;
    private IMomentDetailActivity context;

    /**
     * Updated by the text watcher; sendComment refuses to send while it is false.
     */
    private boolean canSendComment=false;


    /**
     * Result of cheackStatus: 1 manager, 2 author, 3 anyone else. It chooses the menu items and
     * what top-menu position 2 does.
     */
    private int stateType;
    private boolean haveFavorite =false;
    /**
     * Cleared once a short page arrives, a page request fails or the screen is destroyed; the
     * scroll listener fetches more only while it is true.
     */
    private boolean canLoadMore =true;
    /**
     * Set only when the detail loads with comments; onClick ignores every click until then.
     */
    private boolean loadOk =false;
    private int commentsNum;
    /**
     * Whether the comment-count button has jumped to the comments; the button toggles it, and
     * while it is true the scroll listener stops recording scrollViewY.
     */
    private boolean itemHadTop =false;
    /**
     * Last value computed in the global-layout listener; an unchanged value makes the listener
     * return without measuring.
     */
    private int mCurrentKeyboardH;

    /**
     * Shared guard for network actions: cheakNet clears it and recoverNet sets it back.
     */
    private boolean canClick=true;
    private ImageView interestHeadIv;
    /**
     * Index of the first entry in Tool.parentTypeS that contains parentType; it stays 0 when
     * nothing matches. The menus are built per index 0 or 2, 1, and 3 or 8.
     */
    private int passType;
    /**
     * 1 after an uncollect and 2 after a collect; onDestroy broadcasts a removal only for 1.
     */
    private int collectNum;

    /**
     * Set when the detail came back without comments, which this screen treats as a deleted post;
     * the title-bar menu then only toasts.
     */
    private boolean hasDele=false;

    /**
     * True for the "service" parent type, which uses the second input bar, the price and tags
     * content layout and the contact buttons.
     */
    private boolean isService=false;
    /**
     * Height plus margins of the comment header row, measured once and added to the scroll target
     * when replying to a comment.
     */
    private int commentLLhight;
    /**
     * Scroll to the comments after the first layout. onCreate overwrites the initializer with the
     * intent extra, whose default is false.
     */
    private boolean kipComment=true;
    private View mCallPhone,mSendMess;
    /**
     * Adapter index of the comment being replied to or acted on; -1 means none, and sendComment
     * resets it after a send.
     */
    private int replyPosition=-1;
    /**
     * 打开IMentDetailActivity
     *
     * @param context
     * @param mid
     */
    public static void start(Context context, String mid, String parentType, String parentName, String cityId, int filterMode) {
        // Opens the screen with the post id and parent information; filterMode is passed only by
        // this entry point, so the other two leave it at -1.
        Intent starter = new Intent(context, IMomentDetailActivity.class);
        starter.putExtra("mid", mid);
        starter.putExtra("filterMode", filterMode);
        starter.putExtra("parentType", parentType);
        starter.putExtra("parentName", parentName);
        starter.putExtra("cityId", cityId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service.
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        context.startActivity(starter);
    }

    /**
     * 打开IMentDetailActivity 根据 requestCode
     *
     * @param activity
     * @param requestCode
     * @param mid
     */
    public static void start2(Activity activity, int requestCode, String mid, String parentType, String parentName, String cityId) {
        // Starts the screen for a result; doUpCollect sets RESULT_OK with a boolean "data" extra
        // saying whether the post ended up collected.
        Intent starter = new Intent(activity, IMomentDetailActivity.class);
        starter.putExtra("mid", mid);
        starter.putExtra("parentType", parentType);
        starter.putExtra("parentName", parentName);
        starter.putExtra("cityId", cityId);

        if (!(activity instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * 跳到详情页面 并滚动到评论区
     *
     * @param context
     * @param mid
     * @param parentType
     * @param parentName
     */
    public static void start3(Activity context, String mid, String parentType, String parentName, String cityId) {
        Intent starter = new Intent(context, IMomentDetailActivity.class);
        starter.putExtra("mid", mid);
        starter.putExtra("parentType", parentType);
        starter.putExtra("parentName", parentName);
        starter.putExtra("cityId", cityId);
        // This extra makes the first global layout scroll straight to the comment section.
        starter.putExtra("kipComment", true);
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    /**
     * Created in onCreate before initView, because the event subscriptions post to it through
     * sendMyMessage.
     */
    private MyHandler mMyHandler=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imoment_detail);
        //友盟统计
        Um.get().eve_cardDetail(this);


        // Kept so anonymous callbacks can write activity fields, for example context.msg where a
        // parameter named msg shadows the field.
        context=this;
        jubao=Tool.getResousString(R.string.report_str);
        // May be null when no profile has been stored; the like path checks for null, but the
        // comment-like event and the user-change listener read user.nick and user.icon directly.
        user = (User) AppLocalValue.getSingleObject("userInfo", User.class);
        Intent intent=this.getIntent();
        mid =intent.getStringExtra("mid");
        accId=UserInfoValue.get().accid;
        parentType =intent.getStringExtra("parentType");
        kipComment=intent.getBooleanExtra("kipComment",false);
        parentName =intent.getStringExtra("parentName");
        // Falls back to a generic detail-page title so the title bar and the share and report data
        // never get an empty name.
        if (TextUtils.isEmpty(parentName)){
            parentName="详情页";
        }
        cityId =intent.getStringExtra("cityId");
        filterMode=intent.getIntExtra("filterMode",-1);
        isService= TextUtils.equals("service", parentType);

        msg=msg1;

        // parentType must be non-null here, since String.indexOf throws on a null argument. The
        // loop stops at the first entry that contains it, so with two matching entries the lower
        // index wins.
        for (int i = 0; i< Tool.parentTypeS.length; i++) {
            if (Tool.parentTypeS[i].indexOf(parentType)>-1){
                passType=i;
                break;
            }
        }


        mMyHandler = new MyHandler(context);

        // Order matters: initView finds the views and creates the adapter and dialogs that
        // initListence attaches to, and the request comes last so its callback finds everything in
        // place.
        initView();
        initListence();
        imomentDatail();
    }

    private void initView() {
        // The event subscriptions are registered before any view lookup; their callbacks only run
        // when an event is posted.
        initChangeHolder();
        subscribeSonCommentEvent();
        subscribeAttenEvent();
        subFavoriteEveny();

        mCall2MsgLine = findViewById(R.id.call2MsgLine);

        ivGender = (ImageView) findViewById(R.id.ivGender);
        tvAge = (TextView) findViewById(R.id.tvAge);
        relationCLV = (CommuntityListView) findViewById(R.id.relationCLV);

        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        // Plain posts get the generic detail title; every other parent type shows the name of its
        // parent.
        titleBar.setTitle(!TextUtils.equals(parentType, "moment") ? parentName : "详情页");
        titleBar.setRightImom(R.mipmap.dian_dan);
        content_ll = findViewById(R.id.content_ll);
        interestHeadIv = (ImageView) findViewById(R.id.interest_head_iv);
        bodyLayout = (RelativeLayout) findViewById(R.id.body);
        titleTv = (TextView) findViewById(R.id.tv_title);
        textComment = (TextView) findViewById(R.id.textComment);
        mImageTextButton = (ImageTextButton) findViewById(R.id.add_friend_tv);
        contentTv = (TextView) findViewById(R.id.content_tv);
        multiImagView = (MultiImageView) findViewById(R.id.multiImagView);
        supportLl = (LinearLayout) findViewById(R.id.support_ll);

        supportIv = (ImageView) findViewById(R.id.support_iv);

        commentListView = (RecyclerView) findViewById(R.id.noScrollListview);
        commentListView.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new ScrollViewLinearLayoutManager(IMomentDetailActivity.this, LinearLayoutManager.VERTICAL, false);
        commentListView.setLayoutManager(linearLayoutManager);

        // parentId is still null at this point; initMomentsInfo calls setCommentParentType again
        // once the post has loaded.
        commentAdapter = new RecycleCommentAdapter(IMomentDetailActivity.this, commentsData, R.layout.item_imoment_detail_pinglun, mCommentAdapterClickListener2);
        commentAdapter.setCommentParentType(parentType,mid,parentId);
        // The wrapper appends loadMoreView as a footer; every later notify goes to the wrapper
        // rather than to the bare adapter.
        loadMoreWrapper = new LoadMoreWrapper(commentAdapter);
        loadMoreView = LayoutInflater.from(context).inflate(R.layout.comment_load_more, null);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        commentListView.setAdapter(loadMoreWrapper);

        editTextTure = findViewById(R.id.editTextTure);

        // Service posts use a second input bar (commentEt2 and editTextFalse2) and hide the first
        // one; other posts do the reverse, so the fields always point at the bar that is shown.
        if (!isService){
            editTextFalse= findViewById(R.id.editTextFalse);
            findViewById(R.id.editTextFalse2).setVisibility(View.GONE);
            commentEt = (LinearLayout) findViewById(R.id.commentEt);
        }else {
            commentEt = (LinearLayout) findViewById(R.id.commentEt2);
            findViewById(R.id.editTextFalse).setVisibility(View.GONE);
            editTextFalse = findViewById(R.id.editTextFalse2);
        }

        editTextFalse.setVisibility(View.VISIBLE);
        mCallPhone = findViewById(R.id.callPhone);
        mSendMess = findViewById(R.id.sendMess);
        commentZanIv = (ImageView) findViewById(R.id.commentZanIv);
        commentPingButtonFl = (FrameLayout) findViewById(R.id.commentPingButtonFl);
        commentCountBodyFl = (FrameLayout) findViewById(R.id.commentCountBodyFl);
        commentCountTv = (TextView) findViewById(R.id.commentCountTv);
        sendButton = findViewById(R.id.sendButton);
        commentEditText = (EditText) findViewById(R.id.commentEditText);
        sendByttonLL = (LinearLayout) findViewById(R.id.sendByttonLL);
        sendText = (TextView) findViewById(R.id.sendText);
        favoriteBody = (LinearLayout) findViewById(R.id.favoriteBody);
        support_tv = (TextView) findViewById(R.id.support_tv);
        comment_tv = (TextView) findViewById(R.id.comment_tv);
        supportGv = (CommuntityListView) findViewById(R.id.support_gv);

        scrollView = (MyScrollview) findViewById(R.id.sv);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        headBody = (LinearLayout) findViewById(R.id.headBody);
        line = findViewById(R.id.line);
        line2 = findViewById(R.id.line2);

        // Dialogs are built now but filled with menu items later, when the user clicks.
        createDialog();

    }

    private View loadMoreView;
    /**
     * 圈子详情请求
     */
    private void imomentDatail() {
        // Also called from onErrorViewRefresh, so a retry repeats the whole load.
        getChangeHolder().showLoadingView();

        CommunityClient.getCommonMoments(accId, mid, parentType, new Client.RequestCallback<CommonMoments>() {
            @Override
            public void onSuccess(CommonMoments data) throws JSONException {
                // A response without a comments list is treated as a deleted post: the empty view
                // is shown and loadOk stays false, so every click only toasts.
                if (data.comments==null){
                    showNoData();
                    hasDele=true;
                }else{
                    loadOk =true;
                    // initGlogleParam must run first, because the later steps read parentId,
                    // isManager and the other fields it fills.
                    initGlogleParam(data);
                    //1.初始化头部信息
                    initMomentsInfo(commonMomentsInfo);
                    //2.初始化点赞
                    initFavorite(data.ups,data.upCount);
                    //3.初始化评论
                    initComment(data.comments,data.commentCount);
                    // Registered after the content is set, so its single measurement of the header
                    // includes the text, pictures and likers.
                    setViewTreeObserver();
                    getChangeHolder().showDataView(bodyLayout);
                }

            }

            @Override
            public void onStateError(int code, String msg) {
                // The parameter msg shadows the field, so context.msg is needed to store the
                // server message for onClick.
                context.msg = msg;
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int code) {
                msg=msg2;
                getChangeHolder().showErrorView(-1);

            }
        });
    }

    /**
     * 初始化 全局变量
     * @param data
     */
    private void initGlogleParam(CommonMoments data) {
        // Copies the response into fields used by the menus and actions. data.upCount must be a
        // decimal string, since Integer.parseInt throws on null or non-numeric text.
        commonMomentsInfo = data.moments;
        shareUrl =data.shareUrl;

        upsCount=Integer.parseInt(data.upCount);

        isEssence =commonMomentsInfo.isEssence;

        isCollected =commonMomentsInfo.isCollected;

        thumbnail =commonMomentsInfo.thumbnail;
        isMute =commonMomentsInfo.isMute;
        isTop =commonMomentsInfo.isTop;
        authorAccId =commonMomentsInfo.accId;
        parentId=commonMomentsInfo.parentId;

        // isManager has to be set before cheackStatus runs, because a manager gets stateType 1
        // even on their own post.
        isManager=commonMomentsInfo.isManager==1;
        commentAdapter.setIsManage(isManager);
        stateType = cheackStatus(commonMomentsInfo.accId);

        mMobile = commonMomentsInfo.mobile;
        mNick = commonMomentsInfo.nick ;

        // contactWay is read only when it has exactly three characters, each of the first two
        // parsed as a digit. With "10x", phone is 1 and msg is 0: mCallPhone is hidden because it
        // follows the second digit, mSendMess is shown because it follows the first, and the
        // divider is hidden because one flag is 0.
        if (isService){
            String contactWay = commonMomentsInfo.contactWay;
            if (!TextUtils.isEmpty(contactWay)&&contactWay.length()==3 ){
                int phone = Integer.valueOf(contactWay.substring(0, 1));
                int msg = Integer.valueOf(contactWay.substring(1, 2));
                UITool.setViewGoneOrVisible(msg==1,mCallPhone);
                UITool.setViewGoneOrVisible(phone==1,mSendMess);
                UITool.setViewGoneOrVisible(phone!=0&&msg!=0,mCall2MsgLine);

            }

        }
    }

    /**
     * Shown when the detail comes back without comments.
     */
    private void showNoData() {
        setEmityHolderIvAndTv(R.mipmap.kong8,"客官，此帖子已被删除！");
        getChangeHolder().showEmptyView();
    }

    /**
     * 初始化 圈子信息
     */
    private void initMomentsInfo(CommonMomentsInfo commonMomentsInfo) {
        //设置关注
        initGuanZhu();
        //标题昵称
        UITool.setName(commonMomentsInfo.nick,titleTv);
        // Repeated here because parentId became known only when the response arrived; the call in
        // initView passed null.
        commentAdapter.setCommentParentType(parentType,mid,parentId);

        //头像
        UITool.setIcon(commonMomentsInfo.icon,interestHeadIv);

        UITool.setGender(commonMomentsInfo.gender,ivGender);
        UITool.setAgeColor(commonMomentsInfo.generation,tvAge);

        CircleRelationAdapter circleRelationAdapter = new CircleRelationAdapter(context);
        //关系
        relationCLV.setAdapter(circleRelationAdapter);
        UITool.setRelation(commonMomentsInfo.relation,circleRelationAdapter);

        // The relation list is hidden when the post carries no relations.
        UITool.setViewGoneOrVisible(!Tool.isEmptyList(commonMomentsInfo.relation),relationCLV);
        //设置内容
        if (!TextUtils.equals(parentType,"service")) {
            initContent(commonMomentsInfo.content, commonMomentsInfo.replyAccId);
        } else {
            initContent2(commonMomentsInfo.content,commonMomentsInfo.price,commonMomentsInfo.tags);
        }

        //设置多张图片
        initPices(commonMomentsInfo.pics);

    }

    private void initGuanZhu(){

        // Always hides the follow button. MyHandler calls this when an attention event arrives, so
        // that event leaves the button hidden as well.
        mImageTextButton.setVisibility(View.GONE);


    }

    private void initContent2(String content, String price, String tags) {
        // Builds "price tags content" with the price and its trailing space in red. With price
        // "99", tags "new" and content "abc" the text is "99 new abc" and the red span covers
        // indices 0 to 3; indexOf returns 0 because the price is the prefix.
        String substring = price+" ";
        int substringLength = substring.length();
        String substring1 = tags + " ";
        String content1 =substring+substring1+content;

        SpannableStringBuilder ssb = new SpannableStringBuilder(content1);
        ssb.setSpan(new ForegroundColorSpan(Color.RED),content1.indexOf(substring),substringLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        contentTv.setVisibility(ssb.length() == 0 ? View.GONE : View.VISIBLE);

        contentTv.setText(ssb);
    }

    private void createDialog() {
        // Position 0 deletes when the user wrote the comment or is a manager, and copies
        // otherwise, matching the one-item menu shown to other users.
        commentBottomMenuDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position){
                    case 0:
                        if (TextUtils.equals(myComment.accId,accId)||isManager){
                            deleItemNet(myComment);
                        }else {
                            Tool.copyText(myComment.content);
                        }
                        break;
                    case 1:
                        Tool.copyText(myComment.content);
                        break;
                }
            }
        });

        // Positions follow the order of the arrays built in the title-bar click. For passType 0 or
        // 2, position 2 depends on stateType (pin for managers, delete for authors, report for
        // others), and positions 3 to 5 exist only in the manager menu.
        topMenuDialog = new TopMenuDialog(context, new TopMenuDialog.OnTopMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                if (passType==0||passType==2){
                    switch (position){
                        case 0:
                            doShare();
                            break;
                        case 1:
                            doUpCollect(isCollected);
                            break;
                        case 2:
                            switch (stateType){
                                case 1:
                                    doTop();
                                    break;
                                case 2:
                                    showDeleDialog();
                                    break;
                                case 3:
                                    doComplain();
                                    break;
                            }
                            break;
                        case 3:
                            doEssence();

                            break;
                        case 4:
                            // An already muted author is unmuted at once with duration -1;
                            // otherwise the user first picks a duration.
                            if (isMute==1) {
                                doMuteMember(-1);
                            }else {
                                muteMemberDialog.show();
                            }
                            break;
                        case 5:
                            showDeleDialog();
                            break;
                    }
                }else if (passType==3||passType==8){
                    switch (position){
                        case 0:
                            doShare();
                            break;
                        case 1:
                            doUpCollect(isCollected);
                            break;
                        case 2:
                            if (TextUtils.equals(accId,commonMomentsInfo.accId)){
                                showDeleDialog();
                            }else {
                                doComplain();
                            }
                            break;
                    }
                } else if (passType==1){
                    switch (position){
                        case 0:
                            doShare();
                            break;
                        case 1:
                            doUpCollect(isCollected);
                            break;
                        case 2:
                            if (TextUtils.equals(accId,commonMomentsInfo.accId)){
                                showDeleDialog();
                            }else {
                                doComplain();
                            }
                            break;
                    }
                }
            }
        });
        // Maps the four duration items in menu order to the codes 1 to 4 sent to the server.
        muteMemberDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
            @Override
            public void onSelected(int position) {
                switch (position){
                    case 0:
                        doMuteMember(1);
                       break;
                    case 1:
                        doMuteMember(2);

                        break;
                    case 2:
                        doMuteMember(3);

                        break;
                    case 3:
                        doMuteMember(4);

                        break;

                }
            }
        });
        String[] menus2 = {"一周", "一个月","三个月","永远"};
        muteMemberDialog.setMenus(menus2);
    }

    /**
     * 检测对帖子的操作权限
     * @return
     */
    private int cheackStatus(String momentAccId) {
        // Manager status is checked first, so a manager viewing their own post gets 1, not 2.
        if (isManager){//管理员
            return 1;
        }else if (TextUtils.equals(accId, momentAccId)) {//自己的
            return 2;
        }
        return 3;//他人的
    }

    private void initListence() {
        // Every click goes to onClick, which starts by refusing clicks until the post has loaded.
        addUserChangeListence();
        mImageTextButton.setOnClickListener(this);
        commentZanIv.setOnClickListener(this);
        commentEt.setOnClickListener(this);
        commentPingButtonFl.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        editTextTure.setOnClickListener(this);
        interestHeadIv.setOnClickListener(this);
        favoriteBody.setOnClickListener(this);
        supportLl.setOnClickListener(this);
        mCallPhone.setOnClickListener(this);
        mSendMess.setOnClickListener(this);

        scrollView.setScrollViewListener(scrollViewListener);

        // Any touch on the scroll area collapses an open input and hides the keyboard; returning
        // false lets the scroll view go on handling the touch.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editTextTure.getVisibility()==View.VISIBLE && editTextFalse.getVisibility()==View.GONE) {
                    editTextTure.setVisibility(View.GONE);
                    Tool.hideSoftInput(commentEditText);
                    editTextFalse.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        titleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // After a deletion the menu is replaced by a toast; before the load finishes it
                // does nothing at all.
                if (hasDele){
                    toast("该帖子已删除!");
                    return;
                }
                if (commonMomentsInfo==null){
                    return;
                }
                int[] icons;
                String menus[];
                // Builds icons and labels in the same order that the top-menu callback switches
                // on; the labels for collect, pin, feature and mute reflect the current flags.
                if (passType==0||passType==2){
                    switch (stateType){
                        case 1:
                            icons = new int[]{R.mipmap.fengxiang, R.mipmap.shoucang, R.mipmap.zhiding, R.mipmap.jiajinghua, R.mipmap.jingyan,R.mipmap.quxiaoguanzhu};
                            menus = new String[]{"分享",isCollected==1?"取消收藏":"收藏",isTop==1?"取消置顶":"置顶",isEssence ==1?"取消精华":"加精华",isMute==1?"取消禁言":"禁言","删除",};
                            break;
                        case 2:
                            icons = new int[]{R.mipmap.fengxiang, R.mipmap.shoucang,R.mipmap.quxiaoguanzhu};
                            menus = new String[]{"分享",isCollected==1?"取消收藏":"收藏","删除",};
                            break;
                        case 3:
                            icons = new int[]{R.mipmap.fengxiang, R.mipmap.shoucang, R.mipmap.jubao};
                            menus = new String[]{"分享",isCollected==1?"取消收藏":"收藏",jubao,};
                            break;
                        default:
                            icons= new int[0];
                            menus= new String[0];
                            break;

                    }
                }else if (passType==3||passType==8){
                    if (TextUtils.equals(accId,commonMomentsInfo.accId)){
                        icons = new int[]{R.mipmap.fengxiang, R.mipmap.shoucang,R.mipmap.quxiaoguanzhu};
                        menus = new String[]{"分享",isCollected==1?"取消收藏":"收藏","删除",};
                    }else {
                        icons = new int[]{R.mipmap.fengxiang, R.mipmap.shoucang, R.mipmap.jubao};
                        menus = new String[]{"分享",isCollected==1?"取消收藏":"收藏",jubao,};
                    }

                } else if (passType==1){
                    if (TextUtils.equals(accId,commonMomentsInfo.accId)){
                        icons = new int[]{R.mipmap.fengxiang, R.mipmap.shoucang,R.mipmap.quxiaoguanzhu};
                        menus = new String[]{"分享",isCollected==1?"取消收藏":"收藏","删除",};
                    }else {
                        icons = new int[]{R.mipmap.fengxiang, R.mipmap.shoucang, R.mipmap.jubao};
                        menus = new String[]{"分享",isCollected==1?"取消收藏":"收藏",jubao,};
                    }
                }else {
                    icons= new int[0];
                    menus= new String[0];
                }
                topMenuDialog.setMenus(icons,menus);
                topMenuDialog.show(titleBar.findViewById(R.id.titleBar_rightIv));
            }
        });


        // Enables sending only when the trimmed text is non-empty and recolours the send button to
        // match; it casts the button background, so that drawable must be a GradientDrawable.
        commentEditText.addTextChangedListener(new MyAfterTextWatcher(){
            @Override
            public void myAfterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(commentEditText.getText().toString().trim())){

                    canSendComment =true;
                    sendText.setTextColor(ContextCompat.getColor(context,R.color.white_ffffff));
                    ((GradientDrawable)sendByttonLL.getBackground()).setColor(ContextCompat.getColor(context, R.color.colorBackground));

                }else{
                    canSendComment =false;

                    sendText.setTextColor(ContextCompat.getColor(context,R.color.textColor97));
                    ((GradientDrawable)sendByttonLL.getBackground()).setColor(ContextCompat.getColor(context, R.color.edit_bg));
                }
            }
        });

    }

    private String mMobile;
    private String mNick;
    private View mCall2MsgLine;

    @Override
    public void onClick(View v) {
        // All clicks are blocked until the post has loaded, and msg explains why.
        if (!loadOk){
            toast(msg);
            return;
        }

        switch (v.getId()){
            case R.id.callPhone:
                Tool.callPhone(mBaseActivity,mMobile);
                break;
            case R.id.sendMess:
                Tool.sendMsg(mBaseActivity,mMobile);
                break;
            // No break: the large like area falls through to the bottom like icon, so both call
            // favoriteUp.
            case R.id.support_ll:

            case R.id.commentZanIv:
                favoriteUp(haveFavorite);
                break;


            case R.id.commentEt:
            case R.id.commentEt2:
                tankuangType=1;
                switchEditText();
                break;

            // Toggles between the comments and the previous position. Scrolled to 300 with
            // headItemBody 800, the first tap jumps to 800 and sets itemHadTop, so the listener
            // does not record 800; the second tap returns to 300. A stored offset above 800
            // returns to the top instead.
            case R.id.commentPingButtonFl:

                if (itemHadTop) {
                    itemHadTop =!itemHadTop;
                    if (scrollViewY >headItemBody){
                        scrollView.scrollTo(0,0);
                    }else{
                        scrollView.scrollTo(0,scrollViewY);
                    }
                }else{
                    // Nothing happens until the header has been measured.
                    if (headItemBody!=0){
                        itemHadTop =!itemHadTop;
                        scrollView.scrollTo(0,headItemBody);
                    }
                }
                break;
            // Only reached by a tap that dispatchTouchEvent lets through; a touch inside the open
            // panel on the send button is handled there and sends directly.
            case R.id.sendButton:
                sendComment();
                break;
            case R.id.favoriteBody:
                FavoriteMemberShowActivity.start(context,mid ,parentType);

                break;
            case R.id.interest_head_iv:
                MeInfoActivity.start(context,authorAccId);
                break;

        }
    }
    /**
     * 初始化评论
     * @param comments
     * @param commentCount
     */
    private void initComment(List<MyComment> comments, String commentCount) {
        // Appends page 1 of the comments. A null count is shown as 0, and any other value must
        // parse as an integer.
        commentsData.addAll(comments);
        commentsNum=Integer.parseInt(commentCount==null?"0":commentCount);
        comment_tv.setText(commentCount==null?"评论 0":"评论 "+commentCount);
        // Both the comment label and the comment header open a top-level comment, with empty nick,
        // account and cid.
        textComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tankuangType=2;

                skipComment(1,"","","");

            }
        });

        content_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tankuangType=2;

                skipComment(1,"","","");

            }
        });
        if (!Tool.isEmptyList(commentsData)) {
            loadMoreWrapper.notifyDataSetChanged();
            hadNoty=true;

            // Fewer than 10 comments means this is the only page, so paging stops and pg goes back
            // to 1.
            if (comments.size()<10){
                pg=1;
                canLoadMore =false;
                loadMoreView.setVisibility(View.GONE);
            }else {
                loadMoreView.setVisibility(View.VISIBLE);
            }
        }else{
            canLoadMore =false;

            loadMoreView.setVisibility(View.GONE);

        }
        // The badge on the bottom comment button appears only for a non-zero count.
        if (commentsNum!=0){
            commentCountBodyFl.setVisibility(View.VISIBLE);
            commentCountTv.setText("" + commentsNum);
        }else{
            commentCountBodyFl.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化点赞
     * @param favoirtes
     */
    private void initFavorite(List<Favoirte> favoirtes, String upCount) {
        // Marks the post as liked if the current account appears among the likers; the loop stops
        // at the first match.
        this.favoirtes = favoirtes;
        support_tv.setText("点赞 "+upCount);
        for (Favoirte f : favoirtes) {
            if (TextUtils.equals(f.accId, accId)) {

                haveFavorite =true;

                supportIv.setImageResource(R.mipmap.dazan_lan);
                commentZanIv.setImageResource(R.mipmap.dazan_lan);
                support_tv.setTextColor(ContextCompat.getColor(context,R.color.colorBackground));
                break;
            }
        }
        if (!haveFavorite) {
            supportIv.setImageResource(R.mipmap.dianzan_hui);
            commentZanIv.setImageResource(R.mipmap.dazan_hui);
            support_tv.setTextColor(ContextCompat.getColor(context,R.color.textColor61));
        }
        // A new adapter is created on every load; the like methods later update this instance.
        favoriteAdapter2 = new FavoriteIconAdapter(context);
        supportGv.setAdapter(favoriteAdapter2);

        favoriteAdapter2.setDatas(this.favoirtes);
        favoriteAdapter2.notifyDataSetChanged();
    }

    /**
     * 初始化图片
     * @param pics
     */
    private void initPices(final List<PicBean> pics) {
        // An empty or null picture list hides the image grid.
        if (!Tool.isEmptyList(pics)) {
            multiImagView.setVisibility(View.VISIBLE);
            multiImagView.setList(pics);
            multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Hands the viewer the tapped cell's size and screen position together with
                    // every picture URL; disabling the transition leaves the opening animation to
                    // the viewer.
                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getWidth(),view.getHeight());
                    List<String> list =new ArrayList<>();
                    for (PicBean p:pics) {
                        list.add(p.url);
                    }
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);

                    ImagePagerActivity.startImagePagerActivity(context,list,position,imageSize,location);
                    overridePendingTransition(0,0);
                }
            });
        } else {
            multiImagView.setVisibility(View.GONE);
        }
    }
    /**
     * 初始化文本内容
     * 1.检查回复生成
     * 2.检测电话号码
     * @param content
     * @param replyAccId
     */
    private void initContent(final String content, List<ReplyBean> replyAccId) {
        // The text view is hidden only when both the text and the mention list are empty.
        contentTv.setVisibility(!(TextUtils.isEmpty(content) && Tool.isEmptyList(replyAccId)) ? View.VISIBLE : View.GONE);
        if (!Tool.isEmptyList(replyAccId)){
            // Mentions are concatenated as "@nick" with no separator, for example "@amy@bob", and
            // then followed by the post text.
            StringBuilder replyNick=new StringBuilder();
            for (ReplyBean bean:replyAccId){
                replyNick.append("@").append(bean.nick);
            }
            final List<ReplyBean> finalReplyAccId = replyAccId;
            SpannableStringBuilder atUserSpan = null;
            try {
                atUserSpan = SpanUtils.getAtUserSpan(replyNick.toString(), new SpanUtils.SpanClickListener<ReplyBean>() {
                    @Override
                    public void onSpanClick(ReplyBean clickObject) {
                        MeInfoActivity.start(context,clickObject.accId);
                    }
                }, finalReplyAccId);
            }catch (Exception e) {
                e.printStackTrace();
                atUserSpan = new SpannableStringBuilder(replyNick.toString());
            }

            atUserSpan.append(SpanUtils.getPhoneSpan(content));
            contentTv.setText(atUserSpan);
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            contentTv.setText(SpanUtils.getPhoneSpan(content));
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        /**
         * 设置textview点击时的背景色
         */
        CircleMovementMethod cm = new CircleMovementMethod(R.color.background, R.color.background);
        // Replaces the LinkMovementMethod set in either branch above, so the spans are handled by
        // CircleMovementMethod.
        contentTv.setMovementMethod(cm);

        // Returning true consumes the long press, so no other long-click handling runs after the
        // dialog opens.
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                new CommentDialog(context,content,2,null).show();
                return true;
            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only acts while the input is open and only on ACTION_DOWN; other events pass through
        // untouched.
        if (editTextTure.getVisibility() == View.VISIBLE && editTextFalse.getVisibility() == View.GONE) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                messureEditTrueLocation();

                // Event coordinates here are relative to the window, which is why the cached
                // rectangles come from getLocationInWindow.
                View view = getCurrentFocus();
                if (view != null && view instanceof EditText) {

                    int[] location=new int[2];
                    view.getLocationInWindow(location);

                    float x = event.getX();
                    float y = event.getY();
                    // A touch outside the panel collapses it, hides the keyboard and swallows the
                    // event, so the touch does not also click what lies underneath.
                    if (!(x > left && x < right && y > top && y < bottom)) {
                        if (cheakEditTextVisibility()){
                            editTextFalse.setVisibility(View.VISIBLE);
                            editTextTure.setVisibility(View.GONE);

                            Tool.hideSoftInput(commentEditText);

                            return false;
                        }
                    }else{

                        // Inside the panel a tap on the send button sends, or is ignored when the
                        // text is blank; a tap on the edit text is dispatched normally; any other
                        // part of the panel swallows the touch.
                        messureSendTrueLocation();

                        if (x > left2 && x < right2 && y > top2 && y < bottom2) {
                            if (TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                                return false;
                            }
                            sendComment();
                            return false;

                        } else {
                            messureeEditTextLocation();

                            if (x > left3 && x < right3 && y > top3 && y < bottom3) {
                                return super.dispatchTouchEvent(event);
                            } else {
                                return false;
                            }

                        }
                    }
                } else {
                    // With no EditText focused, any touch collapses the open input.
                    if (cheakEditTextVisibility()) {
                        editTextFalse.setVisibility(View.VISIBLE);
                        editTextTure.setVisibility(View.GONE);

                        Tool.hideSoftInput(commentEditText);
                        return false;
                    }
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open input; only a second press leaves the screen.
        if (editTextTure.getVisibility()==View.VISIBLE && editTextFalse.getVisibility()==View.GONE
                ){
            switchEditText();
        } else {
            super.onBackPressed();
        }
    }
    private void setViewTreeObserver() {

        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the measurements below
                        // run once per load.
                        bodyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Rect r = new Rect();
                        //获取当前界面可视部分
                        bodyLayout.getWindowVisibleDisplayFrame(r);

                        int w = getStatusBarHeight();

                        //获取根布局的高度
                        int screenHeight = bodyLayout.getRootView().getHeight();
                        //获取标题栏高度
                        int tb = titleBar.getHeight();
                        // The top of the visible frame is forced to the status bar plus the title
                        // bar, so the value below does not depend on how the window reports its
                        // top.
                        if (r.top != w + tb) {
                            r.top = w + tb;
                        }
                        //计算键盘高度
                        int statusBarHeight = screenHeight - (r.bottom - r.top);
                        if (statusBarHeight == mCurrentKeyboardH) {
                            //高度未变化则不处理
                            return;
                        }
                        mCurrentKeyboardH = statusBarHeight;
                        // The header height is measured only while it is unknown; it sums each
                        // section above the comments plus its vertical margins.
                        if(headItemBody==0){
                            ViewGroup.MarginLayoutParams headBodyMLayoutParams = (ViewGroup.MarginLayoutParams) headBody.getLayoutParams();
                            ViewGroup.MarginLayoutParams contentTvMLayoutParams = (ViewGroup.MarginLayoutParams) contentTv.getLayoutParams();
                            ViewGroup.MarginLayoutParams multiImagViewMLayoutParams = (ViewGroup.MarginLayoutParams) multiImagView.getLayoutParams();
                            ViewGroup.MarginLayoutParams lineMLayoutParams = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
                            ViewGroup.MarginLayoutParams favoriteBodyMLayoutParams = (ViewGroup.MarginLayoutParams) favoriteBody.getLayoutParams();
                            ViewGroup.MarginLayoutParams line2MLayoutParams = (ViewGroup.MarginLayoutParams) line2.getLayoutParams();
                            int headAll = headBody.getHeight() + headBodyMLayoutParams.topMargin + headBodyMLayoutParams.bottomMargin;
                            int contentTvH = contentTv.getHeight() + contentTvMLayoutParams.topMargin + contentTvMLayoutParams.bottomMargin;
                            int multiImagViewAll = multiImagView.getHeight() + multiImagViewMLayoutParams.topMargin + multiImagViewMLayoutParams.bottomMargin;
                            int lineAll = line.getHeight() + lineMLayoutParams.topMargin + lineMLayoutParams.bottomMargin;
                            int line2All = line2.getHeight() + line2MLayoutParams.topMargin + line2MLayoutParams.bottomMargin;
                            int favoriteAll = favoriteBody.getHeight() + favoriteBodyMLayoutParams.topMargin + favoriteBodyMLayoutParams.bottomMargin;

                            headItemBody = headAll
                                    +contentTvH
                                    +multiImagViewAll
                                    +lineAll
                                    +favoriteAll
                                    +line2All;


                            //评论框的高度
                            ViewGroup.MarginLayoutParams contentLlMLayoutParams = (ViewGroup.MarginLayoutParams) content_ll.getLayoutParams();

                            // The comment header row is measured separately because the reply
                            // scroll in switchEditText adds it on top of headItemBody.
                            commentLLhight=content_ll.getHeight() + contentLlMLayoutParams.topMargin + contentLlMLayoutParams.bottomMargin;

                        }

                        // Set by start3, so that entry point opens the screen with the comments at
                        // the top.
                        if (kipComment){
                            scrollView.scrollTo(0,headItemBody);
                        }


                    }
                }
        );
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension; it returns 0 when the resource does
        // not exist.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Must be called after load, since it reads the post fields directly.
     */
    public void doShare() {
        ShareBean shareBean=new ShareBean(parentType,
                parentName,
                commonMomentsInfo.price,
                commonMomentsInfo.content, commonMomentsInfo.nick,
                commonMomentsInfo.thumbnail,commonMomentsInfo.icon,
                shareUrl,
                commonMomentsInfo.sort);
        UITool.doShare(context,shareBean);
    }



    public void doUpCollect( final int isCollected) {
        // Guards against double taps and shows the wait dialog; the callbacks undo both.
        if (cheakNet(true)){
            return;
        }
        if (isCollected ==1) {
            CommunityClient.deleteCommonMomentsCollect(accId, mid, "moment", new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) throws JSONException {
                    recoverNet(true);
                    // The local flag and result change only for code 200, and the result tells a
                    // caller that used start2 the new state.
                    if (data.getInt("code") == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("data",false);
                        setResult(RESULT_OK,intent);
                        toast("已取消收藏");
                        IMomentDetailActivity.this.isCollected =0;
                        // Marks the post as uncollected so onDestroy broadcasts its removal.
                        collectNum=1;

                    }
                }

                @Override
                public void onStateError(int code, String msg) {
                    recoverNet(true);
                    DLog.log("code==" + code + "  msg" + msg);
                    toast(msg);
                }

                @Override
                public void onNetError(int code) {
                    recoverNet(true);
                    toast(Tool.ERROR_STE);
                }
            });
        } else {
            CommunityClient.postCommonMomentsCollect(accId, mid, parentId,parentType, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) throws JSONException {
                    // On this path recoverNet runs only inside the code 200 branch.
                    if (data.getInt("code") == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("data",true);
                        setResult(RESULT_OK,intent);
                        recoverNet(true);
                        toast("收藏成功");
                        IMomentDetailActivity.this.isCollected =1;
                        collectNum=2;

                    }
                }

                @Override
                public void onStateError(int code, String msg) {

                    recoverNet(true);
                    DLog.log("code==" + code + "  msg" + msg);
                    toast(msg);
                }

                @Override
                public void onNetError(int code) {
                    recoverNet(true);
                    toast(Tool.ERROR_STE);
                }
            });
        }
    }
    private  boolean cheakNet(boolean showDialog){
        // Returns true, meaning "stop", while another guarded request is pending; otherwise it
        // takes the guard and optionally shows the wait dialog.
        if (!canClick){
            return  true;
        }
        canClick =false;

        if (showDialog){
            showWaitDialog();
        }
        return false;
    }
    private void recoverNet(boolean showDialog){
        // Releases the guard taken by cheakNet and closes the dialog it opened.
        canClick =true;
        if (showDialog){
            dismissWaitDialog();
        }

    }

    public void doChangeTopAndEssence( final int changeType, final FindTopEssenceListence findTopEssenceListence){
        if (cheakNet(true)){
            return;
        }
        // Flips only the requested flag and sends both. With isTop 1, isEssence 0 and changeType 1
        // the request carries top 0 and essence 0.
        int essenceValue=isEssence;
        int topValue=isTop;
        if (changeType==1){
            topValue = topValue == 1 ? 0 : 1;
        }else {
            essenceValue = essenceValue == 1 ? 0 : 1;
        }
        final int newEssence=essenceValue;
        final int newTop=topValue;
        CommunityClient.putCommomMoments(accId, mid, newEssence,newTop,-1,parentType,parentId, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                // The listener is told about success only for code 200.
                if (200 == data.getInt("code")) {
                    recoverNet(true);
                    if (changeType==1){
                        findTopEssenceListence.success(newTop);
                    }else{
                        findTopEssenceListence.success(newEssence);
                    }
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                findTopEssenceListence.error(code);
                recoverNet(true);
            }

            @Override
            public void onNetError(int code) {
                findTopEssenceListence.error(code);
                recoverNet(true);
            }
        });
    }

    private void doTop(){

        doChangeTopAndEssence(1, new FindTopEssenceListence() {
            @Override
            public void success(int value) {

                // The event is built before isTop is updated, so it reports -1 when a pinned post
                // is unpinned and 1 when it is pinned.
                RxBus.getInstance().post(new FindCircleAndTopicManageTopOrEssageEvent(
                        isTop==1?-1:1,
                        mid,commonMomentsInfo.accId,mNick,commonMomentsInfo.content,
                        commonMomentsInfo.pics.size()));

                isTop =value;

            }

            @Override
            public void error(int code) {
                ToastUtil.show(" code:" + code);
            }
        });
    }

    private void doEssence(){
        doChangeTopAndEssence(2, new FindTopEssenceListence() {
            @Override
            public void success(int value) {

                // Updated before posting, so the event carries the new feature flag.
                isEssence =value;
                RxBus.getInstance().post(new FindCircleAndTopicManageTopOrEssageEvent(2,mid,isEssence));
            }

            @Override
            public void error(int code) {
                ToastUtil.show("加精华失败 code:"+code);
            }
        });
    }

    private void doMuteMember(int muteDuration){
        if (cheakNet(true)){
            return;
        }
        // The new state is the opposite of the current one; muteDuration matters only when muting.
        final int newIsMute=isMute==1?0:1;
        CommunityClient.putCommonMember(accId,parentId,commonMomentsInfo.accId,commonMomentsInfo.nick,-1,newIsMute,muteDuration,-1,parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {

                recoverNet(true);
                if (newIsMute==0){
                    ToastUtil.show("取消禁言");
                }else {
                    ToastUtil.show("禁言成功");
                }

                isMute =newIsMute;

            }

            @Override
            public void onStateError(int code, String msg) {
                recoverNet(true);
                // Code 522 is answered with a message that the author is not a member; typeName is
                // filled only for passType 0 and 2 and stays empty otherwise.
                if (code==522){
                    String typeName="";
                    switch (passType){
                        case 0:
                            typeName="您的圈子";
                            break;
                        case 2:
                            typeName="您的话题";
                            break;
                    }
                    toast("该用户并没有加入"+typeName);
                }else{
                    toast(msg);
                }
                DLog.log("code "+code+" msg "+msg);
            }

            @Override
            public void onNetError(int code) {


                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }
    public void doDeleteMoment(){
        if (cheakNet(true)){
            return;
        }
        CommunityClient.deleteCommonMoments(mid,parentId,parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {

                recoverNet(true);
                // Closes the screen once the server confirms the deletion.
                finish();

            }

            @Override
            public void onStateError(int code, String msg) {

                recoverNet(true);
                DLog.log("code "+code+" msg "+msg);
                toast(msg);
            }

            @Override
            public void onNetError(int code) {

                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    /**
     * 举报
     */

    public void doComplain(){
        // Reports carry the parent id as classify id. Type 1 uses report kind "3" without parent
        // details, and every other type uses "7" with the parent type and name.
        String classifyId=parentId;

        ReportDialog reportDialog;
        if (passType==1) {
            reportDialog = new ReportDialog(context, mid, "3",cityId,classifyId, "", "", null);
        }else{
            reportDialog = new ReportDialog(context, mid, "7",cityId, classifyId, parentType,parentName,  null);

        }

        reportDialog.show();
    }


    /**
     * 赞与取消赞
     */
    private void favoriteUp(final boolean haveFav) {
        // haveFav selects the request: true removes the like, false adds one.
        if(cheakNet(true)){
            return;
        }
        if (haveFav) {//已经赞 取消赞
            CommunityClient.deleteCommomUp(mid ,null,null,parentType, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) throws JSONException {
                    recoverNet(true);
                    // Removes the first entry for the current account from the local liker list,
                    // then updates the count and icons.
                    Iterator<Favoirte> it = favoirtes.iterator();
                    while (it.hasNext()) {
                        if (TextUtils.equals(it.next().accId, accId)) {
                            it.remove();
                            break;
                        }
                    }

                    canClick =true;
                    favoriteAdapter2.setDatas(favoirtes);
                    favoriteAdapter2.notifyDataSetChanged();

                    // The count moves down by one without a lower bound.
                    upsCount=upsCount-1;
                    support_tv.setText("点赞 "+upsCount);
                    supportIv.setImageResource(R.mipmap.dianzan_hui);
                    commentZanIv.setImageResource(R.mipmap.dazan_hui);
                    support_tv.setTextColor(ContextCompat.getColor(context,R.color.textColor61));
                    IMomentDetailActivity.this.haveFavorite =false;

                }

                @Override
                public void onStateError(int code, String msg) {

                    recoverNet(true);
                    DLog.log("code=" + code + "  msg" + msg);
                    toast(msg);
                }

                @Override
                public void onNetError(int code) {
                    recoverNet(true);
                    toast(Tool.ERROR_STE);
                }
            });
        } else {//没有赞 点赞
            CommunityClient.postCommonUp(accId, mid, null,null,authorAccId,parentType, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) throws JSONException {
                    recoverNet(true);
                    if (data.getInt("code") == 200) {
                        Favoirte favoirte=new Favoirte();
                        favoirte.accId=accId;

                        // A missing profile gives the new liker an empty icon.
                        if (user!=null) {
                            favoirte.icon = user.icon;
                        }else{
                            favoirte.icon = "";
                        }
                        if (favoirtes==null){
                            favoirtes=new ArrayList<>();
                        }
                        // The current user is prepended so the new like appears first among the
                        // liker icons.
                        favoirtes.add(0,favoirte);
                        favoriteAdapter2.setDatas(favoirtes);
                        favoriteAdapter2.notifyDataSetChanged();

                        upsCount=upsCount+1;
                        support_tv.setText("点赞 "+upsCount);
                        supportIv.setImageResource(R.mipmap.dazan_lan);
                        commentZanIv.setImageResource(R.mipmap.dazan_lan);
                        support_tv.setTextColor(ContextCompat.getColor(context,R.color.colorBackground));
                        IMomentDetailActivity.this.haveFavorite =true;
                        canClick =true;
                    }
                }

                @Override
                public void onStateError(int code, String msg) {

                    recoverNet(true);
                    DLog.log("code=" + code + "  msg" + msg);
                    toast(msg);
                }

                @Override
                public void onNetError(int code) {

                    recoverNet(true);
                    toast(Tool.ERROR_STE);
                }
            });
        }
    }

    private void skipComment(int type, String nick, String accId, String cid) {
        // Stores the reply target, which sendComment reads. Type 1 is a top-level comment and type
        // 2 a reply that shows the nick in the hint.
        this.replyAccId=accId;
        this.cid=cid;
        switch (type){
            case 1:
                commentEditText.setHint("评论");
                break;
            case 2:
                commentEditText.setHint("回复"+nick+":");
                int replyPosition = this.replyPosition;
                break;
        }
        // switchEditText only opens a collapsed input; for type 2 it runs with tankuangType 3,
        // which keeps the reply hint and scrolls to the row.
        switchEditText();

        commentEditText.requestFocus();
        Tool.showSoftInput(commentEditText);
    }



    private void deleItemNet(final MyComment myComment) {
        if(cheakNet(true)){
            return;
        }
        // Deletes the comment held in myComment; the row removed from the list is identified by
        // replyPosition.
        CommunityClient.deleteCommonComment(null,accId, myComment.cid,mid,parentId,parentType, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {

                recoverNet(true);
                if(data.getInt("code")==200){
                    // Removal and the count change happen only while the comment is still in the
                    // list, so a second success for the same comment changes nothing.
                    if (commentAdapter.getDatas().contains(myComment)){
                        commentAdapter.getDatas().remove(myComment);
                        // The wrapper is told about the removal and the shift of the rows after
                        // it; this assumes replyPosition still indexes the deleted comment.
                        loadMoreWrapper.notifyItemRemoved(replyPosition);
                        loadMoreWrapper.notifyItemRangeChanged(replyPosition,commentAdapter.getDatas().size() - replyPosition);

                        commentsNum=commentsNum-1;
                        comment_tv.setText("评论 " + commentsNum);
                        if (commentsNum !=0){
                            commentCountBodyFl.setVisibility(View.VISIBLE);
                            commentCountTv.setText(""+commentsNum);
                        }else{
                            commentCountBodyFl.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onStateError(int code, String msg) {

                recoverNet(true);
                DLog.log("code=" + code + "  msg" + msg);
                toast(msg);
            }

            @Override
            public void onNetError(int code) {

                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    private void getMoreComment() {
        // No wait dialog, since paging is triggered while scrolling.
        if(cheakNet(false)){
            return;
        }
        CommunityClient.getCommonMoment(accId, pg, mid,parentType, new Client.RequestCallback<List<MyComment>>() {
            @Override
            public void onSuccess(List<MyComment> data) throws JSONException {
                recoverNet(false);

                // Page 1 replaces the list instead of appending to it.
                if (pg == 1) {
                    commentsData.clear();
                }
                commentsData.addAll(data);
                loadMoreWrapper.notifyDataSetChanged();
                hadNoty=true;
                // A short page ends paging. If the whole list is also below 10, pg goes back to 1
                // so a later fetch reloads from the start; with 25 comments loaded and 5 new ones,
                // pg stays as it is.
                if (data.size() < 10) {
                    if (commentsData.size() < 10) {
                        pg = 1;
                    }
                    noCanLoadMore();
                } else {
                    pg++;
                }

                scrollView.fullScroll(View.FOCUS_DOWN);

            }

            @Override
            public void onStateError(int code, String msg) {
                // Errors only release the guard and stop paging; nothing is toasted.
                canClick =true;
                noCanLoadMore();
            }

            @Override
            public void onNetError(int code) {
                canClick =true;
                noCanLoadMore();
            }
        });
    }

    private void switchEditText() {
        // Opening shows the panel, focuses the edit text and raises the keyboard; closing reverses
        // this. tankuangType is reset in both directions, so each opening needs a fresh value.
        if (editTextTure.getVisibility()==View.GONE && editTextFalse.getVisibility()==View.VISIBLE){
            //显示输入框
            editTextFalse.setVisibility(View.GONE);
            editTextTure.setVisibility(View.VISIBLE);

            commentEditText.requestFocus();
            Tool.showSoftInput(commentEditText);

            switch (tankuangType) {
                case 1:
                case 2:
                    // A plain comment clears the reply target and scrolls so the comment section
                    // starts at the top.
                    replyAccId="";
                    cid="";

                    commentEditText.setHint("评论");
                    scrollView.scrollTo(0,headItemBody);

                    break;
                case 3:

                    // Sums the heights of attached children at indices below replyPosition;
                    // missing children add 0. With rows of 120 and 80 and replyPosition 2, it
                    // scrolls to headItemBody plus commentLLhight plus 200.
                    int v1=0;//回复条目之前所有条目的高度
                    //控制滑动到可以回复的位置并弹出输入框
                    for (int i = 0; i <= replyPosition; i++) {
                        View view = linearLayoutManager.getChildAt(i);
                        if (view!=null&&i != replyPosition) {
                            v1+=view.getHeight();

                        }
                    }
                    scrollView.scrollTo(0,(headItemBody+commentLLhight+v1));

                    break;


            }

            tankuangType=-1;
        }else if(editTextTure.getVisibility()==View.VISIBLE && editTextFalse.getVisibility()==View.GONE){
            editTextTure.setVisibility(View.GONE);
            Tool.hideSoftInput(commentEditText);
            editTextFalse.setVisibility(View.VISIBLE);
            tankuangType=-1;
        }

    }

    private void noCanLoadMore() {
        // Stops further page requests and hides the footer.
        canLoadMore =false;
        loadMoreView.setVisibility(View.GONE);
    }

    private boolean cheakEditTextVisibility(){
        return   (editTextTure.getVisibility()==View.VISIBLE && editTextFalse.getVisibility()==View.GONE);
    }
    private void sendComment() {
        // Takes the guard first, so every early return below has to release it again.
        if(cheakNet(true)){
            return;
        }
        if (!canSendComment){
            recoverNet(true);
            return;
        }
        final String content = commentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("评论不能为空");
            recoverNet(true);
            return;
        }
        // cid is empty for a top-level comment and holds the parent id for a reply.
        CommunityClient.postCommonComment(accId, mid, cid, content,null,authorAccId,parentId,parentType, new Client.RequestCallback<MyComment>() {
            @Override
            public void onSuccess(MyComment data) throws JSONException {

                recoverNet(true);
                // Collapses the input on success; the text survives a failed send.
                switchEditText();
                commentEditText.setText("");
                Tool.hideSoftInput(commentEditText);
                if (data.nick==null){
                    data.nick="我";
                }
                // For a reply the answered user comes from myComment, the comment last tapped, not
                // from the response.
                if (!TextUtils.isEmpty(replyAccId)){
                    ReplyBean replyBean=new ReplyBean();

                    replyBean.accId=myComment.accId;
                    replyBean.nick=myComment.nick;
                    replyBean.icon=myComment.icon;
                    List<ReplyBean> reList=new ArrayList<>();
                    reList.add(replyBean);

                    data.replyAccId=reList;


                }


                // When more pages remain, the new comment is not inserted locally; the next page
                // is fetched instead, and only the count is raised.
                if (TextUtils.isEmpty(replyAccId)) {//不是回复
                    if (canLoadMore){
                        commentsNum=commentsNum+1;
                        comment_tv.setText("评论 " + commentsNum);
                        //下一页数据
                        getMoreComment();

                    }else {

                        // When every page is loaded the new comment is inserted at the top of the
                        // list and the count badge is updated.
                        commentAdapter.getDatas().add(0, data);
                        loadMoreWrapper.notifyItemInserted(commentAdapter.getItemCount());
                        loadMoreWrapper.notifyDataSetChanged();

                        commentsNum=commentsNum+1;
                        comment_tv.setText("评论 " + commentsNum);
                        if (commentsNum !=0){
                            commentCountBodyFl.setVisibility(View.VISIBLE);
                            commentCountTv.setText(""+commentsNum);
                        }else{
                            commentCountBodyFl.setVisibility(View.GONE);
                        }

                        scrollView.fullScroll(View.FOCUS_DOWN);

                    }
                } else {//是回复
                    // The reply is prepended to the parent row's children and the parent's string
                    // count grows by one, with empty meaning 0; this relies on replyPosition being
                    // a valid index.
                    if (Tool.isEmptyList(commentAdapter.getDatas())
                            ||commentAdapter.getDatas().get(replyPosition).comments==null){
                        commentAdapter.getDatas().get(replyPosition).comments=new ArrayList<>();

                    }
                    if (TextUtils.isEmpty(commentAdapter.getDatas().get(replyPosition).commentCount)){
                        commentAdapter.getDatas().get(replyPosition).commentCount="1";
                    }else {
                        commentAdapter.getDatas().get(replyPosition).commentCount=(Integer.parseInt(commentAdapter.getDatas().get(replyPosition).commentCount)+1)+"";
                    }
                    commentAdapter.getDatas().get(replyPosition).comments.add(0, data);



                    loadMoreWrapper.notifyItemChanged(replyPosition);

                }
                // Clears the row index so a later action cannot reuse it.
                replyPosition = -1;
            }

            @Override
            public void onStateError(int code, String msg) {

                recoverNet(true);
                DLog.log("code=" + code + "  msg" + msg);
                toast(msg);

            }

            @Override
            public void onNetError(int code) {

                recoverNet(true);
                toast(Tool.ERROR_STE);
            }
        });
    }

    private void messureEditTrueLocation() {
        // Measures lazily on the first touch, and again when the cached bottom equals the screen
        // height, which is taken as a stale position.
        if (( top==bottom && left==right)||bottom==ScreenUtil.getScreenHeight()    ) {
            int[] location2 = {0, 0};
            editTextTure.getLocationInWindow(location2);
            top = location2[1];
            bottom = top + editTextTure.getHeight();
            left = location2[0];
            right = left + editTextTure.getWidth();

        }

    }

    private void messureSendTrueLocation() {
        if (( top2==bottom2 && left2==right2)||bottom2==ScreenUtil.getScreenHeight()    ) {

            int[] location = {0, 0};
            sendButton.getLocationInWindow(location);
            top2 = location[1];
            bottom2 = top2 + sendButton.getHeight();
            left2 = location[0];
            right2 = left2 + sendButton.getWidth();

        }

    }

    private void messureeEditTextLocation() {
        // Unlike the other two, this rectangle is measured only once.
        if (( top3==bottom3 && left3==right3
        )){
            int[] location3={0,0};
            commentEditText.getLocationInWindow(location3);
            top3 = location3[1];
            bottom3=top3+commentEditText.getHeight();
            left3=location3[0];
            right3=left3+commentEditText.getWidth();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 122 carrying the "MemberListData" list, used to resync the like
        // count and liker icons.
        if (requestCode==122&&data!=null&&data.hasExtra("MemberListData")) {

            ArrayList<Member> msg = data.getParcelableArrayListExtra("MemberListData");
            // When the count matched the icon list, the count becomes the returned size. The icons
            // are rebuilt unless the list grew past a full six. With count 4, four icons and five
            // members, the count becomes 5 and the icons are rebuilt.
            if (upsCount==favoriteAdapter2.getDatas().size()){//数量一致 补充点赞人数

                if (upsCount==msg.size()){
                    return;
                }
                upsCount=msg.size();
                support_tv.setText("点赞 "+upsCount);
                if (msg.size()>favoriteAdapter2.getDatas().size()&&favoriteAdapter2.getDatas().size()==6){
                    return;
                }
                favoirtes.clear();
                for (Member member : msg) {
                    Favoirte favoirte = new Favoirte(member);
                    favoirtes.add(favoirte);
                }
                favoriteAdapter2.setDatas(favoirtes);
                favoriteAdapter2.notifyDataSetChanged();

            }else if (msg.size()<=20){//数量不一致

                if (upsCount==msg.size()){
                    return;
                }
                upsCount=msg.size();
                support_tv.setText("点赞 "+upsCount);
                if (msg.size()>=6) {
                    return;
                }
                favoirtes.clear();
                for (Member member : msg) {
                    Favoirte favoirte = new Favoirte(member);
                    favoirtes.add(favoirte);
                }
                favoriteAdapter2.setDatas(favoirtes);
                favoriteAdapter2.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onErrorViewRefresh() {
        // Retrying from the error view repeats the full detail request.
        super.onErrorViewRefresh();
        imomentDatail();
    }

    private MyScrollview.ScrollViewListener scrollViewListener =new MyScrollview.ScrollViewListener() {
        @Override
        public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            // Records the offset that the comment-count button jumps back to.
            if (!itemHadTop){
                scrollViewY=scrollY ;
            }

            // After a notify, the child at the last visible adapter position is cached once; the
            // later test is made against that cached view.
            if ( hadNoty){
                hadNoty=false;
                lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();
                lastCommentView = linearLayoutManager.getChildAt(lastVisibleItem);
                linearLayoutManager.getChildAt(lastVisibleItem).getLocationInWindow(mLocation);
            }
                if (lastCommentView==null){
                    return;
                }

                //最后一条评论可见时加载下一页
                if (lastCommentView.getLocalVisibleRect(mRect)&& canLoadMore
                        && editTextTure.getVisibility()==View.GONE){
                    getMoreComment();

            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an uncollect made on this screen is broadcast.
        if (collectNum==1) {
            Intent intent = new Intent("MINE_COLLECT_CANCEL_ACTION");
            intent.putExtra("id",mid);
            intent.putExtra("type", "moment");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
       if (userListener!=null){
           UserInfoChanged.get().removeListener(userListener);
       }

        // Releases the bus subscriptions, and canLoadMore is cleared so late scroll events fetch
        // nothing.
        RxBus.getInstance().unSubscribe(this);
        this.canLoadMore =false;
    }

    /**
     * 评论中子评论 的监听事件
     */
    private void subscribeSonCommentEvent() {
        // Applies comment-level changes posted from elsewhere to the row at commentPosition. The
        // codes are: 1 delete the comment, 2 and -2 like and unlike, 3 and -3 add and remove a
        // reply. The row is read before the switch, so the position must be valid even for
        // deletes.
        Tool.subEvent(this, 0L, new IMomentDetailToCommentEvent(), new EventListence<IMomentDetailToCommentEvent>() {
            @Override
            public void callBack(IMomentDetailToCommentEvent eventMyComment) {
                int commentEvent = eventMyComment.commentEvent;
                final int comentPosition = eventMyComment.commentPosition;

                MyComment rMyComment = commentAdapter.getDatas().get(comentPosition);
                DLog.log("收到消息：eventMyComment=="+commentEvent);
                switch (commentEvent) {
                    case 1://删除评论
                        commentAdapter.getDatas().remove(comentPosition);
                        loadMoreWrapper.notifyItemRemoved(comentPosition);
                        // Posted to the UI thread so the range update for the rows after the
                        // removed one runs after the removal notice.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadMoreWrapper.notifyItemRangeChanged(comentPosition,commentAdapter.getDatas().size() - comentPosition);

                            }
                        });
                        break;
                    case 2://1.添加点赞
                        if (rMyComment.ups==null){
                            rMyComment.ups=new ArrayList<>();
                        }
                        // Adds the current user to the likers and raises the string count,
                        // treating null as 0; user must be non-null here.
                        rMyComment.ups.add(new MyCommentUpBean(accId,user.nick,user.icon));

                        rMyComment.isUped = 1;

                        rMyComment.upCount = (Integer.parseInt(rMyComment.upCount==null?"0":rMyComment.upCount) + 1)+"";
                        break;
                    case -2://2 取消点赞
                        rMyComment.isUped = 0;
                        if (rMyComment.ups!=null){

                        Iterator<MyCommentUpBean> it = rMyComment.ups.iterator();
                        while (it.hasNext()) {
                            MyCommentUpBean n = it.next();
                            if (TextUtils.equals(accId, n.accId)) {
                                rMyComment.ups.remove(n);
                                break;
                            }
                        }
                        }

                        // The count is clamped at 0 when an unlike arrives with an empty count.
                        int i = Integer.parseInt(rMyComment.upCount==null?"0":rMyComment.upCount) - 1;
                        rMyComment.upCount =(i < 0 ? "0" : i + "");
                        break;
                    case 3://3 添加评论
                        String content = eventMyComment.commentComment;
                        if (rMyComment.comments==null){
                            rMyComment.comments=new ArrayList<>();
                        }

                        rMyComment.comments.add(new MyComment(user.nick,content));
                        int j = 1 + Integer.parseInt(rMyComment.commentCount==null?0+"":rMyComment.commentCount);
                        rMyComment.commentCount = j+"";
                        break;
                    // For -3 the event's text field carries the id of the reply to remove; the
                    // count is clamped at 0 and the first reply with that id is removed.
                    case -3://4删除回复的评论
                        String ccid = eventMyComment.commentComment;

                        int x = Integer.parseInt(rMyComment.commentCount==null?0+"":rMyComment.commentCount) - 1;

                        rMyComment.commentCount  = (x < 0 ? "0" : x + "");

                        if (rMyComment.comments!=null){
                            Iterator<MyComment> it = rMyComment.comments.iterator();
                            while (it.hasNext()) {
                                MyComment n = it.next();
                                if (n==null){
                                    continue;
                                }
                                if (TextUtils.equals(ccid, n.cid)) {
                                    rMyComment.comments.remove(n);
                                    break;
                                }
                            }
                        }
                        break;
                    default:
                        break;

                }
                // Every code except delete puts the edited object back at the same index and
                // redraws that row through the handler.
                if (commentEvent !=1) {

                    commentAdapter.getDatas().remove(comentPosition);

                    commentAdapter.getDatas().add(comentPosition, rMyComment);
                    sendMyMessage(comentPosition);
                }
            }
        });
    }

    /**
     * 用户关注事件
     */
    private void subscribeAttenEvent() {
        // Stores the author's attention state from the event type (1 sets 0, anything else 1) and
        // asks the handler to refresh the header.
        Tool.subEvent(this, 0L, new IMomentDetailAttationEvent(), new EventListence<IMomentDetailAttationEvent>() {
            @Override
            public void callBack(IMomentDetailAttationEvent iMomentAttationEvent) {
                if (iMomentAttationEvent.type==1){
                    commonMomentsInfo.isCollectedAuthor=0;
                }else {
                    commonMomentsInfo.isCollectedAuthor=1;

                }
                sendMyMessage(-1);
            }
        });
    }

    private void subFavoriteEveny() {
        Tool.subEvent(this, 0L, new Favoirte(), new EventListence<Favoirte>() {
            @Override
            public void callBack(Favoirte favoirte) {

                // selfType 1 adds a like from the current user; other values are ignored.
                if (favoirte.selfType==1){
                    favoriteUp(false);
                }

            }
        });
    }

    /**
     * Runs list and header refreshes posted by the event callbacks. The weak reference lets a
     * finished activity be collected while messages are queued; they are then dropped.
     */
    private  static class   MyHandler extends Handler{
        private final WeakReference<IMomentDetailActivity> mActivity;

        public MyHandler(IMomentDetailActivity activity){

            mActivity=new WeakReference<IMomentDetailActivity>(activity);

        }
        @Override
        public void handleMessage(Message msg) {

            IMomentDetailActivity context = mActivity.get();
            if (context!=null){
                // -1 refreshes the header; any other value is an adapter position whose row is
                // redrawn.
                int position = msg.getData().getInt("position");
                if (position !=-1){
                    context.loadMoreWrapper.notifyItemChanged(position);

                }else{
                    context.initGuanZhu();
                }
            }
        }
    }
    private void sendMyMessage(int pos){
        // Wraps the position in a Bundle because handleMessage reads it from msg.getData().
        Message message = mMyHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putInt("position",pos);
        message.setData(data);
        message.sendToTarget();
    }
    private void addUserChangeListence(){
        // The listener is stored so onDestroy can remove it. It reloads the profile and writes the
        // new name and icon into the header, the liker list and every comment or reply by the
        // current account.
        UserInfoChanged.get().setUserChangedListener(userListener=new UserInfoChanged.UserInfoChangedListener() {
            @Override
            public void onChanged() {
                DLog.log("----------IMomentDetailActivity页面监听到了，个人信息的修改-----------------");
                user= (User) AppLocalValue.getSingleObject("userInfo", User.class);

                // The header changes only when the post's author is the current account.
                if (TextUtils.equals(authorAccId, UserInfoValue.get().accid)) {

                    UITool.setIcon(user.icon, interestHeadIv);
                    UITool.setName(user.nick,titleTv);
                    UITool.setGender(user.gender,ivGender);
                    // The age group is built from the third character of the birthday;
                    // "1995-06-01" gives "90".
                    if (!TextUtils.isEmpty(user.birthday)&&user.birthday.length()>3){
                        UITool.setAgeColor(user.birthday.charAt(2)+"0",tvAge);
                    }
                }
                if (!Tool.isEmptyList(favoirtes)) {
                    for (Favoirte b : favoirtes) {
                        if (b==null){
                            continue;
                        }
                        if (TextUtils.equals(b.accId, accId)) {
                            b.icon = user.icon;
                            favoriteAdapter2.setDatas(favoirtes);
                            favoriteAdapter2.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                if (!Tool.isEmptyList(commentsData)) {

                    for (MyComment comment : commentsData) {
                        if (comment==null){
                            continue;
                        }
                        if (TextUtils.equals(comment.accId,accId)){
                            comment.icon=user.icon;
                            comment.nick=user.nick;

                        }
                        if (!Tool.isEmptyList(comment.comments)){
                            for (MyComment thisComment : comment.comments) {

                                if (thisComment==null){
                                    continue;
                                }
                                if (TextUtils.equals(thisComment.accId,accId)){
                                    thisComment.icon=user.icon;
                                    thisComment.nick=user.nick;

                                }

                            }
                        }
                    }
                    // One full refresh after all comments and replies have been patched.
                    loadMoreWrapper.notifyDataSetChanged();

                }
            }
        });
    }
    private void showDeleDialog() {
        // The deletion request runs only after the user confirms in the dialog.
        UITool.showDetleMomentDialog(context, new Runnable() {
            @Override
            public void run() {
                doDeleteMoment();

            }
        });
    }
}
