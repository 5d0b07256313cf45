/*
 * Turns one house-detail JSON string, passed in through the arguments, into label/value rows
 * inside a container. The container's height is then reported to a listener. doMain decides which
 * fields get a row: it skips empty fields and hides some of them for certain type codes.
 * getInfoView packs the rows two label/value pairs per inflated line, using the infoNum counter to
 * track how full the current line is. After every row is added, the container is measured and the
 * height goes to OnLayoutFinishedCallBack, if one was set before doMain ran.
 */
package com.evtavel.agent.fragment.house;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.bean.house.HouseDetailBean;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.utlis.Tool;

public class HouseDetailInfoFragment extends BaseFragment {

    private LayoutInflater inflater;
    private ViewGroup container;
    private HouseDetailBean bean;
    private String type;
    private int index;

    /**
     * Counts how many pairs are already in the current line. It is kept between getInfoView calls
     * and is never reset by doMain.
     */
    private int infoNum;

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_house_detail_info;
    }

    /**
     * Stores the raw JSON, the room index and the type code so that doMain can read them back. A
     * fragment created without these arguments fails inside doMain's try block and shows nothing.
     */
    public static HouseDetailInfoFragment newInstance(String type, String data,
                                                      int index) {
        HouseDetailInfoFragment fragment = new HouseDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putInt("index", index);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void doMain() {
        // Any failure in the body is caught and printed: a null bundle or type, bad JSON, or an
        // index past the end of bean.room. Rows added before the failure stay, and the callback is
        // not called.
        try{
            Bundle bundle = getArguments();
            index = bundle.getInt("index");
            type = bundle.getString("type");

            String data = bundle.getString("data");

            bean = JSON.parseObject(data, HouseDetailBean.class);
            inflater = LayoutInflater.from(getActivity());
            container = (ViewGroup) findView(R.id.container_house_detail_fragment);
            View firstChildView = null;

            // The label depends on the last character of bean.type: "1" gives the sale-price
            // label, anything else the rent label. When index is 0 or more, the price of that room
            // entry is used instead of the house price. The value TextView (child 1) is coloured
            // red. That child is the price value because this is the first pair placed, so it
            // lands in a freshly inflated line.
            if(!Tool.isEmptyStr(bean.price) && !type.equals("3012")) {
                firstChildView = getInfoView(container, null, "1".equals(bean.type.substring
                        (bean.type.length() - 1, bean.type.length())) ?"售        价:" : "租        金:",
                        index >= 0 ? bean.room.get(index).price : bean.price, 2);
                ((TextView)(((ViewGroup)firstChildView).getChildAt(1))).setTextColor(Color.RED);
            }

            // For type "3012", the price, layout and area rows are all left out.
            if(!Tool.isEmptyStr(bean.roomStr) && !type.equals("3012")) { // "户 型"
                firstChildView = getInfoView(container, firstChildView, "户        型:", bean.roomStr,
                        2);
            }

            if(!Tool.isEmptyStr(bean.acreage) && !type.equals("3012")) { // "面 积"
                firstChildView = getInfoView(container, firstChildView, "面        积:",
                        index >= 0 ? bean.room.get(index).acreage :bean.acreage, 2);
            }

            if(!Tool.isEmptyStr(bean.fitment)) { // "装修情况"
                firstChildView = getInfoView(container, firstChildView, "装        修:", bean.fitment,
                        2);
            }

            // A floor row needs both numbers, and a total of "0" hides it. For example, current
            // "5" and total "18" shows "5 / 18".
            if(!Tool.isEmptyStr(bean.totalFloor) && !Tool.isEmptyStr(bean.currentFloor) && !bean.totalFloor.equals("0")){ // "楼 层"
                firstChildView = getInfoView(container, firstChildView, "楼        层:",
                        bean.currentFloor + " / " + bean.totalFloor, 2);
            }

            // The orientation row is hidden only for type "3022".
            if(!Tool.isEmptyStr(bean.faceTo) && !type.equals("3022")) { // "朝 向"
                firstChildView = getInfoView(container, firstChildView, "朝        向:", bean.faceTo,
                        2);
            }

            if(!Tool.isEmptyStr(bean.propertyFee)) { // "物业费"
                firstChildView = getInfoView(container, firstChildView, "物  业  费:", bean
                        .propertyFee, 2);
            }

            if(!Tool.isEmptyStr(bean.hasInvoice)) { // "发票"
                firstChildView = getInfoView(container, firstChildView, "发        票:", bean.hasInvoice,
                        2);
            }

            // This is the last possible row, so the returned line is not kept.
            if(!Tool.isEmptyStr(bean.paymentType)) { // "付款方式"
                getInfoView(container, firstChildView, "付款方式:", bean.paymentType,
                        2);
            }

            // Both measure specs are UNSPECIFIED (a height spec of 0 has mode bits 0), so the
            // container reports its full natural height without any limit.
            container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);

            fmHeight = container.getMeasuredHeight();
            if(callBack != null) {
                callBack.onFinish(fmHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Places one label/value pair and returns the line it went into. Callers must pass that line
     * back in as firstView so the next pair can join it. With number 2, the trace is: call 1
     * inflates line A and fills children 0/1, so infoNum becomes 1. Call 2 fills children 2/3 of A
     * (childIndex = 2*2-2 = 2), so infoNum becomes 2. Call 3 sees infoNum >= 2, resets it to 0 and
     * inflates a new line B. The item layout is expected to hold at least four TextView children.
     */
    private View getInfoView(ViewGroup container, View firstView, String leftStr, String rightStr,
                             int number) {
        if (infoNum >= number) {
            infoNum = 0;
        }
        int childIndex = 0;
        childIndex = number * 2 - 2;
        // 如果首行,创建view
        if (infoNum == 0) {
            firstView = inflater.inflate(R.layout.item_house_detail_info, container, false);
            container.addView(firstView);
            ((TextView) ((ViewGroup) firstView).getChildAt(0)).setText(leftStr);
            ((TextView) ((ViewGroup) firstView).getChildAt(1)).setText(rightStr);
        } else {
            ((TextView) ((ViewGroup) firstView).getChildAt(childIndex)).setText(leftStr);
            ((TextView) ((ViewGroup) firstView).getChildAt(childIndex + 1)).setText(rightStr);
        }
        infoNum++;

        return firstView;
    }

    public void setOnLayoutFinishedCallBack(OnLayoutFinishedCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Must be set before doMain runs, because the height is reported only once, at the end of
     * doMain.
     */
    private OnLayoutFinishedCallBack callBack;
    private int fmHeight;

    /**
     * Receives the container's measured height in pixels after all rows are added.
     */
    public interface OnLayoutFinishedCallBack {
        void onFinish(int height);
    }
}
