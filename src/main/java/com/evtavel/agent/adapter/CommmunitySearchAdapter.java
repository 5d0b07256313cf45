/*
 * Binds CityArea search results to list rows, tinting in a fixed blue each character of a row's
 * name and address that also appears in the current search text. The owning activity calls setStr
 * with the query before the list is redrawn. setStr splits the query into single-character strings
 * held in mStringList, and showItemData compares each character of the row text against that list.
 * A query containing any ASCII letter leaves keyword empty, so rows then show plain text. Tapping
 * a row opens CommuntityShowActivity for that area's id.
 */
package com.evtavel.agent.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.community.CommmunitySearchActivity;
import com.evtavel.agent.activity.community.CommuntityShowActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.CityArea;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.UITool;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommmunitySearchAdapter extends BaseListViewAdapter<CityArea> {

    private CommmunitySearchActivity activity;

    /**
     * Empty means no highlighting; showItemData tests this before reading mStringList, so stale
     * entries left there are ignored while it is empty.
     */
    private String keyword = "";

    /**
     * One entry per UTF-16 char of keyword, rebuilt by setStr; a character repeated in the query
     * gives repeated entries.
     */
    private List<String> mStringList = new ArrayList<>();

    private List<String> hadCollComunityIds = new ArrayList<>();


    public CommmunitySearchAdapter(CommmunitySearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the stored ids with the given list's contents, so later changes to the caller's
     * list do not reach this adapter; a null list throws in addAll.
     */
    public void setHadCollCommunity(List<String> list) {
        hadCollComunityIds.clear();
        hadCollComunityIds.addAll(list);
    }

    /**
     * A null argument throws inside judgeContainsStr. Example: "12" gives keyword "12" and list
     * ["1","2"], while "a1" only clears keyword.
     */
    public void setStr(String s) {
        if (judgeContainsStr(s)) {
            keyword = "";
        } else {
            keyword = s;
            // Cleared here so characters from an earlier query do not keep highlighting.
            mStringList.clear();
            for (int i = 0; i < keyword.length(); i++) {
                mStringList.add(keyword.substring(i, i + 1));
            }
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.item_search_community;
    }

    @Override
    public Object createViewHolder(View convertView, int position) {
        return new ViewHolder(convertView);
    }

    @Override
    public void showItemData(Object viewHolder, final int position, final CityArea data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The name is first set as plain text and replaced by the span version only when
        // non-empty, so null or empty names still reset a recycled row.
        if (TextUtils.isEmpty(keyword)) {
            holder.ivName.setText(data.name);
        } else {
            List<Integer> isShopChangeRed = new ArrayList<>();
            holder.ivName.setText(data.name);
            if (!TextUtils.isEmpty(data.name)) {
                // Index i is recorded once per matching query character, so a character repeated
                // in the query adds the same index twice and an identical extra span with no
                // visible change.
                for (int i = 0; i < data.name.length(); i++) {
                    for (String str : mStringList) {
                        String itemname = data.name.substring(i, i + 1);
                        if (TextUtils.equals(str, itemname)) {
                            isShopChangeRed.add(i);
                        }
                    }
                }
                SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(data.name);
                for (int i = 0; i < isShopChangeRed.size(); i++) {
                    // Each span covers exactly one char, from i to i+1, and the color is resolved
                    // from the activity for every span.
                    spannableStringBuilder1.setSpan(new ForegroundColorSpan(
                                    ContextCompat.getColor(activity, R.color.blue_1ea1f3)),
                            isShopChangeRed.get(i), isShopChangeRed.get(i) + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.ivName.setText(spannableStringBuilder1);
            }
        }
        // The address goes through the same matching as the name above, with its own index list.
        if (TextUtils.isEmpty(keyword)) {
            holder.ivAddress.setText(data.address);
        } else {
            List<Integer> isShopChangeRed = new ArrayList<>();
            holder.ivAddress.setText(data.address);
            if (!TextUtils.isEmpty(data.address)) {
                // Example: query "12" and address "Room 121" yield indexes 5, 6 and 7, so "121" is
                // tinted while "Room " stays plain.
                for (int i = 0; i < data.address.length(); i++) {
                    for (String str : mStringList) {
                        String itemname = data.address.substring(i, i + 1);
                        if (TextUtils.equals(str, itemname)) {
                            isShopChangeRed.add(i);
                        }
                    }
                }
                SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(data.address);
                for (int i = 0; i < isShopChangeRed.size(); i++) {
                    spannableStringBuilder1.setSpan(new ForegroundColorSpan(
                                    ContextCompat.getColor(activity, R.color.blue_1ea1f3)),
                            isShopChangeRed.get(i), isShopChangeRed.get(i) + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.ivAddress.setText(spannableStringBuilder1);
            }
        }
        // A new listener is set on each bind so a recycled row opens the id of the data it now
        // shows.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommuntityShowActivity.start(activity, data.id);
            }
        });
    }

    /**
     * True when the string has at least one ASCII letter anywhere; matches() must cover the whole
     * string, hence the leading and trailing .*. The pattern is compiled again on each call.
     */
    private boolean judgeContainsStr(String str) {
        String regex = ".*[a-zA-Z]+.*";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * Holds the three row views looked up once per inflated row through createViewHolder.
     */
    class ViewHolder {
        TextView ivName;
        TextView ivAddress;
        LinearLayout item;

        public ViewHolder(View convertView) {
            ivName = (TextView) convertView.findViewById(R.id.ivName);
            ivAddress = (TextView) convertView.findViewById(R.id.ivAddress);
            item = (LinearLayout) convertView.findViewById(R.id.item);
        }
    }

    private void addAttion(final String communtityId, final String titles, final String address, final View mImageTextButton) {
        if (AgentTool.cheakAgentState(activity)) {
            activity.showWaitDialog();
            CommunityClient.addCommunity(communtityId, new Client.RequestCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    activity.dismissWaitDialog();
                    if (result.has("errorEng")) {
                        UITool.showTitleDialog((BaseActivity) DeviceConfig.context, "您已发送过申请，社区正在审核");

                    } else {
                        mImageTextButton.setVisibility(View.GONE);
                        hadCollComunityIds.add(communtityId);
                    }
                }

                @Override
                public void onNetError(int code) {

                }

                @Override
                public void onStateError(int code, String msg) {

                }
            });

        }
    }
}
