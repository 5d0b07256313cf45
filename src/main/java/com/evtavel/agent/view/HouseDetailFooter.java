/*
 * Shows a listing's broker in a footer row: avatar, name, listing count, and optional chat, call
 * and text-message buttons. Both constructors copy broker data into fields and build a
 * HouseFooterEntity, then call init(), which inflates the layout and sets each part's visibility
 * and listener from flags worked out earlier. The footer is its own click listener for the avatar,
 * chat, call and message views. A click on the footer as a whole opens HouseListActivity with the
 * entity and type.
 */
package com.evtavel.agent.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house.HouseListActivity;
import com.evtavel.agent.activity.mine.user.MeInfoActivity;
import com.evtavel.agent.bean.SecondHouseDetailEntity;
import com.evtavel.agent.bean.house.HouseDetailBean;
import com.evtavel.agent.bean.house.HouseFooterEntity;
import com.evtavel.agent.chatConfig.SFChatKit;
import com.evtavel.agent.utlis.ImageDisplayer;

public class HouseDetailFooter extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * An empty accId sets isChartNull, which hides chat and makes the avatar not clickable.
     */
    private String accId;//用户id  聊天
    private boolean isChartNull;
    /**
     * True when webId or accId is non-empty; init() then makes the whole footer clickable.
     */
    private boolean isGoToDetails;//列表页面
    private String icon;//头像
    private String nick;//昵称
    private String count;//数量
    private String phone;//手机号
    private RoundedImageView mHead;
    private TextView mTaoFangYuan;//套房源
    private TextView mYiFaBu;//一发布
    private boolean mIsNewHouse;
    private String broker_name;
    private TextView mCount;
    private boolean isShowPhone;//是否显示电话和短信
    private boolean isFriend;//是否是好友
    /**
     * Holds the broker's contact data in the form HouseListActivity.start receives it when the
     * footer is clicked.
     */
    private HouseFooterEntity mHouseFooterEntity;
    private String type;
    private String houseFrom;

    /**
     * accId, webId and isShowPhone must be non-null, because equals is called on each of them.
     * isShowPhone counts as on only for the string "1".
     */
    public HouseDetailFooter(Context context, HouseDetailBean houseDetailBean, String type) {
        super(context);
        this.context = context;
        accId = houseDetailBean.accId;
        // Example: accId "" and webId "" give isChartNull true and isGoToDetails false, so chat is
        // hidden and clicks on the footer do nothing.
        isChartNull = houseDetailBean.accId.equals("");
        isGoToDetails = !houseDetailBean.webId.equals("") || !isChartNull;
        icon = houseDetailBean.icon;
        nick = houseDetailBean.nick;
        count = houseDetailBean.count;
        phone = houseDetailBean.phone;
        broker_name = houseDetailBean.broker_name;
        isShowPhone = houseDetailBean.isShowPhone.equals("1");
        isFriend = houseDetailBean.isFriend == 1;
        this.type = type;
        houseFrom = houseDetailBean.houseFrom;

        // Built before init(), because the footer's click listener reads it.
        mHouseFooterEntity = new HouseFooterEntity(nick, icon, phone, houseDetailBean.accId, houseDetailBean.webId, isChartNull, isFriend, isShowPhone);
        init();
    }

    /**
     * houseFrom is never set here, so it stays null and init() shows the count row. Here
     * isShowPhone and isFriend are compared as ints.
     */
    public HouseDetailFooter(Context context, SecondHouseDetailEntity.DataBean dataBean) {
        super(context);
        this.context = context;
        accId = dataBean.getAccId();
        isChartNull = accId.equals("");
        isGoToDetails = !dataBean.getWebId().equals("") || !isChartNull;
        icon = dataBean.getIcon();

        nick = dataBean.getNick();
        count = dataBean.getCount() + "";
        phone = dataBean.getPhone() + "";
        broker_name = dataBean.broker_name;
        isShowPhone = dataBean.getIsShowPhone() == 1;
        isFriend = dataBean.getIsFriend() == 1;

        mHouseFooterEntity = new HouseFooterEntity(nick, icon, phone, dataBean.getAccId(), dataBean.getWebId(), isChartNull, isFriend, isShowPhone);
        // The empty type is what HouseListActivity.start receives from footers built this way.
        type = "";
        init();
    }

    /**
     * Reads the fields set by the constructors, so it must run last. inflate attaches the layout
     * directly to this view.
     */
    private void init() {
        inflate(context, R.layout.footer_house_detail, this);

        // Falls back to default_icon when the image is missing or fails to load.
        ImageDisplayer.displayImage(icon, ((RoundedImageView) findViewById(R.id.iv_footer_house_detail_avatar)), R.mipmap.default_icon);

        mHead = (RoundedImageView) findViewById(R.id.iv_footer_house_detail_avatar);// 头像
        TextView nickView = (TextView) findViewById(R.id.tv_footer_house_detail_nick);// 昵称
        // The label shows broker_name, while nick is only passed on to chat and the footer entity.
        nickView.setText(broker_name);
        mCount = (TextView) findViewById(R.id.tv_footer_house_detail_num);// 张数
        final View viewChat = findViewById(R.id.view_footer_house_detail_chat);// 聊一聊
        View viewCall = findViewById(R.id.view_footer_house_detail_call);//打电话
        View viewMsg = findViewById(R.id.view_footer_house_detail_msg);//发短信

        // Shown by default first; the houseFrom check below may hide them again.
        findViewById(R.id.strTaoFangYuan_footer_house_detail).setVisibility(View.VISIBLE);
        findViewById(R.id.strYiFaBu_footer_house_detail).setVisibility(View.VISIBLE);

        mTaoFangYuan = (TextView) findViewById(R.id.strTaoFangYuan_footer_house_detail);
        mYiFaBu = (TextView) findViewById(R.id.strYiFaBu_footer_house_detail);


        if (isChartNull) {
            mHead.setOnClickListener(null);
        } else {
            mHead.setOnClickListener(this);
        }

        // Listings from "evtavel" hide the count and its labels. The null check is needed for data
        // built by the second constructor.
        if ((houseFrom != null) && (houseFrom.equals("evtavel"))) {
            mTaoFangYuan.setVisibility(View.GONE);
            mYiFaBu.setVisibility(View.GONE);
            mCount.setVisibility(View.GONE);
        } else {
            mTaoFangYuan.setVisibility(View.VISIBLE);
            mYiFaBu.setVisibility(View.VISIBLE);
            mCount.setVisibility(View.VISIBLE);
            mCount.setText(count);// 张数加载
        }


        // Call and message are shown or hidden together, and hidden views lose their listeners.
        if (isShowPhone) {
            viewCall.setVisibility(VISIBLE);
            viewCall.setOnClickListener(this);

            viewMsg.setVisibility(VISIBLE);
            viewMsg.setOnClickListener(this);
        } else {
            viewCall.setOnClickListener(null);
            viewCall.setVisibility(GONE);

            viewMsg.setOnClickListener(null);
            viewMsg.setVisibility(GONE);
        }

        if (isChartNull) {
            viewChat.setVisibility(GONE);
        } else {
            viewChat.setVisibility(VISIBLE);
            viewChat.setOnClickListener(this);
        }

        if (mIsNewHouse) {
            setOnClickListener(null);
        } else {
            // The footer click opens the broker's listing list in HouseListActivity, passing
            // mHouseFooterEntity and type.
            if (isGoToDetails) {//直接跳转
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        HouseListActivity.start(context, mHouseFooterEntity, type);
                    }
                });
            } else {
                setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A single listener serves several child views, so the action is picked by view id.
        switch (v.getId()) {
            case R.id.view_footer_house_detail_chat:
                if (TextUtils.isEmpty(accId)) {
                    return;
                }

                // The context must be a BaseActivity, or this cast fails. Friendship is passed as
                // "1" for a friend and "2" otherwise.
                SFChatKit.startP2PChat((BaseActivity) context, accId, nick, icon, 0, isFriend ? "1" : "2");
                break;

            case R.id.iv_footer_house_detail_avatar:
                if (TextUtils.isEmpty(accId)) {
                    return;
                }
                // The context must be an Activity.
                MeInfoActivity.start((Activity) context, accId);
                break;

            case R.id.view_footer_house_detail_call:
                // ACTION_DIAL only opens the dialer with the number filled in; for example, phone
                // "123" gives "tel:123".
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                break;

            case R.id.view_footer_house_detail_msg:
                // Opens a messaging app addressed to the phone number.
                context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
                break;

            default:
                break;
        }
    }

}
