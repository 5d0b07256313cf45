/*
 * Shows one rent-wanted or buy-wanted post with its comment thread, and lets the viewer comment,
 * reply, delete their own comments, collect or uncollect the post, share it, and call or text the
 * author. onCreate reads the intent extras, then requests the post detail through
 * HouseClient.rentDetail to fill the list header, and the first comment page through
 * HouseClient.commentList to fill the adapter. The field data holds the detail once its request
 * succeeds, and the share, collect, call and SMS handlers read it. list, currectPage, canLoadMore
 * and isLoad hold the paging state shared by loadData, onLoadMore and the commentList callback.
 * The editor's hint text decides whether sending posts a comment or a reply.
 */
package com.evtavel.agent.activity.house_manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.evtavel.LocalValue;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.Comments;
import com.evtavel.agent.bean.HouseDetail;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.ComClient;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.dialog.BottomShareDialog;
import com.evtavel.agent.view.listview.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 * 求租求购详情页面
 */
public class RentListDetailActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    public BaseCommonAdapter adapter;
    public int page;
    /**
     * Last page number loaded successfully; it starts at 1 and is overwritten in commentList's
     * success callback.
     */
    public int currectPage = 1;
    private Context context;
    private XListView xlv;
    /**
     * Set false when a page returns fewer than 20 comments or a comment request fails; onLoadMore
     * checks it before requesting.
     */
    private boolean canLoadMore = true;
    /**
     * Backs the adapter; it holds comments from server pages plus comments appended locally by
     * releaseComment.
     */
    private List<Comments> list = new ArrayList<>();
    private TextView titleTv;//标题
    private LinearLayout call_ll, msg_ll;
    private ImageView mThreeDot;
    /**
     * Whether the viewer has collected this post; set from data.isCollect, flipped by the shouCang
     * callbacks and passed to the share dialog.
     */
    private boolean isShouCang;

    /**
     * The detail's type, sent as the type when posting a comment; it stays null until the detail
     * request succeeds.
     */
    private String houseType;

    /**
     * The trade extra picks the title and is sent with the detail request; isShare is forwarded to
     * BottomShareDialog. Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
     * context that is not an Activity.
     */
    public static void start(Context context, String id, String trade, String authorAccid, boolean isShare) {
        Intent intent = new Intent(context, RentListDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("authorAccid", authorAccid);
        intent.putExtra("trade", trade);
        intent.putExtra("isShare", isShare);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The call order matters: initView creates xlv and titleTv before initHeader adds the header
     * to xlv and setDefViewData sets the title; setDefViewData sets id and authorAccId before both
     * requests read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_list_detail);
        context = this;
        initView();
        initHeader();
        initComment();
        setDefViewData();
        houseDetail(id, getIntent().getStringExtra("trade"));
        loadData(true);
        initChangeHolder();
        // The loading view stays until houseDetail succeeds, or until commentList returns a
        // non-empty list and calls showDataView.
        getChangeHolder().showLoadingView();
    }

    /**
     * Trade "3013" gives the rent-wanted title and any other value the buy-wanted title. The trade
     * extra must be present, because equals is called on it.
     */
    private void setDefViewData() {
        //房源的标题
        if (getIntent().getStringExtra("trade").equals("3013")) {
            titleTv.setText("求租详情");
        } else {
            titleTv.setText("求购详情");
        }

        id = getIntent().getStringExtra("id");// 房源ID
        authorAccId = getIntent().getStringExtra("authorAccid");// 房源作者accid

        if (Tool.isEmptyStr(id))
        {
            return;
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        findViewById(R.id.left_ll).setOnClickListener(this);
        xlv = (XListView) findViewById(R.id.xlv);
        // Load-more starts enabled and pull-refresh is off; the commentList callback later turns
        // load-more on or off depending on page size.
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(false);
        xlv.setXListViewListener(this);
        call_ll = (LinearLayout) findViewById(R.id.call_ll);
        msg_ll = (LinearLayout) findViewById(R.id.msg_ll);
        call_ll.setOnClickListener(this);
        msg_ll.setOnClickListener(this);
        adapter = new BaseCommonAdapter<Comments>(this, list, R.layout.activity_rent_list_detail_item) {
            @Override
            public void convert(final ViewHolder helper, final Comments item) {

                // When the comment has a non-empty replyAccId list, the name reads "nick 回复
                // target", using only the first entry's nick.
                if (!Tool.isEmptyList(item.replyAccId)) {
                    helper.setText(R.id.name_tv, item.nick + "  " + "回复" + "  " + item.replyAccId.get(0).nick);
                } else {
                    helper.setText(R.id.name_tv, item.nick);
                }

                helper.setText(R.id.content_tv, item.content);
                helper.setText(R.id.time_tv, item.timeUpdate);
                ImageDisplayer.displayImage(item.icon, (ImageView) helper.getView(R.id.iv), R.mipmap.default_icon);
                // Tapping a row prepares a reply: it stores the target's accid and nick and sets
                // the hint to "回复  nick", which the send handler detects with contains("回复").
                helper.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //如果是自己则不能进行回复
                        if (item.accId.equals(UserInfoValue.get().accid)) {
                            ToastUtil.show("不能给自己回复");
                            return;
                        }
                        replyAccId = item.accId;
                        communtEt.setHint("回复" + "  " + item.nick);
                        showMySoftInput(communtEt);
                        rNick = item.nick;
                    }
                });

                // Only the viewer's own comments offer deletion. Returning true consumes the long
                // press, so the row's click handler does not also fire.
                helper.getView(R.id.item).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        //删除评论前需要判断评论是否属于自己所发布
                        if (item.accId.equals(UserInfoValue.get().accid)) {
                            UITool.showDialogTwoButton(mBaseActivity, "确定删除?", new Runnable() {
                                @Override
                                public void run() {
                                    // The row position is the index removed from list when
                                    // deletion succeeds; the type argument is empty.
                                    deleteComment(item.cid, "", id, helper.getPosition());
                                }
                            });
                        }
                        return true;
                    }
                });
            }
        };
        xlv.setAdapter(adapter);
        // titleTv is assigned here, so initView must run before setDefViewData writes the title.
        titleTv = (TextView) findViewById(R.id.title_tv);
        mThreeDot = (ImageView) findViewById(R.id.right_imom_menu_iv);
        mThreeDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share menu does nothing until the detail has loaded.
                if (data == null) {
                    return;
                }
                // The isShare extra defaults to true when absent.
                BottomShareDialog dialog = new BottomShareDialog(RentListDetailActivity.this,getIntent().getBooleanExtra("isShare",true));
                // Empty parts are skipped together with their trailing comma. For example, trade
                // "3013", room "两室", price "3000" and info "近地铁" give "求租，两室，3000，近地铁". Reads data,
                // which is assigned only in houseDetail's success callback.
                dialog.open(
                        (getIntent().getStringExtra("trade").equals("3013")?"求租，":"求购，")+(TextUtils.isEmpty(data.houseRoom)?"":data.houseRoom+"，")+(TextUtils.isEmpty(data.price)?"":data.price+"，")+(TextUtils.isEmpty(data.info)?"":data.info)
                        ,TextUtils.isEmpty(data.describe)?"来"+Tool.getResousString(R.string.app_name)+"，发布求租求购信息，快速找到合适的房源":data.describe
                        ,data.url
                        ,R.drawable.logo_screen,isShouCang);
                // The dialog's collect action toggles through shouCang; the dialog was opened with
                // the current isShouCang, so it starts in the matching state.
                dialog.setCollectCallBack(new BottomShareDialog.OnCollectCallBack() {
                    @Override
                    public void onCollectClick() {
                        shouCang();
                    }

                });
            }
        });
        // Any scroll-state change closes the editor, but only while it is open, meaning editorLl
        // is visible and the placeholder editLl is gone, which is the state showMySoftInput sets.
        xlv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (editorLl.getVisibility() == View.VISIBLE) {
                    if (editLl.getVisibility() == View.GONE) {
                        hideMySoftInput(communtEt);
                    }
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
    //收藏或者取消收藏
    private void shouCang() {
        // An uncollected post is added through HouseClient.addAttent with its id, "house" and its
        // type; otherwise it is removed through ComClient.delAttent. Each success flips isShouCang
        // and sets RESULT_OK with a boolean "data" extra holding the new state.
        if (!isShouCang) {
            HouseClient.addAttent(data.id, "house", data.type
                    , new Client.RequestCallback() {

                        @Override
                        public void onSuccess(Object result) throws JSONException {
                            isShouCang = true;
                            Toast.makeText(RentListDetailActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("data", true);
                            // setResult only records the result; the caller receives it when this
                            // activity finishes.
                            setResult(RESULT_OK, intent);
                        }

                        // On failure isShouCang is left unchanged and no message is shown.
                        @Override
                        public void onStateError(int error, String errorMsg) {

                        }

                        @Override
                        public void onNetError(int stateCode) {

                        }

                    }
            );
        } else {

            ComClient.delAttent(data.id, "house",
                    new Client.RequestCallback<Integer>(){
                        @Override
                        public void onSuccess(Integer result)
                                throws JSONException {
                            isShouCang = false;
                            Toast.makeText(RentListDetailActivity.this,"已取消", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("data", false);
                            setResult(RESULT_OK, intent);
                        }

                        @Override
                        public void onStateError(int error, String errorMsg) {

                        }

                        @Override
                        public void onNetError(int stateCode) {

                        }

                    }
                    );
        }
    }


    /**
     * Header views, bound in initHeader and filled by houseDetail's success callback.
     */
    private ImageView headIv;
    private TextView nameTv, timeTv, diduanTv, yusuanTv, miashuTv, roomtypeTv, jubaoTv;
    private TextView nickId;
    private LinearLayout jubaoLl;
    private TextView commentTv;

    private void initHeader() {
        // The header is inflated without a parent and added as a list header, so it scrolls
        // together with the comments.
        View header = LayoutInflater.from(this).inflate(R.layout.activity_rent_list_detail_top, null);
        xlv.addHeaderView(header);
        commentTv = (TextView) header.findViewById(R.id.commentId);
        headIv = (ImageView) header.findViewById(R.id.head_iv);
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens the profile of authorAccId, the post author's accid from the
                // intent.
                MeInfoActivity.start(RentListDetailActivity.this, authorAccId);
            }
        });
        nameTv = (TextView) header.findViewById(R.id.name_tv);
        nickId = (TextView) header.findViewById(R.id.nickId);
        timeTv = (TextView) header.findViewById(R.id.time_tv);
        diduanTv = (TextView) header.findViewById(R.id.diduan_tv);//地段
        roomtypeTv = (TextView) header.findViewById(R.id.roomtype_tv);//房型
        yusuanTv = (TextView) header.findViewById(R.id.yusuan_tv);
        miashuTv = (TextView) header.findViewById(R.id.miaoshu_tv);
        jubaoLl = (LinearLayout) header.findViewById(R.id.jubao_ll);
        jubaoTv = (TextView) header.findViewById(R.id.tvJuBao_second_house_details_activity);
    }

    /**
     * Lets only one comment request run at a time; every commentList callback clears it.
     */
    private boolean isLoad;

    /**
     * true requests page 1, which replaces the list; false requests the next page, which is
     * appended. For example, after page 2 has loaded, currectPage is 2 and loadData(false) asks
     * for page 3.
     */
    private void loadData(boolean clear) {
        commentList(!clear ? currectPage + 1 : 1, id);
    }

    private boolean mIsCantTouch;
    /**
     * Report counts appended by houseDetail's success callback in the order hr, rr, pr, ar.
     */
    private List<Integer> mJuBaoDialogList = new ArrayList<>();

    /**
     * 更新举报信息
     */
    public void updateJubao() {
        houseDetail(id, getIntent().getStringExtra("trade"));

    }

    /**
     * 查看房源详情
     *
     * @param houseId 房源ID
     * @param trado   trade
     */
    private void houseDetail(String houseId, String trado) {
        // On success the detail is stored in data and fills the header, and the data view is
        // shown. Either failure callback shows the error view with -1.
        HouseClient.rentDetail(houseId, trado, new Client.RequestCallback<HouseDetail>() {

            @Override
            public void onSuccess(HouseDetail data) {
                RentListDetailActivity.this.data = data;
                mJuBaoDialogList.add(data.r_count.hr_count);
                mJuBaoDialogList.add(data.r_count.rr_count);
                mJuBaoDialogList.add(data.r_count.pr_count);
                mJuBaoDialogList.add(data.r_count.ar_count);
                jubaoTv.setText("举报（" + data.r_count.count + "）");
                nameTv.setText(data.contacts);
                nickId.setText("昵称: " + data.nick);

                timeTv.setText(data.timeUpdate);
                diduanTv.setText(data.info);

                roomtypeTv.setText(data.houseRoom);
                yusuanTv.setText(data.price);
                miashuTv.setText(data.describe);
                // Only the exact value "1" counts as collected.
                isShouCang = RentListDetailActivity.this.data.isCollect.equals("1");
                houseType = data.type;
                ImageDisplayer.displayImage(data.icon, headIv, R.mipmap.default_icon);

                // Switches from the loading view to the list even before any comments arrive.
                getChangeHolder().showDataView(xlv);

                //判断是否显示手机号码
                if (data.isShowPhone.equals("0")) {
                    msg_ll.setVisibility(View.GONE);
                    call_ll.setVisibility(View.GONE);
                } else {
                    msg_ll.setVisibility(View.VISIBLE);
                    call_ll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetError(int stateCode) {
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onStateError(int error, String errorMsg) {
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    /**
     * Null until the first successful detail request; the share menu returns early while it is
     * null.
     */
    private HouseDetail data;


    @Override
    public void onRefresh() throws JSONException {
        // Reloads from page 1, replacing the shown comments.
        loadData(true);
    }

    @Override
    public void onLoadMore() throws JSONException {
        // With no more pages, it turns off the load-more footer, shows "无更多数据" and ends the list's
        // loading state.
        if (canLoadMore) {
            loadData(false);
        } else {
            xlv.setPullLoadEnable(false);
            ToastUtil.show("无更多数据");
            xlv.stop();
        }

    }

    /**
     * editLl is the placeholder bar and editorLl the editing panel; showMySoftInput and
     * hideMySoftInput switch which of the two is visible.
     */
    private LinearLayout sendByttonLL;
    private LinearLayout editLl;
    private LinearLayout editorLl;
    private TextView et;
    private EditText communtEt;
    private TextView sendTv;

    /**
     * 初始化评论区域
     */
    private void initComment() {
        sendByttonLL = (LinearLayout) findViewById(R.id.sendByttonLL);
        editLl = (LinearLayout) findViewById(R.id.edit_ll_Id);
        editorLl = (LinearLayout) findViewById(R.id.editTextTure);
        et = (TextView) findViewById(R.id.et);
        communtEt = (EditText) findViewById(R.id.commentEditText);
        sendTv = (TextView) findViewById(R.id.sendText);

        // The hint is not reset here, so a reply target chosen earlier is kept.
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMySoftInput(communtEt);
            }
        });

        /**
         * 发送评论
         */
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is empty or only whitespace is rejected.
                if (Tool.isEmptyStr(communtEt.getText().toString().trim())) {
                    ToastUtil.show("请输入评论内容");
                    return;
                }
                // The local timestamp is year-month-day hour:minute with no zero padding, and
                // Calendar.MONTH is zero-based, hence the +1. A minute of 5 shows as "5", not
                // "05".
                Calendar c = Calendar.getInstance();
                String time = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH)
                        + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
                // A User must already be stored under "userInfo", because getNick is called on the
                // result.
                User userBean = (User) LocalValue.getSingleObject("userInfo", User.class);
                // The exact hint "评论" posts a top-level comment with empty reply and receiver
                // accids. A hint containing "回复" posts a reply to replyAccId, passing authorAccId
                // as receiver, with rNick stored in the local copy. Any other hint sends nothing.
                if (communtEt.getHint().toString().equals("评论")) {
                    //表明是发评论 后面接收人不用填写
                    Comments comment = new Comments(UserInfoValue.get().accid, userBean.getNick(),
                            communtEt.getText().toString().trim(), time, "");
                    releaseComment(houseType, communtEt.getText().toString().trim(), "", "", id, comment);
                } else if (communtEt.getHint().toString().contains("回复")) {
                    //发回复
                    Comments comment = new Comments(UserInfoValue.get().accid, userBean.getNick(),
                            communtEt.getText().toString().trim(), time, rNick);
                    releaseComment(houseType, communtEt.getText().toString().trim(), replyAccId, authorAccId, id, comment);
                }
            }
        });

        //根据输入内容切换发送按钮样式
        communtEt.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                String content = communtEt.getText().toString();
                if (!Tool.isEmptyStr(content)) {
                    sendTv.setTextColor(getResources().getColor(R.color.white_ffffff));
                    GradientDrawable myGrad = (GradientDrawable) sendByttonLL.getBackground();
                    myGrad.setColor(getResources().getColor(R.color.colorBackground));
                } else {
                    sendTv.setTextColor(getResources().getColor(R.color.textColor97));
                    GradientDrawable myGrad = (GradientDrawable) sendByttonLL.getBackground();
                    myGrad.setColor(getResources().getColor(R.color.edit_bg));
                }
            }
        });
    }

    //打开面板
    private void showMySoftInput(EditText edt) {
        // The placeholder is hidden and the editor shown before the keyboard opens and the field
        // takes focus.
        editLl.setVisibility(View.GONE);
        editorLl.setVisibility(View.VISIBLE);
        Tool.showSoftInput(edt);
        edt.requestFocus();
    }

    //关闭面板
    private void hideMySoftInput(EditText edt) {
        // The reverse of showMySoftInput; the hint is left as it is.
        editLl.setVisibility(View.VISIBLE);
        editorLl.setVisibility(View.GONE);
        Tool.hideSoftInput(edt);
    }

    /**
     * 评论列表
     *
     * @param page 页码
     * @param hId  房源id
     */
    private void commentList(final int page, String hId) {
        // While a request is pending, a new call is dropped, not queued.
        if (isLoad) {
            return;
        }
        isLoad = true;
        HouseClient.commentList(page, hId, authorAccId, new Client.RequestCallback<List<Comments>>() {
            @Override
            public void onSuccess(List<Comments> list) throws JSONException {
                isLoad = false;
                // A null or empty response is treated as an empty page.
                if (Tool.isEmptyList(list)) {
                    list = new ArrayList<Comments>();
                }
                // When page is 1, the shown comments are replaced rather than appended.
                // currectPage then takes the requested page, and loadData(false) requests currectPage
                // + 1.
                if (page == 1) {
                    RentListDetailActivity.this.list.clear();
                }
                RentListDetailActivity.this.list.addAll(list);
                adapter.notifyDataSetChanged();
                currectPage = page;
                // A page of fewer than 20 comments is taken as the last one. For example, 20 keeps
                // load-more on and 7 turns it off; when the final page holds exactly 20, one more
                // request returns empty and then turns it off.
                if (list.size() < 20) {
                    canLoadMore = false;
                    xlv.setPullLoadEnable(false);
                } else {
                    canLoadMore = true;
                    xlv.setPullLoadEnable(true);
                }
                // The comment heading hides when no comments exist. showDataView runs only for a
                // non-empty list, since houseDetail also shows the data view.
                if (RentListDetailActivity.this.list.size() == 0) {
                    commentTv.setVisibility(View.GONE);
                } else {
                    commentTv.setVisibility(View.VISIBLE);
                    getChangeHolder().showDataView(xlv);

                }
                xlv.stop();
            }

            @Override
            public void onNetError(int stateCode) {
                // Paging stays disabled until a later successful response turns it back on.
                canLoadMore = false;
                xlv.setPullLoadEnable(false);
                xlv.stop();
                isLoad = false;
                DLog.log("获取评论列表-网络故障");
            }

            @Override
            public void onStateError(int error, String errorMsg) {
                canLoadMore = false;
                xlv.setPullLoadEnable(false);
                xlv.stop();
                isLoad = false;
            }
        });
    }

    /**
     * Set by tapping a comment row; it is sent as the reply target.
     */
    private String replyAccId;//回复人accid
    /**
     * The post author's accid from the intent; it is sent with comment-list requests and as the
     * receiver of replies.
     */
    private String authorAccId;//发布著acciod
    /**
     * Nick of the reply target, stored in the locally built Comments for display.
     */
    private String rNick;
    /**
     * Post id from the intent, read by the detail, comment, and delete requests.
     */
    private String id;

    /**
     * 发布评论
     *
     * @param content 评论内容
     * @param raccid  回复人accid(如果评论就不用填写)
     * @param bacccId 发布者accid
     * @param hId     房源id
     */
    private void releaseComment(String hType, String content, String raccid, String bacccId, String hId, final Comments comments) {
        // The second argument is sent empty and the scope is "house". On every outcome the editor
        // is cleared, the hint reset to "评论" and the panel closed, so text that failed to send is
        // discarded.
        HouseClient.releaseComment(hType, "", content, raccid, bacccId, hId, "house",
                new Client.RequestCallback<String>() {
                    @Override
                    public void onSuccess(String cid) {
                        // The stored user's icon and the server-returned cid complete the local
                        // copy, so the new comment shows its avatar and can be deleted by long
                        // press without refetching.
                        User userBean = (User) LocalValue.getSingleObject("userInfo", User.class);
                        comments.icon = userBean.getIcon();
                        comments.cid = cid;
                        // Appended at the end of the shown list, whichever page was loaded last.
                        RentListDetailActivity.this.list.add(comments);
                        adapter.notifyDataSetChanged();
                        communtEt.setText("");
                        communtEt.setHint("评论");
                        hideMySoftInput(communtEt);
                    }

                    @Override
                    public void onStateError(int error, String errorMsg) {
                        communtEt.setText("");
                        communtEt.setHint("评论");
                        hideMySoftInput(communtEt);
                    }

                    @Override
                    public void onNetError(int stateCode) {
                        DLog.log("求组求购详情页-网络故障");
                        communtEt.setText("");
                        communtEt.setHint("评论");
                        hideMySoftInput(communtEt);
                    }
                });
    }

    /**
     * 删除房源评论 只能操作自己发布的信息
     *
     * @param cid: 评论cid
     * @param type 评论类型
     * @param hid  房源Id
     */
    private void deleteComment(String cid, String type, String hid, final int position) {
        // Success removes the entry at position and refreshes the list; failures leave the list
        // unchanged.
        HouseClient.delComment(cid, type, hid, "house", new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                list.remove(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStateError(int error, String errorMsg) {

            }

            @Override
            public void onNetError(int stateCode) {
                DLog.log("求组求购详情页-网络故障");
            }
        });

    }

    /**
     * 点击事件的处理
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // Call and SMS act only when data.isShowPhone is "1"; otherwise they show a toast saying
        // the number is not public. left_ll finishes the activity.
        switch (v.getId()) {
            case R.id.call_ll://拨打电话
                if (data.isShowPhone.equals("1")) {
                    UITool.showDialogTwoButton(this, "您要拨打" + data.mobile, new Runnable() {
                        @Override
                        public void run() {
                            // ACTION_DIAL opens the dialer with the number filled in without
                            // placing the call, so no call permission is needed.
                            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.mobile));
                            startActivity(call);
                        }
                    });
                } else {
                    ToastUtil.show("对方电话号码未公开");
                }
                break;
            case R.id.msg_ll://发送短信
                if (data.isShowPhone.equals("1")) {
                    // The smsto URI opens a messaging app addressed to the author, with an empty
                    // body.
                    Uri smsToUri = Uri.parse("smsto:" + data.mobile);
                    Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                } else {
                    ToastUtil.show("对方电话号码未公开");
                }
                break;
            case R.id.left_ll:
                finish();
                break;

        }
    }
}
