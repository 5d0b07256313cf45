/*
 * Shows one parent comment, its likers and a paged list of replies, and lets the user like or
 * unlike the parent, reply, delete, copy or report. start packs the arguments into the Intent,
 * with the parent comment as a JSON string. onCreate decodes them, initialize binds the views and
 * starts the first liker and reply requests, and initListence wires the listeners. The canClick
 * flag is shared by reply paging and liking, so only one of those requests runs at a time. Changes
 * are reported back through result code 121 on exit and through RxBus events posted with the
 * parent's list position.
 */
package com.evtavel.agent.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.adapter.FavoriteIconAdapter;
import com.evtavel.agent.adapter.RecycleCommentAdapter;
import com.evtavel.agent.bean.Favoirte;
import com.evtavel.agent.bean.MyComment;
import com.evtavel.agent.bean.MyCommentUpBean;
import com.evtavel.agent.bean.publiccomment.User;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.CommentAdapterClickListener2;
import com.evtavel.agent.listencer.EventListence;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.listencer.rxevent.IMomentDetailToCommentEvent;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ScreenUtil;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.text.CircleMovementMethod;
import com.evtavel.agent.utlis.text.SpanUtils;
import com.evtavel.agent.view.PopupWindow.TopMenuDialog;
import com.evtavel.agent.view.dialog.BottomMenuDialog;
import com.evtavel.agent.view.dialog.CommentDialog;
import com.evtavel.agent.view.dialog.ReportDialog;
import com.evtavel.agent.view.group.CommuntityListView;
import com.evtavel.agent.view.scroview.MyScrollview;
import com.evtavel.agent.view.scroview.ScrollViewLinearLayoutManager;
import com.evtavel.agent.view.titlebar.AppTitleBar;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IMomentDetailCommentActivity extends BaseActivity implements View.OnClickListener{

	private AppTitleBar titleBar;
	private ImageView ivHead;
	private TextView tvName;
	private ImageView ivZan;
	private TextView zanCount;
	private LinearLayout zanBody;
	private RecycleCommentAdapter commentAdapter;
	private LoadMoreWrapper loadMoreWrapper;
	private TextView tvContent;
	private ImageView supportiv;
	private TextView tvFavorite;
	private LinearLayout supportll;
	private CommuntityListView supportGv;
	private TextView commenttv;
	private RecyclerView noScrollListview;
	private RelativeLayout bodyLayout;
	/**
	 * Last keyboard height computed by the global layout listener. A layout pass that yields the
	 * same value returns early.
	 */
	private int mCurrentKeyboardH;
	/**
	 * Two alternate comment bars. editTextTure is the expanded bar with the input and send button,
	 * and editTextFalse is the collapsed bar. switchEditText and the touch handling keep exactly
	 * one of them visible.
	 */
	private View editTextTure, editTextFalse;
	private View sendButton;
	private EditText commentEditText;
	private LinearLayout headBody;
	private LinearLayout favoriteBody;	
	private ScrollViewLinearLayoutManager linearLayoutManager;
	private MyScrollview scrollView;
	private FavoriteIconAdapter favoriteAdapter;
	/**
	 * Total height of the header views above the reply list, including vertical margins. 0 means
	 * it has not been measured yet. Scrolling to this offset puts the first reply at the top of
	 * the scroll view.
	 */
	private int headItemBody;
	private LinearLayout commentEt;
	private ImageView commentZanIv;
	private IMomentDetailCommentActivity context;
	private LinearLayout sendByttonLL;
	private TextView sendText;
	private View line, line2;
	private ImageView iv_right;
	private TopMenuDialog topMenuDialog;
	private BottomMenuDialog commentBottomMenuDialog;
	private User user;
	/**
	 * Reply most recently tapped or long-pressed. The bottom menu's delete and copy actions act on
	 * it.
	 */
	private MyComment myComment;
	private String accId;
	private View loadMoreView;
	/**
	 * Local like count of the parent. It is adjusted on each successful like or unlike and
	 * returned as FAVORITE_NUM.
	 */
	private int parentFavoriteCommentCount;
	/**
	 * Set to false after a short page or a failed page. No code here sets it back to true, so
	 * paging stops for the life of the screen.
	 */
	public boolean canLoadMore = true;
	/**
	 * In-flight gate shared by getMoreComment and favoriteComment. A like tap while a page is
	 * loading, or a page request while a like is pending, is dropped.
	 */
	public boolean canClick = true;
	private String cid, parentType, parentId, mid;
	/**
	 * Tracks whether the input holds non-blank text. The text watcher updates it, and sendComment
	 * checks it.
	 */
	private boolean canSendComment;
	private boolean isManage;
	private String parentAccId;
	/**
	 * Adapter index of the tapped reply, used for the removal notifications after a delete. It is
	 * reset to -1 after a send.
	 */
	private int replyPosition;
	private MyComment parentComment;
	/**
	 * Index of the parent comment in the calling screen's list. It is echoed back in results and
	 * RxBus events so the caller can update that row.
	 */
	private int partentPosition;

	/**
	 * The parent comment travels as a fastjson string because the extra is a String. The result is
	 * requested with code 111, and this screen answers with code 121.
	 */
	public static void start(BaseActivity activity, String cid, String parentType, String mid, String parentId, MyComment parentComment, int position, boolean isManage){
		Intent in = new Intent(activity, IMomentDetailCommentActivity.class);
		in.putExtra("cid", cid);
		in.putExtra("parentType", parentType);
		in.putExtra("mid", mid);
		in.putExtra("parentId", parentId);
		in.putExtra("partentPosition", position);
		in.putExtra("myComment", JSON.toJSONString(parentComment));
		in.putExtra("isManage", isManage);
		if (!(activity instanceof Activity )) {
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		activity.startActivityForResult(in,111);
	}
	
	/**
	 * The same list instance is handed to RecycleCommentAdapter in setAdapter. Each loaded page is
	 * appended here, and the adapter is then refreshed through the load-more wrapper.
	 */
	private List<MyComment> commentsData = new ArrayList<>();
	/**
	 * Next page number to request. It starts at 1 and is advanced after each successful page.
	 */
	private int pg = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imoment_detail_comment);
		context = this;
		// Cached profile of the signed-in user. Its icon and nick are used for the entries added
		// locally after a like succeeds.
		user = (User) AppLocalValue.getSingleObject("userInfo",	User.class);

		Intent intent = getIntent();
		cid = intent.getStringExtra("cid");
		parentType = intent.getStringExtra("parentType");
		parentId = intent.getStringExtra("parentId");
		mid = intent.getStringExtra("mid");
		isManage = intent.getBooleanExtra("isManage", false);
		partentPosition = intent.getIntExtra("partentPosition", 0);
		// The parent is rebuilt from the JSON extra. Its accId becomes parentAccId, which decides
		// between the delete and report menus.
		parentComment = JSON.parseObject(intent.getStringExtra("myComment"), MyComment.class);
		parentAccId = parentComment.accId;
		// Current user's account id. It is compared with comment owners to pick menu entries and
		// is sent with every request.
		accId = UserInfoValue.get().accid;

		// initialize must run first because initListence uses the views and dialogs it creates.
		initialize();
		initListence();
	}

	private void initialize() {
		// The change holder is prepared before anything else because initFrvorite and
		// getMoreComment switch it between the loading, data and error views.
		initChangeHolder();
		titleBar = (AppTitleBar) findViewById(R.id.titleBar);
		iv_right = (ImageView) titleBar.findViewById(R.id.titleBar_rightIv);
		iv_right.setImageResource(R.mipmap.dian_dan);
		iv_right.setPadding(10, 5, 5, 5);
		ivHead = (RoundedImageView) findViewById(R.id.interest_head_iv);
		tvName = (TextView) findViewById(R.id.tv_title);
		ivZan = (ImageView) findViewById(R.id.zan_tv);
		zanCount = (TextView) findViewById(R.id.zanCount);
		zanBody = (LinearLayout) findViewById(R.id.zanBody);
		headBody = (LinearLayout) findViewById(R.id.headBody);
		tvContent = (TextView) findViewById(R.id.content_tv);
		line = findViewById(R.id.line);
		supportiv = (ImageView) findViewById(R.id.support_iv);
		tvFavorite = (TextView) findViewById(R.id.support_tv);
		supportll = (LinearLayout) findViewById(R.id.support_ll);
		supportGv = (CommuntityListView) findViewById(R.id.support_gv);
		favoriteBody = (LinearLayout) findViewById(R.id.favoriteBody);
		line2 = findViewById(R.id.line2);
		commenttv = (TextView) findViewById(R.id.comment_tv);
		noScrollListview = (RecyclerView) findViewById(R.id.noScrollListview1);
		scrollView = (MyScrollview) findViewById(R.id.sv);
		bodyLayout = (RelativeLayout) findViewById(R.id.body);
		editTextTure = findViewById(R.id.editTextTure);
		editTextTure.setOnClickListener(this);
		editTextFalse = findViewById(R.id.editTextFalse);
		commentEt = (LinearLayout) findViewById(R.id.commentEt);
		commentZanIv = (ImageView) findViewById(R.id.commentZanIv);
		commentZanIv.setOnClickListener(this);
		commentEt.setOnClickListener(this);
		sendButton = findViewById(R.id.sendButton);
		sendButton.setOnClickListener(this);
		commentEditText = (EditText) findViewById(R.id.commentEditText);
		sendByttonLL = (LinearLayout) findViewById(R.id.sendByttonLL);
		sendText = (TextView) findViewById(R.id.sendText);

		// Filling the header needs the views bound above. setAdapter ends by requesting the first
		// reply page.
		initTopData();
		initFrvorite();		
		setAdapter();
		createDialog();
	}

	private void initListence() {
		setViewTreeObserver();
		subFavoriteEveny();
		titleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
			
			@Override
			public void setRightClick() {
				String[] menu;
				int[] source;
				// The parent's owner or a manager sees a single delete entry, and anyone else sees
				// a report entry. In both cases the entry is index 0, which topMenuDialog maps
				// back to an action.
				if (TextUtils.equals(accId, parentAccId) || isManage) {
					source = new int[]{R.mipmap.quxiaoguanzhu};
					menu = new String[]{"删除"};	
				}else{
					source = new int[]{R.mipmap.jubao};
					menu = new String[]{"举报"};
				}
				topMenuDialog.setMenus(source, menu);
				topMenuDialog.show(titleBar.findViewById(R.id.titleBar_rightIv));
			}
		});

		titleBar.seTitletLeftClick(new AppTitleBar.TitleBarLeftClickListener() {
			@Override
			public void setLeftClick() {
				// The result has the same fields as the back-key path in onKeyDown: the parent's
				// like flag, the like count, the number of replies currently in the adapter, and
				// the parent's position.
				Intent data = new Intent();
				data.putExtra("HAD_FAVORITE", parentComment.isUped);
				data.putExtra("FAVORITE_NUM", parentFavoriteCommentCount);
				data.putExtra("COMMENT_NUM", commentAdapter.getDatas().size());
				data.putExtra("POSITION", partentPosition);
				setResult(121, data);
				finish();
			}
		});
		
		
		ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeInfoActivity.start(context,parentComment.accId);
			}
		});


		// The header like area, the like row below the content and the comment bar's like icon all
		// toggle the parent's like. Index -1 selects the parent.
		zanBody.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteComment(-1);
			}
		});

		supportll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				favoriteComment(-1);
			}
		});
		
		// Opens the full list of likers for this comment id and type.
		favoriteBody.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FavoriteMemberShowActivity.start(context, cid,parentType);	
			}
		});

		// Recolors the send button on each edit. The cast requires the send button's background to
		// be a GradientDrawable; whitespace-only text counts as empty and leaves sending disabled.
		commentEditText.addTextChangedListener(new MyAfterTextWatcher() {
			@Override
			public void myAfterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
					canSendComment = true;
					sendText.setTextColor(ContextCompat.getColor(context,R.color.white_ffffff));
					GradientDrawable myGrad = (GradientDrawable)sendByttonLL.getBackground();  
					myGrad.setColor(ContextCompat.getColor(context,R.color.colorBackground));  
				}else{
					canSendComment = false;
					sendText.setTextColor(ContextCompat.getColor(context,R.color.textColor97));
					GradientDrawable myGrad = (GradientDrawable)sendByttonLL.getBackground();  
					myGrad.setColor(ContextCompat.getColor(context,R.color.edit_bg));
				}
			}
		});
	}
	
	private void initTopData() {
		if (!TextUtils.isEmpty(parentComment.icon)) {
			ImageDisplayer.displayImage(parentComment.icon, ivHead, R.mipmap.default_icon);
		}else{
			ivHead.setImageResource(R.mipmap.default_icon);
		}
		if (!TextUtils.isEmpty(parentComment.nick)) {
			tvName.setText(parentComment.nick);
		}
		if (!TextUtils.isEmpty(parentComment.content)) {
			tvContent.setText(SpanUtils.getPhoneSpan(parentComment.content));
			tvContent.setMovementMethod(LinkMovementMethod.getInstance());
			tvContent.setText(parentComment.content);
			CircleMovementMethod cmm = new CircleMovementMethod(R.color.background, R.color.gray_cccccc);
			tvContent.setMovementMethod(cmm);
			// Long-pressing the content opens a CommentDialog with the parent's text. Returning
			// true consumes the press so it does not also count as a click.
			tvContent.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new CommentDialog(context, parentComment.content, 2,null).show();
					return true;
				}
			});	
		}
		// The like state is an int flag, and only the value 1 counts as liked.
		detalFavorite(parentComment.isUped ==1 );
		// upCount is a string. A null, empty or "0" value shows 0. Any other value is parsed, so
		// "12" sets the count and both labels to 12; a non-numeric string would make parseInt
		// throw NumberFormatException.
		if (!TextUtils.isEmpty(parentComment.upCount)&&!TextUtils.equals("0", parentComment.upCount)) {
			parentFavoriteCommentCount = Integer.parseInt(parentComment.upCount);
			tvFavorite.setText("点赞 "+parentComment.upCount);
			zanCount.setText(parentComment.upCount);
		}else{
			parentFavoriteCommentCount=0;
			tvFavorite.setText("点赞 "+0);
			zanCount.setText(0+"");
		}
	}
	
	/**
	 * Applies the liked or unliked icon to all three like icons and the matching color to both
	 * count labels.
	 */
	private void detalFavorite(boolean isUped) {
		if (isUped) {
			ivZan.setImageResource(R.mipmap.dazan_lan);
			supportiv.setImageResource(R.mipmap.dazan_lan);
			commentZanIv.setImageResource(R.mipmap.dazan_lan);
			zanCount.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
			tvFavorite.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
		}else{
			ivZan.setImageResource(R.mipmap.dianzan_hui);
			supportiv.setImageResource(R.mipmap.dianzan_hui);
			commentZanIv.setImageResource(R.mipmap.dazan_hui);
			zanCount.setTextColor(ContextCompat.getColor(context, R.color.textColor61));
			tvFavorite.setTextColor(ContextCompat.getColor(context, R.color.textColor61));
		}
	}
	
	/**
	 * Requests page 1 of the likers with a size of 6 for the row under the content. Errors are
	 * ignored, which leaves the row empty.
	 */
	private void initFrvorite() {		
		favoriteAdapter = new FavoriteIconAdapter(context);
		supportGv.setAdapter(favoriteAdapter);
		// The loading view stays up until the first reply page succeeds or any reply page fails.
		getChangeHolder().showLoadingView();
		CommunityClient.getCommonUp2(cid, 1, 6, parentType, new Client.RequestCallback<List<Favoirte>>() {

			@Override
			public void onSuccess(List<Favoirte> data) throws JSONException {
				favoriteAdapter.setDatas(data);
				favoriteAdapter.notifyDataSetChanged();
			}

			@Override
			public void onStateError(int code, String msg) {

			}

			@Override
			public void onNetError(int code) {

			}
		});
	}

	/**
	 * A tap on the user's own reply opens delete and copy. A tap on anyone else's reply switches
	 * to reply mode, setting replyAccId and a hint with that author's nick. A long press offers
	 * delete and copy to the owner or a manager, and copy alone to others.
	 */
	private CommentAdapterClickListener2 commentAdapterClickListener = new CommentAdapterClickListener2() {
		
		@Override
		public void itemClickListence(int position) {
			replyPosition = position;
			myComment = commentsData.get(position);
			if (TextUtils.equals(accId, myComment.accId)) {
				String[] menu = {"删除", "复制"};
				commentBottomMenuDialog.setMenus(menu);
				commentBottomMenuDialog.show();
			}else{
				replyAccId = myComment.accId;
				commentEditText.setHint("回复"+myComment.nick+":");
				switchEditText();
			}		

		}
		
		@Override
		public void itemLongClickListence(int position) {
			replyPosition = position;
			myComment = commentsData.get(position);
			String[] menu;
			if (TextUtils.equals(accId, myComment.accId)||isManage) {
				menu = new String[]{"删除", "复制"};
			}else {
				menu = new String[]{"复制"};
			}
			commentBottomMenuDialog.setMenus(menu);
			commentBottomMenuDialog.show();
		}
	};
	/**
	 * The RecyclerView is given the adapter and then the LoadMoreWrapper, so the wrapper is what
	 * it shows. The notify calls elsewhere therefore go through the wrapper.
	 */
	private void setAdapter(){
		noScrollListview.setItemAnimator(new DefaultItemAnimator());
		linearLayoutManager =new ScrollViewLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		noScrollListview.setLayoutManager(linearLayoutManager);		
		commentAdapter = new RecycleCommentAdapter(context, commentsData, R.layout.item_imoment_detail_pinglun, commentAdapterClickListener);
		commentAdapter.setCommentParentType(parentType,mid,parentId );
		noScrollListview.setAdapter(commentAdapter);
		
		loadMoreWrapper = new LoadMoreWrapper(commentAdapter);
		// Footer shown at the end of the list. noCanLoadMore hides it once paging ends.
		loadMoreView = LayoutInflater.from(context).inflate(R.layout.comment_load_more, null);
		loadMoreWrapper.setLoadMoreView(loadMoreView);
		loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// The wrapper may call this again at the end of the list. getMoreComment also
				// drops the call while another request holds canClick.
				if (canLoadMore) {
					getMoreComment();
				}
			}
		});
		noScrollListview.setAdapter(loadMoreWrapper);
		getMoreComment();
	}
	private void createDialog() {
		commentBottomMenuDialog = new BottomMenuDialog(context, new BottomMenuDialog.OnBottomMenuSelectListener() {
			
			@Override
			public void onSelected(int which) {
				// Menu indexes depend on the menu that was shown. The owner or a manager sees
				// delete at 0 and copy at 1, and others see copy at 0. Re-checking ownership here
				// maps index 0 to the right action.
				switch (which) {
				case 0:
					if (TextUtils.equals(accId, myComment.accId)||isManage) {
						// Type 2 deletes a reply, not the parent.
						delePartentComment(2,myComment);
					}else{
						Tool.copyText(myComment.content);
					}
					
					break;
				case 1:
					Tool.copyText(myComment.content);
					break;
				}
			}
		});		
		topMenuDialog = new TopMenuDialog(context, new TopMenuDialog.OnTopMenuSelectListener() {

			@Override
			public void onSelected(int which) {
				if (which==0) {
					if (TextUtils.equals(accId, parentAccId)||isManage) {
						delePartentComment(1,parentComment);
					}else{
						// Reports the parent comment by its cid.
						ReportDialog reportDialog = new ReportDialog(context, parentComment.cid, "8", "", "", "", "", null);
						reportDialog.show();
					}
				}
			}
		});
	}
	
	/**
	 * Requests page pg of replies and appends it. Paging stops when a page has fewer than 20
	 * items: a full page of 20 moves pg from 1 to 2 and allows another request, while a page of 7
	 * hides the footer.
	 */
	private void getMoreComment(){
		if (!canClick) {
			return;
		}
		canClick = false;
		CommunityClient.getCommonMoment2(pg, cid, parentType, new Client.RequestCallback<List<MyComment>>() {
			@Override
			public void onSuccess(List<MyComment> data) throws JSONException {
				if (pg==1) {
					// Only the first page swaps the loading view for the body.
					getChangeHolder().showDataView(bodyLayout);
				}
				// A missing or empty page is treated as an empty list.
				if (Tool.isEmptyList(data)) {
					data = new ArrayList<>();
				}
				// canClick is released after the append so that the next request always sees the
				// updated list.
				commentsData.addAll(data);
				canClick = true;
				loadMoreWrapper.notifyDataSetChanged();
				if (data.size()<20) {
					noCanLoadMore();
				}
				// pg advances even after a short page, but canLoadMore blocks further requests by
				// then.
				pg++;
			}

			@Override
			public void onStateError(int code, String msg) {
				// A failure on any page, not only the first, ends paging and shows the error view.
				noCanLoadMore();			
				canClick = true;
				getChangeHolder().showErrorView(-1);
			}

			@Override
			public void onNetError(int code) {
				noCanLoadMore();
				canClick = true;
				getChangeHolder().showErrorView(-1);
			}
		});
	}
	
	private void noCanLoadMore() {
		canLoadMore = false;
		loadMoreView.setVisibility(View.GONE);		
	}
	
	/**
	 * Type 1 deletes the parent, passing null for the comment id, and type 2 deletes a reply. On
	 * code 200, deleting the parent posts event 1 and closes the screen without setting a result.
	 * Deleting a reply removes it, notifies the rows from replyPosition on, and posts event -3
	 * with the reply's cid. Other codes are ignored silently.
	 */
	private void delePartentComment(int type,final MyComment comment) {
		CommunityClient.deleteCommonComment(type ==1?null:cid, accId, comment.cid, mid, parentId, parentType, new Client.RequestCallback<JSONObject>() {

			@Override
			public void onSuccess(JSONObject data) throws JSONException { 
				if (data.getInt("code")==200) {
					if (type == 1) {
						RxBus.getInstance().post(new IMomentDetailToCommentEvent(1, partentPosition,null));
						finish();
					}else{
						// The removal runs only if the reply is still in the list, so a repeated
						// success does not remove another item.
						if (commentAdapter.getDatas().contains(comment)) {
							commentAdapter.getDatas().remove(comment);
							loadMoreWrapper.notifyItemRemoved(replyPosition);
							loadMoreWrapper.notifyItemRangeChanged(replyPosition, commentAdapter.getDatas().size() - replyPosition);
							RxBus.getInstance().post(new IMomentDetailToCommentEvent(-3, partentPosition, comment.cid));
						}
					}
				}
			}

			@Override
			public void onStateError(int code, String msg) {
				ToastUtil.show(Tool.ERROR_STE);
			}

			@Override
			public void onNetError(int code) {
				ToastUtil.show(Tool.ERROR_STE);
			}
		});
	}
	
	/**
	 * Position -1 targets the parent, and any other value indexes commentsData. The current flag
	 * decides between posting a like and deleting one. canClick and the wait dialog are held until
	 * a callback releases them, including when a success does not return code 200.
	 */
	private void favoriteComment(final int position) {
		if (!canClick) {
			return;
		}
		canClick = false;
		showWaitDialog();
		boolean isUped;
		if (position == -1) {
			isUped = (parentComment.isUped == 1);
			}
		else {
			isUped = (commentsData.get(position).isUped == 1 );
			}
		if (!isUped) {
			// The comment and owner ids come from the parent when the position is -1, and from the
			// last tapped reply otherwise.
			CommunityClient.postCommonUp(accId, null, position==-1?parentComment.cid:myComment.cid, null, position==-1?parentComment.accId:myComment.accId, parentType, new Client.RequestCallback<JSONObject>() {

				@Override
				public void onSuccess(JSONObject data) throws JSONException {
					if (data.getInt("code")==200) {
						if (position == -1) {
							// The count rises by one, so 3 becomes 4. The current user's avatar
							// goes to the front of the likers row, and event 2 tells the caller
							// about the new like.
							parentFavoriteCommentCount++;
							detalFavorite(true);
							parentComment.isUped = 1;
							zanCount.setText(parentFavoriteCommentCount+ "");
							tvFavorite.setText("点赞 "+parentFavoriteCommentCount);
							Favoirte fa = new Favoirte();
							fa.icon = user.getIcon();
							fa.accId = accId;
							favoriteAdapter.getDatas().add(0, fa);
							favoriteAdapter.notifyDataSetChanged();
							RxBus.getInstance().post(new IMomentDetailToCommentEvent(2, partentPosition,null));
						}else{
							// For a reply, the flag is set and the current user is appended to its
							// ups list.
							commentAdapter.getDatas().get(position).isUped = 1;	
							MyCommentUpBean up = new MyCommentUpBean(accId, user.getNick(), user.getIcon());
							commentAdapter.getDatas().get(position).ups.add(up);
						}			
					}
					dismissWaitDialog();
					canClick = true;
				}

				@Override
				public void onStateError(int code, String msg) {
					dismissWaitDialog();
					ToastUtil.show(Tool.ERROR_STE);
					canClick = true;
				}

				@Override
				public void onNetError(int code) {
					dismissWaitDialog();
					ToastUtil.show(Tool.ERROR_STE);
					canClick = true;
				}
			});
		}else{
			CommunityClient.deleteCommomUp(null, position==-1?parentComment.cid:myComment.cid, null, parentType, new Client.RequestCallback<JSONObject>() {

				@Override
				public void onSuccess(JSONObject data) throws JSONException {
					if (data.getInt("code")==200) {
						if (position == -1) {
							// The count drops by one, and the first liker entry with the current
							// accId is removed. The break is required because a for-each loop that
							// continues after a remove would throw
							// ConcurrentModificationException.
							parentFavoriteCommentCount--;
							detalFavorite(false);
							parentComment.isUped = 0;
							zanCount.setText(parentFavoriteCommentCount+"");
							tvFavorite.setText("点赞 "+parentFavoriteCommentCount);
							for (Favoirte item : favoriteAdapter.getDatas()) {
								if (TextUtils.equals(accId, item.accId)) {
									favoriteAdapter.getDatas().remove(item);
									break;
								}
							}
							favoriteAdapter.notifyDataSetChanged();
							// Event -2 tells the caller that the parent lost a like.
							RxBus.getInstance().post(new IMomentDetailToCommentEvent(-2, partentPosition,null));
						}else{
							commentsData.get(position).isUped = 0;
							dismissWaitDialog();
							canClick = true;
						}
					}
					dismissWaitDialog();
					canClick = true;
				}

				@Override
				public void onStateError(int code, String msg) {
					dismissWaitDialog();
					ToastUtil.show(Tool.ERROR_STE);
					canClick = true;
				}

				@Override
				public void onNetError(int code) {
					dismissWaitDialog();
					ToastUtil.show(Tool.ERROR_STE);
					canClick = true;
				}
			});
		}
	}

	

	/**
	 * Tapping the collapsed comment bar clears replyAccId, so the next send is addressed to the
	 * parent.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.commentZanIv:
			favoriteComment(-1);
			break;	
		case R.id.commentEt:
			replyAccId = "";
			commentEditText.setHint("评论");
			switchEditText();
			break;
		}
	}
	
	/**
	 * Runs on every layout of the body. It estimates the keyboard height as the root height minus
	 * the visible frame height, with the frame top forced to the status bar plus the title bar.
	 * For a root of 1920, a bottom of 1200 and a top of 300, the estimate is 1920 - 900 = 1020.
	 */
	private void setViewTreeObserver() {
		bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						bodyLayout.getWindowVisibleDisplayFrame(r);
						int statusBarH = ScreenUtil.getStatusBarHeight(context);// 状态栏高度
						int screenH = bodyLayout.getRootView().getHeight();
						int toolbarHeight = titleBar.getHeight();// toolBar的高度
						if (r.top != statusBarH + toolbarHeight) {
							r.top = statusBarH + toolbarHeight;
						}

						int keyboardH = screenH - (r.bottom - r.top);
						if (keyboardH == mCurrentKeyboardH) {// 有变化时才处理
							return;
						}

						mCurrentKeyboardH = keyboardH;

						// Measured once, on the first layout whose keyboard estimate differs from
						// the stored one. It is the sum of each header view's height plus its top
						// and bottom margins, for example 120 + 200 + 1 + 150 + 1 = 472, and it is
						// not updated when the likers row later changes size.
						if (headItemBody == 0) {
							
							ViewGroup.MarginLayoutParams mg = (ViewGroup.MarginLayoutParams) headBody.getLayoutParams();							
							ViewGroup.MarginLayoutParams mg2 = (ViewGroup.MarginLayoutParams) tvContent.getLayoutParams();
							ViewGroup.MarginLayoutParams mg3 = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
							ViewGroup.MarginLayoutParams mg4 = (ViewGroup.MarginLayoutParams) favoriteBody.getLayoutParams();
							ViewGroup.MarginLayoutParams mg5 = (ViewGroup.MarginLayoutParams) line2.getLayoutParams();
							int headBodyH = headBody.getHeight()+mg.topMargin+mg.bottomMargin;
							int tvContentH = tvContent.getHeight()+mg2.topMargin+mg2.bottomMargin;
							int lineH = line.getHeight()+mg3.topMargin+mg3.bottomMargin;
							int line2H = line2.getHeight()+mg5.topMargin+mg5.bottomMargin;
							int favoriteBodyH = favoriteBody.getHeight()+mg4.topMargin+mg4.bottomMargin;
							
							headItemBody = headBodyH+tvContentH+lineH+favoriteBodyH+line2H;
						}
					}
				});
	}
	
	/**
	 * Opening the bar focuses the input, shows the keyboard and scrolls the replies to the top.
	 * Closing it hides the keyboard. If both bars are visible or both are gone, nothing happens.
	 */
	private void switchEditText() {
		if (editTextTure.getVisibility() == View.GONE
				&& editTextFalse.getVisibility() == View.VISIBLE) {
			editTextFalse.setVisibility(View.GONE);
			editTextTure.setVisibility(View.VISIBLE);
			commentEditText.requestFocus();
			Tool.showSoftInput(commentEditText);
			scrollView.scrollTo(0, headItemBody);
		} else if (editTextTure.getVisibility() == View.VISIBLE
				&& editTextFalse.getVisibility() == View.GONE) {
			editTextTure.setVisibility(View.GONE);
			Tool.hideSoftInput(commentEditText);
			editTextFalse.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only ACTION_DOWN is intercepted, and the raw event coordinates are compared with the window
	 * coordinates cached by the measure methods. When an EditText has focus, a press on the send
	 * button sends non-blank text. A press on the input passes through, and any other press inside
	 * the expanded bar is swallowed. A press outside the expanded bar collapses it and hides the
	 * keyboard.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			messureEditTrueLocation();
			View view = getCurrentFocus();
			if (view != null && (view instanceof EditText)) {
				int[] coors = new int[] { 0, 0 };
				view.getLocationInWindow(coors);
				float x = ev.getX();
				float y = ev.getY();
				if (x > left && x < right && y > top && y < bottom) {
					messureSendTrueLocation();
					if (x > left2 && x < right2 && y > top2 && y < bottom2) {
						if (TextUtils.isEmpty(commentEditText.getText()
								.toString().trim())) {
							// Returning false stops the press from reaching any view. The send,
							// when it happens, is triggered here on the down event.
							return false;
						} else {
							sendComment();
							return false;
						}
					} else {
						messureeEditTextLocation();
						if (x > left3 && x < right3 && y > top3 && y < bottom3) {
							return super.dispatchTouchEvent(ev);
						} else {
							return false;
						}
					}
				}else{
					if (cheakEditTextVisibility()) {
						editTextFalse.setVisibility(View.VISIBLE);
						editTextTure.setVisibility(View.GONE);
						Tool.hideSoftInput(commentEditText);
						return false;
					} 
				}
			}
			// Handles the case where the expanded bar is showing but no EditText has focus. The
			// press still collapses the bar.
			if (cheakEditTextVisibility()) {
				editTextFalse.setVisibility(View.VISIBLE);
				editTextTure.setVisibility(View.GONE);
				Tool.hideSoftInput(commentEditText);
				return false;
			} 
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press only collapses an open input bar. Otherwise the same result as the
		// title back button is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (editTextTure.getVisibility()==View.VISIBLE&& editTextFalse.getVisibility()==View.GONE) {
				switchEditText();
				return true;
			}
			Intent data = new Intent();
			data.putExtra("HAD_FAVORITE", parentComment.isUped);
			data.putExtra("COMMENT_NUM", commentAdapter.getDatas().size());
			data.putExtra("POSITION", partentPosition);
			data.putExtra("FAVORITE_NUM", parentFavoriteCommentCount);
			setResult(121, data);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Cached window bounds: the plain names hold the expanded bar, suffix 2 the send button, and
	 * suffix 3 the input. All zero means not yet measured.
	 */
	private int left = 0, left2 = 0, left3 = 0;
	private int top = 0, top2 = 0, top3 = 0;
	private int bottom = 0, bottom2 = 0, bottom3 = 0;
	private int right = 0, right2 = 0, right3 = 0;

	/**
	 * Re-measures the expanded bar while the cached rectangle is degenerate or its bottom equals
	 * the screen height. Bounds taken at the very bottom edge are therefore refreshed on the next
	 * press.
	 */
	private void messureEditTrueLocation() {
		if ((top == bottom && left == right)
				|| bottom == ScreenUtil.getScreenHeight()) {
			int[] coors = new int[] { 0, 0 };
			editTextTure.getLocationInWindow(coors);
			top = coors[1];
			bottom = top + editTextTure.getHeight();
			left = coors[0];
			right = left + editTextTure.getWidth();
		}
	}

	/**
	 * Same re-measure rule as the bar, applied to the send button.
	 */
	private void messureSendTrueLocation() {
		if ((top2 == bottom2 && left2 == right2)
				|| bottom2 == ScreenUtil.getScreenHeight()) {
			int[] coors = new int[] { 0, 0 };
			sendButton.getLocationInWindow(coors);
			top2 = coors[1];
			bottom2 = top2 + sendButton.getHeight();
			left2 = coors[0];
			right2 = left2 + sendButton.getWidth();
		}
	}

	/**
	 * The input's bounds are measured once, on the first press inside the bar that misses the send
	 * button, and then kept.
	 */
	private void messureeEditTextLocation() {
		if (top3 == bottom3 && left3 == right3) {
			int[] coors = new int[] { 0, 0 };
			commentEditText.getLocationInWindow(coors);
			top3 = coors[1];
			bottom3 = top3 + commentEditText.getHeight();
			left3 = coors[0];
			right3 = left3 + commentEditText.getWidth();
		}
	}

	/**
	 * True only while the expanded bar is visible and the collapsed bar is gone, which is the
	 * state where a press elsewhere closes it.
	 */
	private boolean cheakEditTextVisibility() {
		if (editTextTure.getVisibility() == View.VISIBLE
				&& editTextFalse.getVisibility() == View.GONE) {
			return true;
		}
		return false;
	}

	/**
	 * Account id of the reply's addressee.
	 */
	private String replyAccId="";
	private void sendComment() {		
		// Checked before the text because the text watcher keeps canSendComment in step with the
		// input.
		if (!canSendComment) {
			return;
		}
		final String content = commentEditText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show("评论不能为空");
			return;
		}
		showWaitDialog();
		// If replyAccId is empty, the comment is addressed to the parent comment. A tapped reply
		// sets replyAccId; tapping the comment bar or a successful send clears it.
		CommunityClient.postCommonComment(accId, mid, cid, content, replyAccId, parentComment.accId, parentId, parentType, new Client.RequestCallback<MyComment>() {

			@Override
			public void onSuccess(MyComment myComment) throws JSONException {
				dismissWaitDialog();
				// switchEditText collapses the bar here because the send is only reachable while
				// the bar is expanded.
				switchEditText();
				commentEditText.setText("");
				Tool.hideSoftInput(commentEditText);
				// A returned comment without a nick is shown with a fixed local label.
				if (myComment.nick==null) {
					myComment.nick = "我";
				}
				// The new reply is appended at the end of the list, and the view scrolls back to
				// the start of the replies. Event 3 passes the sent text to the caller.
				commentAdapter.getDatas().add(myComment);
				loadMoreWrapper.notifyItemInserted(0);
				loadMoreWrapper.notifyDataSetChanged();
				scrollView.scrollTo(0, headItemBody);
				replyPosition = -1;
				RxBus.getInstance().post(new IMomentDetailToCommentEvent(3, partentPosition, content));
				replyAccId = "";
			}

			@Override
			public void onStateError(int code, String msg) {
				dismissWaitDialog();
				ToastUtil.show(Tool.ERROR_STE);
			}

			@Override
			public void onNetError(int code) {
				dismissWaitDialog();
				ToastUtil.show(Tool.ERROR_STE);
			}
		});
	}
	
	private void showNoData() {
		setEmityHolderIvAndTv(-1, "客官，此评论已被删除！");
		getChangeHolder().showEmptyView();
	}

	/**
	 * Subscribes to Favoirte events on the RxBus helper. An event with selfType 2 toggles the
	 * parent's like through the same path as a tap, so it is also dropped while canClick is held.
	 */
	private void subFavoriteEveny() {
		Tool.subEvent(this, 0L, new Favoirte(), new EventListence<Favoirte>() {
			@Override
			public void callBack(Favoirte data) {
				if (data.selfType==2) {
					favoriteComment(-1);
				}
			}
		});
	}
	
}
