/*
 * Shows a dialog where the user picks one or more of four report categories for a house listing
 * and sends them in one request. Each tap on a category row toggles a selected flag and moves its
 * bracketed count on screen by one, with a short "+1" animation. The backing counters hr, rr, pr
 * and ar are only raised when OK is pressed. OK joins the selected category codes 1 to 4 with "|"
 * and sends them with the location fields through HouseClient.houseJuBao. On a "200" code the new
 * counts go to the listener and the dialog dismisses; the failure paths put the counters back and
 * keep the dialog open.
 */
package com.evtavel.agent.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.R;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;

import java.util.List;

import org.json.JSONException;

/**
 * Description：二手房详情举报dialog
 */
public class JuBaoDialog extends Dialog implements View.OnClickListener {
    /**
     * Each label shows its category's count as a number between full-width brackets. juBaoStyle
     * parses that text back, so the format written in initView must be kept.
     */
    private TextView mJiaNum, mYiShouChuNum, mPhoneNum, mELieNum;
    /**
     * Its text colour shows whether any category is currently selected.
     */
    public Button mOkBtJuBao;
    private Button mCancelBtJuBao;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The third constructor seeds these. OK adds one to each selected category, and every failure
     * path restores the values from before that tap.
     */
    private int hr, rr, pr, ar;//点击增加后的总的各个举报类目的次数
    private String mHouseId;//举报房源的id
    /**
     * Sent unchanged as request parameters on OK. Only the third constructor sets them, so with
     * the other constructors they stay null.
     */
    private String mCityId, mCityAreaId, mTrade, mWebId;

    private TextView mStrJia, mStrYiShou, mStrPhone, mStreLie;

    private RelativeLayout mJiaParent, mYiChuZuParent, mPhoneParent, mELieParent;
    /**
     * The "+1" labels, one per category, shown briefly when that category is selected.
     */
    private TextView mAddOne1, mAddOne2, mAddOne3, mAddOne4;
    /**
     * Each category loads its own instance, so two "+1" labels can animate at the same time
     * without sharing one Animation.
     */
    private Animation mAnimationSet1, mAnimationSet2, mAnimationSet3, mAnimationSet4;
    /**
     * True means the category is not selected and a tap would add one. False means it is selected
     * and will be reported. All four true means nothing is selected.
     */
    private boolean isJiaAddNum = true, isYiShouChuAddNum = true, isPhoneAddNum = true,
            isElieAddNum = true;

    /**
     * Optional. Every call on it is guarded by a null check, and only the third constructor sets
     * it.
     */
    private OnJuBaoSuccessListener juBaoSuccessListener;
    /**
     * Set when a request starts, so further OK taps return at once. It is cleared by both error
     * callbacks and by any response.
     */
    private boolean isLoading;

    /**
     * Reports the outcome of a submission. onSuccess receives the counts already including this
     * report; the error methods pass on the request client's status code and message.
     */
    public interface OnJuBaoSuccessListener{
        void onSuccess(int hr, int rr, int pr, int ar);
        void onCancel();
        void onStateError(int code,String info);
        void onNetError(int code);
    }

