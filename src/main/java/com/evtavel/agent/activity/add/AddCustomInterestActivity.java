/*
 * Lets the user choose up to five interest tags and saves them to the server as one pipe-joined
 * string. initData merges three sources into list: the server's tag list, custom tags stored
 * locally under an account-specific key, and any server-selected tag found in neither. It then
 * builds one tag view per entry and highlights the selected ones. Index i in list, child i of
 * containerView and the tag on that child's TextView must stay in step, because click, long-press
 * and result handling look views up by index. The edit row opens AddInfoActivity to add a custom
 * tag, long press deletes a locally stored tag, and the title's right button submits.
 */
package com.evtavel.agent.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.bean.Interest;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.ImomAddClient;
import com.evtavel.agent.net.PersonDataClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.group.AutoContainerView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCustomInterestActivity extends BaseActivity {
    /**
     * Every tag shown, in the same order as the children of containerView.
     */
    private List<Interest> list = new ArrayList<>();
    /**
     * Custom tags persisted for this account; also present in list.
     */
    private List<Interest> locaList = new ArrayList<>();
    private AutoContainerView containerView;
    /**
     * Names of the selected tags; taps and the edit row stop adding at five.
     */
    private List<String> selectList = new ArrayList<>();
    private AppTitleBar titleBar;
    private LinearLayout editLl;
    /**
     * Cleared while a save request is in flight so repeated taps send nothing.
     */
    private boolean canClick = true;
    private String accId;
    private View mBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_interest);
        initView();
        initListence();
        initData();
    }


    private void initView() {
        initChangeHolder();
        mBody = findViewById(R.id.body);
        accId = UserInfoValue.get().accid;
        editLl = (LinearLayout) findViewById(R.id.edit_ll);
        titleBar = (AppTitleBar) findViewById(R.id.titleBar);
        containerView = (AutoContainerView) findViewById(R.id.auto_container_view);
    }


    private void initListence() {
        titleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // Taps cap the selection at five, but initData selects every tag the server
                // reports without a limit, so this check also blocks more than five here.
                if (!Tool.isEmptyList(selectList) && selectList.size() > 5) {
                    ToastUtil.show("至多选择五个");
                    return;
                }
                // Joins the names with a pipe and drops the trailing one, e.g. a, b gives a|b; an
                // empty selection leaves the buffer empty and only a toast is shown.
                StringBuffer sb = new StringBuffer();
                for (String s :
                        selectList) {
                    sb.append(s).append("|");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    interest(sb.toString());
                } else {
                    toast("兴趣标签不能为空");
                }
            }
        });
        editLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses five or more because the tag typed on the next screen is selected on
                // return.
                if (!Tool.isEmptyList(selectList) && selectList.size() >= 5) {
                    ToastUtil.show("至多选择五个");
                    return;
                }
                Intent intent = new Intent(AddCustomInterestActivity.this, AddInfoActivity.class);
                intent.putExtra("which", 2);
                // Request 111 is matched in onActivityResult together with result code 222.
                startActivityForResult(intent, 111);
            }
        });
    }

    private void initData() {
        getChangeHolder().showLoadingView();
        ImomAddClient.getInterestList(new Client.RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                getChangeHolder().showDataView(mBody);
                List<Interest> list = JSON.parseArray(jsonObject.getString("data"), Interest.class);
                String interest = jsonObject.getString("interest");
                // Locally saved custom tags are stored under the account id plus a fixed suffix.
                List<Interest> localInterrestList = (List<Interest>) AppLocalValue.getSingleObject(accId + "add_defalue_interest", Interest.class);
                AddCustomInterestActivity.this.list.clear();
                AddCustomInterestActivity.this.list.addAll(list);
                List<String> selectList = new ArrayList<>();
                //服务器返回的已设定标签
                if (!Tool.isEmptyStr(interest)) {
                    // split takes a regular expression, so the pipe is escaped to split on the
                    // literal character.
                    String[] strings = interest.split("\\|");
                    for (String s :
                            strings) {
                        selectList.add(s);
                    }
                }
                //存到本地中已经设定的标签
                if (localInterrestList != null) {
                    locaList = localInterrestList;
                    AddCustomInterestActivity.this.list.addAll(localInterrestList);
                }
                // Any server-selected tag that is in neither list is added as a new Interest so it
                // can still be shown and selected. isInc is reset after each tag.
                boolean isInc = false;
                for (String str : selectList) {
                    for (Interest interestT :
                            AddCustomInterestActivity.this.list) {
                        if (TextUtils.equals(interestT.name, str)) {
                            isInc = true;
                            break;
                        }
                    }
                    if (!isInc) {
                        Interest interest1 = new Interest(str);
                        locaList.add(interest1);
                        AddCustomInterestActivity.this.list.add(interest1);
                    }
                    isInc = false;
                }
                if (!Tool.isEmptyList(AddCustomInterestActivity.this.list)) {
                    // addView(i) must run before child i is styled. The labelled continue skips
                    // the rest of the inner scan once a match is found.
                    loop:
                    for (int i = 0; i < AddCustomInterestActivity.this.list.size(); i++) {
                        String string = AddCustomInterestActivity.this.list.get(i).name;
                        addView(i);
                        for (String str : selectList) {
                            if (string.equals(str)) {
                                AddCustomInterestActivity.this.selectList.add(AddCustomInterestActivity.this.list.get(i).name);
                                ((ViewGroup) containerView.getChildAt(i)).getChildAt(0).setBackgroundResource(R.drawable.shape_blue_stoke_ra);
                                ((TextView) ((ViewGroup) containerView.getChildAt(i)).getChildAt(0)).setTextColor(getResources().getColor(R.color.blue_1ea1f3));
                                continue loop;
                            }
                        }
                    }
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                getChangeHolder().showErrorView(-1);
            }

            @Override
            public void onNetError(int code) {
                getChangeHolder().showErrorView(-1);
            }
        });
    }

    /**
     * Inflates one tag item and appends it to containerView, so it must be called in list order.
     * The TextView's tag stores pos, which the handlers use to find both the list entry and the
     * child view.
     */
    private void addView(final int pos) {

        View inflate = View.inflate(this, R.layout.item_text_gridview, null);
        TextView textView = (TextView) inflate.findViewById(R.id.textView);
        textView.setText("" + list.get(pos).name);
        textView.setTag(pos);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                // Tapping a selected tag deselects it and greys it out; tapping an unselected one
                // selects it unless five are already chosen.
                if (selectList.contains(list.get(index).name)) {
                    selectList.remove(list.get(index).name);
                    ((ViewGroup) containerView.getChildAt(index)).getChildAt(0).setBackgroundResource(R.drawable.shape_gray_stoke_ra);
                    ((TextView) ((ViewGroup) containerView.getChildAt(index)).getChildAt(0)).setTextColor(ContextCompat.getColor(AddCustomInterestActivity.this, R.color.textColor97));
                } else {
                    if (selectList.size() == 5) {
                        ToastUtil.show("至多选择五个");
                        return;
                    }
                    selectList.add(list.get(index).name);
                    ((ViewGroup) containerView.getChildAt(index)).getChildAt(0).setBackgroundResource(R.drawable.shape_blue_stoke_ra);
                    ((TextView) ((ViewGroup) containerView.getChildAt(index)).getChildAt(0)).setTextColor(ContextCompat.getColor(AddCustomInterestActivity.this, R.color.colorBackground));

                }
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only tags whose text matches a locally saved custom tag are deleted;
                // long-pressing a server tag changes nothing. Returning true consumes the press so
                // the click handler does not also fire.
                if (v instanceof TextView) {
                    TextView textView1 = (TextView) v;
                    String s = textView1.getText().toString().trim();
                    boolean isLocal = false;
                    for (Interest interest : locaList) {
                        if (TextUtils.equals(interest.name, s)) {
                            isLocal = true;
                            // The loop breaks right after removing, which avoids the
                            // ConcurrentModificationException a for-each would throw if it kept
                            // iterating.
                            locaList.remove(interest);
                            AppLocalValue.saveSingleObject(accId + "add_defalue_interest", locaList);
                            break;
                        }
                    }
                    int ingex=-1;
                    if (isLocal) {
                        // The list index found here is also the child index, because list and
                        // containerView are kept in the same order.
                        for (int i=0;i<list.size();i++) {
                            Interest interest =list.get(i);
                            if (TextUtils.equals(interest.name, s)) {
                                list.remove(interest);
                                ingex=i;
                                break;
                            }
                        }
                        if (selectList.contains(s)) {
                            selectList.remove(s);
                        }
                        if (ingex!=-1){
                            containerView.removeView(containerView.getChildAt(ingex));
                            // keep the tags of the following items in line with their new positions
                            for (int j = ingex; j < containerView.getChildCount(); j++) {
                                ((ViewGroup) containerView.getChildAt(j)).getChildAt(0).setTag(j);
                            }
                        }
                    }
                    return true;
                }
                return true;
            }
        });
        containerView.addView(inflate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the custom-interest result from AddInfoActivity is handled here; other results and
        // cancels are ignored.
        if (requestCode == 111 && resultCode == 222) {
            String aaa = data.getStringExtra("data");
            // If the typed name already exists, it is selected (unless already selected) and the
            // method stops. Otherwise it is appended as a new, selected tag and saved locally.
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(list.get(i).name, aaa)) {
                    if (!selectList.contains(aaa)) {
                        selectList.add(aaa);
                        ((ViewGroup) containerView.getChildAt(i)).getChildAt(0).setBackgroundResource(R.drawable.shape_blue_stoke_ra);
                        ((TextView) ((ViewGroup) containerView.getChildAt(i)).getChildAt(0)).setTextColor(ContextCompat.getColor(AddCustomInterestActivity.this, R.color.colorBackground));
                    }
                    return;
                }
            }
            selectList.add(aaa);
            Interest interest = new Interest(aaa);
            list.add(interest);
            // addView appends at the end, so the new child's index is list.size() - 1, matching
            // the new list entry.
            addView(list.size() - 1);
            ((ViewGroup) containerView.getChildAt(list.size() - 1)).getChildAt(0).setBackgroundResource(R.drawable.shape_blue_stoke_ra);
            ((TextView) ((ViewGroup) containerView.getChildAt(list.size() - 1)).getChildAt(0)).setTextColor(ContextCompat.getColor(AddCustomInterestActivity.this, R.color.colorBackground));
            cheakHadSave(interest);
        }
    }


    /**
     * canClick is flipped here and flipped back in every callback, so exactly one save can be in
     * flight. On success the joined string goes back to the caller as the data extra with
     * RESULT_OK.
     */
    private void interest(final String interest) {
        if (!canClick)
            return;
        canClick = !canClick;
        showWaitDialog();
        PersonDataClient.editInfo(UserInfoValue.get().accid, UserInfoValue.get().access_token, "interest", "" + interest,
                new Client.RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        canClick = !canClick;
                        dismissWaitDialog();
                        Intent intent = new Intent();
                        intent.putExtra("data", interest);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onStateError(int code, String msg) {
                        canClick = !canClick;
                        dismissWaitDialog();
                        toast(msg);
                    }

                    @Override
                    public void onNetError(int code) {
                        canClick = !canClick;
                        dismissWaitDialog();
                        toast(Tool.ERROR_STE);
                    }
                });
    }

    /**
     * Reads the stored custom tags again and appends the interest unless List.contains, which
     * compares with Interest.equals, finds it. The updated list is saved back under the same key,
     * and the tag is also added to locaList.
     */
    private void cheakHadSave(Interest interest) {
        List<Interest> interests = (List<Interest>) AppLocalValue.getSingleObject(accId + "add_defalue_interest", Interest.class);
        boolean isInc = false;
        if (interests != null) {
            isInc = interests.contains(interest);
        } else {
            interests = new ArrayList<>();
        }
        if (!isInc) {
            locaList.add(interest);
            interests.add(interest);
            AppLocalValue.saveSingleObject(accId + "add_defalue_interest", interests);
        }
    }

    @Override
    public void onErrorViewRefresh() {
        super.onErrorViewRefresh();
        // Reloads the whole tag list after the user retries from the error view.
        initData();
    }
}
