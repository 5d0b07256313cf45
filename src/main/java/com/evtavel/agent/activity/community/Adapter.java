/*
 * Binds each community row: a colored badge with a short label, the name, a count text and a join
 * or quit icon chosen by memState. Tapping a row sends a join or quit request through
 * CommunityClient. On success, the captured item's memState flips and the adapter rebinds.
 * joinCommunity and quitCommunity call their AdapterListener only from onSuccess, so a failed
 * request leaves the item unchanged.
 */
package com.evtavel.agent.activity.community;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.CommunityBean;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class Adapter extends BaseCommonAdapter<CommunityBean> {

    public Adapter(Context context, List<CommunityBean> mData, int mLayoutId) {
        super(context, mData, mLayoutId);
    }

    @Override
    public void convert(final ViewHolder helper, final CommunityBean item) {
        TextView htextView = helper.getView(R.id.h_community_htextId);
        TextView titleView = helper.getView(R.id.h_community_titleId);
        TextView detailsView = helper.getView(R.id.h_community_detailsId);

        // mutate() gives this view its own drawable state, so setting the color here does not
        // recolor other rows that use the same background resource.
        GradientDrawable ll = (GradientDrawable) helper.getView(R.id.headLL).getBackground().mutate();
        // icon holds a hex color without the leading '#'; for example "3F8EFC" becomes "#3F8EFC".
        // An empty value falls back to colorBackground.
        if (!TextUtils.isEmpty(item.icon)) {
            ll.setColor(Color.parseColor("#" + item.icon));
        } else {
            ll.setColor(ContextCompat.getColor(detailsView.getContext(), R.color.colorBackground));
        }

        final ImageView iv = helper.getView(R.id.h_community_ivId);
        // The badge shows nFirst when it is set, otherwise the first character of name; for
        // example "Sunrise Garden" gives "S".
        htextView.setText(Tool.isEmptyStr(item.nFirst) ? item.name.substring(0, 1) : item.nFirst);
        titleView.setText(item.name);
        detailsView.setText(item.momentCount);
        // memState 0 shows the add icon; any other value shows the quit icon.
        if (item.memState == 0) {
            iv.setImageResource(R.mipmap.h_community_add);
        } else {
            iv.setImageResource(R.mipmap.h_community_quit);
        }

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The memState read at tap time picks which request is sent, and it changes only
                // when a response succeeds.
                if (item.memState == 0) {
                    joinCommunity(item.id, new AdapterListener() {
                        @Override
                        public void onclickItem(int obj) {
                            // The captured item is updated when the response arrives, and the
                            // list is rebound so whichever view now shows it gets the new icon.
                            item.memState = 1;
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    quitCommunity(item.id, new AdapterListener() {
                        @Override
                        public void onclickItem(int obj) {
                            item.memState = 0;
                            notifyDataSetChanged();
                        }
                    });
                }
                // This runs as soon as the request is started, before any response. The callbacks
                // rebind the list again once the response arrives.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 添加社区
     */
    private void joinCommunity(String id, final AdapterListener listener) {
        CommunityClient.addCommunity(id, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // The listeners in convert do not read the argument 1; the call only signals
                // success before the toast.
                listener.onclickItem(1);
                ToastUtil.show("已加入");
            }

            @Override
            public void onNetError(int errorCode) {

            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 退出社区
     */
    private void quitCommunity(String id, final AdapterListener listener) {
        CommunityClient.quitCommunity(id, new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                // This is the same success path as joinCommunity, except that the listener in
                // convert sets memState back to 0.
                listener.onclickItem(1);
                ToastUtil.show("已退出");
            }

            @Override
            public void onNetError(int errorCode) {

            }

            @Override
            public void onStateError(int errorCode, String errorMsg) {

            }
        });
    }

}