    public JuBaoDialog(Context context, int styleId) {
        super(context, styleId);
        // A BitmapDrawable built with no bitmap draws nothing, so the window's usual background is
        // not painted behind the layout.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }


    /**
     * Counts start at 0, and no listener or location fields are set here.
     */
    public JuBaoDialog(Context c, String houseId, List<Integer>hashMap, int juBaoType){
        super(c);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        mContext = c;
        mHouseId = houseId;
        mLayoutInflater = LayoutInflater.from(mContext);
        mAnimationSet1 = AnimationUtils.loadAnimation(c,R.anim.animation_dialog_second_house_detail);
        mAnimationSet2 = AnimationUtils.loadAnimation(c,R.anim.animation_dialog_second_house_detail);
        mAnimationSet3 = AnimationUtils.loadAnimation(c,R.anim.animation_dialog_second_house_detail);
        mAnimationSet4 = AnimationUtils.loadAnimation(c,R.anim.animation_dialog_second_house_detail);
        initView();
    }
    /**
     * houseFence becomes the reported house id. The four counts seed both the displayed numbers
     * and the counters that OK increments.
     */
    public JuBaoDialog(Context context, String houseFence,String cityId, String areaId,String trade,String webId
            , int jiaNum,int yiChuZuNum,int daiLiNum,int yiJieLieNum,OnJuBaoSuccessListener
            juBaoSuccessListener) {
        super(context);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        this.hr = jiaNum;
        this.rr = yiChuZuNum;
        this.pr = daiLiNum;
        this.ar = yiJieLieNum;
        this.mHouseId = houseFence;
        mContext = context;
        mCityId = cityId;
        mCityAreaId = areaId;
        mTrade = trade;
        mWebId = webId;
        this.juBaoSuccessListener = juBaoSuccessListener;
        mLayoutInflater = LayoutInflater.from(mContext);
        mAnimationSet1 = AnimationUtils.loadAnimation(context,R.anim
                .animation_dialog_second_house_detail);
        mAnimationSet2 = AnimationUtils.loadAnimation(context,R.anim
                .animation_dialog_second_house_detail);
        mAnimationSet3 = AnimationUtils.loadAnimation(context,R.anim
                .animation_dialog_second_house_detail);
        mAnimationSet4 = AnimationUtils.loadAnimation(context,R.anim
                .animation_dialog_second_house_detail);
        // Runs after the counters are assigned, because initView writes them into the count
        // labels.
        initView();
    }

    private void initView() {
        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = mLayoutInflater.inflate(R.layout.dialog_second_house_detail, null);
        this.setContentView(mView);
        this.setCanceledOnTouchOutside(false);

        mJiaParent = (RelativeLayout) mView.findViewById(R.id.juBaoJiaParent_dialog_second_house_detail);
        mYiChuZuParent = (RelativeLayout) mView.findViewById(R.id.juBaoYiChuZuParent_dialog_second_house_detail);
        mPhoneParent = (RelativeLayout) mView.findViewById(R.id.phoneParent_dialog_second_house_detail);
        mELieParent = (RelativeLayout) mView.findViewById(R.id.juBaoELie_dialog_second_house_detail);

        mJiaParent.setOnClickListener(this);
        mYiChuZuParent.setOnClickListener(this);
        mPhoneParent.setOnClickListener(this);
        mELieParent.setOnClickListener(this);

        mJiaNum = (TextView) mView.findViewById(R.id.xuJiaNum_dialog_second_house_detail);
        mYiShouChuNum = (TextView) mView.findViewById(R.id.yiChuZuNum_dialog_second_house_detail);
        mPhoneNum = (TextView) mView.findViewById(R.id.phoneNum_dialog_second_house_detail);
        mELieNum = (TextView) mView.findViewById(R.id.eLieNum_dialog_second_house_detail);


        // Each full-width bracket is a single character, which juBaoStyle relies on when it strips
        // the first and last character. For example, 5 is shown as （5）.
        mJiaNum.setText("（"+hr+"）");
        mYiShouChuNum.setText("（"+rr+"）");
        mPhoneNum.setText("（"+pr+"）");
        mELieNum.setText("（"+ar+"）");

        mCancelBtJuBao = (Button) mView.findViewById(R.id.cancel_dialog_second_house_detail);
        mOkBtJuBao = (Button) mView.findViewById(R.id.ok_dialog_second_house_detail);
        mCancelBtJuBao.setOnClickListener(this);
        mOkBtJuBao.setOnClickListener(this);

        mAddOne1 = (TextView) mView.findViewById(R.id.addOne1_dialog_second_house_detail);
        mAddOne2 = (TextView) mView.findViewById(R.id.addOne2_dialog_second_house_detail);
        mAddOne3 = (TextView) mView.findViewById(R.id.addOne3_dialog_second_house_detail);
        mAddOne4 = (TextView) mView.findViewById(R.id.addOne4_dialog_second_house_detail);

        mStrJia = (TextView) mView.findViewById(R.id.strXuJia_dialog_second_house_detail);
        mStrYiShou = (TextView) mView.findViewById(R.id.strYiChuZu_dialog_second_house_detail);
        mStrPhone = (TextView) mView.findViewById(R.id.strPhone_dialog_second_house_detail);
        mStreLie = (TextView) mView.findViewById(R.id.strElie_dialog_second_house_detail);
    }

    @Override
    public void onClick(View v) {
        // Each category row passes its count label, "+1" label, title label and code 1 to 4 to
        // juBaoStyle. These codes match the type codes sent on OK.
        switch (v.getId()) {
            case R.id.juBaoJiaParent_dialog_second_house_detail:
                juBaoStyle(mJiaNum,mAddOne1,mStrJia,1);
                break;
            case R.id.juBaoYiChuZuParent_dialog_second_house_detail:
                juBaoStyle(mYiShouChuNum,mAddOne2,mStrYiShou,2);
                break;
            case R.id.phoneParent_dialog_second_house_detail:
                juBaoStyle(mPhoneNum,mAddOne3,mStrPhone,3);
                break;
            case R.id.juBaoELie_dialog_second_house_detail:
                juBaoStyle(mELieNum,mAddOne4, mStreLie,4);
                break;
                case R.id.cancel_dialog_second_house_detail:
                // cancel() closes the dialog before the listener is told.
                cancel();
                if (juBaoSuccessListener!=null){
                    juBaoSuccessListener.onCancel();
                }
                break;
            case R.id.ok_dialog_second_house_detail:
                // Blocks a second request while one is in flight.
                if (isLoading){
                    return;
                }
                if (isAllUnclicked()){
                    Toast.makeText(mContext, "请选择......", Toast.LENGTH_SHORT).show();
                }else {
                    isLoading = true;
                    // The snapshot is taken before the increments below, so each failure callback
                    // can put the counters back. The values are final so the anonymous callback
                    // can read them.
                    final int oldHr = hr, oldRr = rr, oldPr = pr, oldAr = ar;
                    int type_num;
                    StringBuilder mType = new StringBuilder();
                    // Each selected category appends its code and a trailing "|" and raises its
                    // counter. For example, with categories 1 and 3 selected the builder holds
                    // "1|3|", and hr and pr each go up by one.
                    if (!isJiaAddNum){//不等于true的时候
                        type_num = 1;
                        mType.append(type_num+"|");
                        hr++;
                    }
                    if (!isYiShouChuAddNum){
                        type_num = 2;
                        mType.append(type_num+"|");
                        rr++;
                    }
                    if (!isPhoneAddNum){
                        type_num = 3;
                        mType.append(type_num+"|");
                        pr++;
                    }
                    if (!isElieAddNum){
                        type_num = 4;
                        mType.append(type_num+"|");
                        ar++;
                    }
                    if (mType.length()<=0) return;
                    // Drops the trailing "|", so "1|3|" becomes "1|3".
                    String myType = mType.toString().substring(0,mType.length()-1);

                    RequestParam param = new RequestParam();
                    // The account id is read from the shared user info at the time of the tap.
                    param.add("accId",UserInfoValue.get().accid);
                    param.add("id",mHouseId);
                    param.add("type",myType);
                    param.add("cityId",mCityId);
                    param.add("cityAreaId",mCityAreaId);
                    param.add("trade",mTrade);
                    param.add("webId",mWebId);
                    HouseClient.houseJuBao(param, new Client.RequestCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) throws JSONException {
                            // The code field is compared as a string. Only "200" counts as
                            // success; any other value takes the failure branch.
                            if (jsonObject.getString("code").equals("200")) {
                                ToastUtil.show("举报成功");
                                isLoading = false;
                                if (juBaoSuccessListener!=null){
                                    // The listener gets the counters already raised by this
                                    // report, and then the dialog is dismissed.
                                    juBaoSuccessListener.onSuccess(hr,rr,pr,ar);
                                }
                                dismiss();
                            } else {
                                isLoading = false;
                                // Restores the counters but not the labels or flags. The selection
                                // stays on screen, so pressing OK again retries from the restored
                                // values.
                                hr = oldHr; rr = oldRr; pr = oldPr; ar = oldAr;
                                ToastUtil.show("举报失败");
                            }
                        }

                        @Override
                        public void onStateError(int s, String m) {
                            isLoading = false;
                            // The client's message is logged and shown, then the status and
                            // message are passed to the listener.
                            hr = oldHr; rr = oldRr; pr = oldPr; ar = oldAr;
                            DLog.log(m);
                            ToastUtil.show(m);
                            if (juBaoSuccessListener!=null){
                                juBaoSuccessListener.onStateError(s,m);
                            }
                        }

                        @Override
                        public void onNetError(int i) {
                            isLoading = false;
                            // Same restore as the other failure paths; only the network code is
                            // passed on.
                            hr = oldHr; rr = oldRr; pr = oldPr; ar = oldAr;
                            ToastUtil.show("举报失败");
                            if (juBaoSuccessListener!=null){
                                juBaoSuccessListener.onNetError(i);
                            }
                        }
                    });
                }

                break;
        }

    }

    /**
     * Toggles one category. The current number is read back from the label, so the label holds the
     * displayed count. Selecting shows n+1, turns the row #adadad and turns OK #0099ff;
     * deselecting shows n-1 and restores #ff552e. Example: tapping （3） once shows （4） and marks it
     * selected, and tapping again shows （3）. The four cases differ only in their flag and
     * animation.
     */
    private void juBaoStyle(final TextView mNumTextView, final TextView addOne, TextView mStrTextView, int num){
        // parseInt throws NumberFormatException if the text between the first and last character
        // is not a number.
        final String juBaoNum = mNumTextView.getText().toString();
        // 去掉两边的括号，取出数字
        int myJuBaoNum = Integer.parseInt(juBaoNum.substring(1,juBaoNum.length()-1));
        switch (num){
            case 1://   虚假
                if (isJiaAddNum){
                    mNumTextView.setText("（"+(myJuBaoNum+1)+"）");
                    isJiaAddNum = false;
                    addOne.setVisibility(View.VISIBLE);
                    addOne.startAnimation(mAnimationSet1);
                    // new Handler() binds to the looper of the clicking thread, so the hide runs
                    // back on the UI thread after 600 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addOne.setVisibility(View.GONE);
                        }
                    },600);
                    mNumTextView.setTextColor(Color.parseColor("#adadad"));
                    mStrTextView.setTextColor(Color.parseColor("#adadad"));
                    mOkBtJuBao.setTextColor(Color.parseColor("#0099ff"));
                }else {
                    // The decrement and colour reset run only when the shown number is not 0. A
                    // label reading （0） keeps its text, and its flag stays false.
                    if (myJuBaoNum!=0){
                        mNumTextView.setText("（"+(myJuBaoNum - 1)+"）");
                        isJiaAddNum = true;
                        mNumTextView.setTextColor(Color.parseColor("#ff552e"));
                        mStrTextView.setTextColor(Color.parseColor("#ff552e"));
                    }
                    // OK turns back to #adadad only when every category is deselected.
                    if (isAllUnclicked()){
                        mOkBtJuBao.setTextColor(Color.parseColor("#adadad"));
                    }
                }
                break;
            case 2:
                // Same steps as case 1, using the second flag and animation.
                if (isYiShouChuAddNum){
                    mNumTextView.setText("（"+(myJuBaoNum+1)+"）");
                    isYiShouChuAddNum = false;
                    addOne.setVisibility(View.VISIBLE);
                    addOne.startAnimation(mAnimationSet2);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addOne.setVisibility(View.GONE);
                        }
                    },600);
                    mNumTextView.setTextColor(Color.parseColor("#adadad"));
                    mStrTextView.setTextColor(Color.parseColor("#adadad"));
                    mOkBtJuBao.setTextColor(Color.parseColor("#0099ff"));
                }else {
                    if (myJuBaoNum!=0){
                        mNumTextView.setText("（"+(myJuBaoNum - 1)+"）");
                        isYiShouChuAddNum = true;
                        mNumTextView.setTextColor(Color.parseColor("#ff552e"));
                        mStrTextView.setTextColor(Color.parseColor("#ff552e"));
                    }
                    if (isAllUnclicked()){
                        mOkBtJuBao.setTextColor(Color.parseColor("#adadad"));
                    }
                }
                break;
            case 3:
                // Same steps as case 1, using the third flag and animation.
                if (isPhoneAddNum){
                    mNumTextView.setText("（"+(myJuBaoNum+1)+"）");
                    isPhoneAddNum = false;
                    addOne.setVisibility(View.VISIBLE);
                    addOne.startAnimation(mAnimationSet3);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addOne.setVisibility(View.GONE);
                        }
                    },600);
                    mNumTextView.setTextColor(Color.parseColor("#adadad"));
                    mStrTextView.setTextColor(Color.parseColor("#adadad"));
                    mOkBtJuBao.setTextColor(Color.parseColor("#0099ff"));
                }else {
                    if (myJuBaoNum!=0){
                        mNumTextView.setText("（"+(myJuBaoNum - 1)+"）");
                        isPhoneAddNum = true;
                        mNumTextView.setTextColor(Color.parseColor("#ff552e"));
                        mStrTextView.setTextColor(Color.parseColor("#ff552e"));
                    }
                    if (isAllUnclicked()){
                        mOkBtJuBao.setTextColor(Color.parseColor("#adadad"));
                    }
                }
                break;
            case 4:
                // Same steps as case 1, using the fourth flag and animation.
                if (isElieAddNum){
                    mNumTextView.setText("（"+(myJuBaoNum+1)+"）");
                    isElieAddNum = false;
                    addOne.setVisibility(View.VISIBLE);
                    addOne.startAnimation(mAnimationSet4);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addOne.setVisibility(View.GONE);
                        }
                    },600);
                    mNumTextView.setTextColor(Color.parseColor("#adadad"));
                    mStrTextView.setTextColor(Color.parseColor("#adadad"));
                    mOkBtJuBao.setTextColor(Color.parseColor("#0099ff"));
                }else {
                    if (myJuBaoNum!=0){
                        mNumTextView.setText("（"+(myJuBaoNum - 1)+"）");
                        isElieAddNum = true;
                        mNumTextView.setTextColor(Color.parseColor("#ff552e"));
                        mStrTextView.setTextColor(Color.parseColor("#ff552e"));
                    }
                    if (isAllUnclicked()){
                        mOkBtJuBao.setTextColor(Color.parseColor("#adadad"));
                    }
                }
                break;
        }

    }
    /**
     * 判断所有的item是否都没有被点击
     */
    public boolean isAllUnclicked() {
        // Reads only the four flags. OK uses it to refuse an empty report, and juBaoStyle uses it
        // to decide when to grey OK.
        if (isJiaAddNum&&isYiShouChuAddNum&&isPhoneAddNum&&isElieAddNum){
            return true;
        }
        return false;

    }

}
