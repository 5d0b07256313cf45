/*
 * Lets a user write a post of up to 200 characters, with picked images, for a community or a
 * circle, and upload it. start packs the city, parent, tag and request code into the intent.
 * onCreate reads them back, maps parentType to type, and then initView and initListence wire up
 * the editor, the image grid and the title bar. The title bar's right button validates the input
 * and calls postFile, whose callback either broadcasts the created post on RxBus and finishes, or
 * reports the error. Unsent text is kept per user and parent under a local key built from accId,
 * parentId and a fixed suffix; it is restored on open and cleared after a successful post.
 */
package com.evtavel.agent.activity.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.IMomentReleaseAdapter;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.bean.CommunityBean;
import com.evtavel.agent.broadcast.RxBus;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.listencer.DeleReleseImagLisener;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.listencer.UpFileListence;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.umeng.Um;
import com.evtavel.agent.view.scroview.NoScrollGv;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

public class CommuntityReleaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code from the launching intent, defaulting to 1010; it is also used as the result
     * code when a 520 error closes the screen.
     */
    private int requestCode;
    private String accId;
    private CommuntityReleaseActivity context;
    private AppTitleBar titleBar;
    private EditText editText;
    private TextView textView;
    private RelativeLayout goToSelecTabel;
    private TextView textTablName, tv_fabu;
    private LinearLayout fubuBody;
    private NoScrollGv noScrollGV;

    private String replyAccId = "";
    private String cityId;
    private String city;
    private String parentId;//圈子、社区Id
    private String table;
    /**
     * Stays 0 when parentType is neither value. The checks in initView and postFile only test for
     * 2, so 0 is handled like 1 there, while onResume tests for 1.
     */
    private int type;//1：社区帖子 2:圈子帖子
    private String parentName;//1：社区名称 2：品牌名称
    private String parentType;//community 或 circle
    private String sort;
    /**
     * Comma-joined ids from the 112 result; it stays empty until then and is sent with every post.
     */
    private String communityIds = "";
    private String title = "";
    private String text = "";
    private IMomentReleaseAdapter adapter;
    private List<String> selectedPaths;
    /**
     * Guards the publish button. onError sets it back to true and a non-200 success leaves it
     * true, so only a post that went through blocks a second upload.
     */
    private boolean canClick = true;
    private ArrayList<CommunityBean> mDataCommunity = new ArrayList<>();

    /**
     * An empty cityId or cityName falls back to LocTool's current values. The tag is stored under
     * the "sort" key, and requestCode is both passed to startActivityForResult and stored in the
     * intent so the new screen can use it.
     */
    public static void start(BaseActivity out, String cityId, String cityName, String parentId, String tableName, String
            parentType, String parentName, int requestCode) {
        Intent intent = new Intent(out, CommuntityReleaseActivity.class);
        cityId = TextUtils.isEmpty(cityId) ? LocTool.getCityId() : cityId;
        cityName = TextUtils.isEmpty(cityName) ? LocTool.getCityName() : cityName;
        intent.putExtra("cityId", cityId);
        intent.putExtra("city", cityName);
        intent.putExtra("parentId", parentId);
        intent.putExtra("sort", tableName);
        intent.putExtra("parentType", parentType);
        intent.putExtra("parentName", parentName);
        intent.putExtra("requestCode", requestCode);
        out.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communtity_release);
        context = this;

        Intent intent = getIntent();
        accId = UserInfoValue.get().accid;
        cityId = intent.getStringExtra("cityId");
        city = intent.getStringExtra("city");
        parentId = intent.getStringExtra("parentId");
        sort = intent.getStringExtra("sort");
        // "全部" ("all") is not treated as a tag, so it becomes an empty string; table then starts
        // empty and publishing is refused until a tag comes back from the 106 screen.
        if (TextUtils.equals(sort, "全部")) {
            sort = "";
        }
        table = sort;
        parentName = intent.getStringExtra("parentName");
        parentType = intent.getStringExtra("parentType");
        requestCode = intent.getIntExtra("requestCode", 1010);

        // "community" maps to 1 and "circle" to 2; any other value, or an empty one, leaves type
        // at 0.
        if (!TextUtils.isEmpty(parentType)) {
            if (TextUtils.equals(parentType, "community")) {
                type = 1;
            } else if (TextUtils.equals(parentType, "circle")) {
                type = 2;
            }
        }
        // initListence uses the views and adapter that initView creates, so it must run second.
        initView();
        initListence();
    }

    private void initView() {
        fubuBody = (LinearLayout) findViewById(R.id.fubuBody);
        tv_fabu = (TextView) findViewById(R.id.tv_func_fabu);
        fubuBody.setVisibility(View.GONE);
        titleBar = (AppTitleBar) findViewById(R.id.title);
        textView = (TextView) titleBar.findViewById(R.id.titleBar_rightTv);
        // The right title text starts in textColor61, and the listeners below switch it to
        // colorBackground once there is text or more than one adapter item.
        textView.setTextColor(ContextCompat.getColor(context, R.color.textColor61));

        goToSelecTabel = (RelativeLayout) findViewById(R.id.goToSelecTabel);
        textTablName = (TextView) findViewById(R.id.textTablName);

        textTablName.setText(sort);
        // Circle posts (type 2) hide the tag row; every other type shows it.
        goToSelecTabel.setVisibility(type == 2 ? View.GONE : View.VISIBLE);

        noScrollGV = (NoScrollGv) findViewById(R.id.noScrollGV);
        adapter = new IMomentReleaseAdapter(context, 2);
        noScrollGV.setAdapter(adapter);
        editText = (EditText) findViewById(R.id.editText);

        // Restores the draft saved by cheackExit for this user and parent and puts the cursor at
        // the end. For example, accId "u1" and parentId "c9" read the key
        // "u1c9save_community_text_key".
        String text = AppLocalValue.getString(accId + parentId + "save_community_text_key");
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setSelection(text.length());
        } else {
            AppLocalValue.deleteString(accId + parentId + "save_community_text_key");
        }
    }

    private void initListence() {
        goToSelecTabel.setOnClickListener(this);
        editText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable s) {
                // Non-blank text lights the right title text. Blank text leaves it lit only while
                // the adapter holds more than one item.
                String text = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                    // When the text passes 200 characters, the excess is cut from the field,
                    // keeping it at 200.
                    if (editText.getText().length() > 200) {
                        editText.getText().delete(200, editText.getText().length());
                        toast("最多可编辑200字");
                    }
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, adapter.getCount() == 1 ? R.color.textColor61 :
                            R.color.colorBackground));
                }
            }
        });

        adapter.setListener(new DeleReleseImagLisener() {
            @Override
            public void deleImg() {
                // After an image is removed, the right title text stays lit while the adapter has
                // more than one item; otherwise it follows whether the trimmed text is blank.
                if (adapter.getCount() > 1) {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorBackground));
                } else {
                    textView.setTextColor(TextUtils.isEmpty(editText.getText().toString().trim()) ? ContextCompat
                            .getColor(context, R.color.textColor61) : ContextCompat.getColor(context, R
                            .color.colorBackground));
                }
            }
        });

        titleBar.seTitletLeftClick(new AppTitleBar.TitleBarLeftClickListener() {
            @Override
            public void setLeftClick() {
                cheackExit();
            }
        });

        titleBar.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                // canClick becomes false once a code 200 response arrives.
                if (!canClick) {
                    toast("网络上传中...");
                    return;
                }
                // The checks run in this order: a post already accepted, no tag chosen, then
                // neither images nor text. Each one stops with a toast before postFile is called.
                if (TextUtils.isEmpty(table)) {
                    toast("您还没有选择帖子的标签");
                    return;
                }
                selectedPaths = adapter.getSelectedPaths();
                text = editText.getText().toString().trim();
                if (selectedPaths.size() == 0 && TextUtils.isEmpty(text)) {
                    toast("您还没有编辑要发布的内容");
                    return;
                }
                postFile(selectedPaths, text);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goToSelecTabel) {
            CommunityTableActivity.start(context, parentId, sort, 106);
        }
    }

    /**
     * Shows the wait dialog and sends the post. Circle posts (type 2) pass the tag in the table
     * slot and null for sort, and other types do the reverse; table and sort hold the same value
     * after onCreate and after each 106 result. Both callbacks dismiss the dialog.
     */
    public void postFile(List<String> selectedPaths, String text) {
        showWaitDialog();
        CommunityClient.postCommonMomments(title, text, type == 2 ? table : null, replyAccId, parentId, type == 2 ?
                null : sort, communityIds, parentType, parentName, selectedPaths, new UpFileListence() {
            @Override
            public void onSuccess(Object result) {
                dismissWaitDialog();
                JSONObject object = JSON.parseObject(result.toString());
                int code = object.getInteger("code");
                // On code 200 the draft key is removed and data.moment is parsed into a
                // CircleDetailInfo. That object is tagged with parentType, posted on RxBus, and
                // then the screen finishes. Any other code shows a publish-failed toast and leaves
                // canClick true so the user can retry.
                if (code == 200) {
                    canClick = false;
                    AppLocalValue.deleteString(accId + parentId + "save_community_text_key");
                    String data = JSON.parseObject(result.toString()).getString("data");
                    String moment = JSON.parseObject(data).getString("moment");
                    CircleDetailInfo circleDetailInfo = JSON.parseObject(moment, CircleDetailInfo.class);
                    circleDetailInfo.momentType = parentType;
                    RxBus.getInstance().post(circleDetailInfo);
                    finish();
                } else {
                    toast("发布失败，请重新发布");
                }

            }

            @Override
            public void onError(int state, String message) {
                dismissWaitDialog();
                // Resetting canClick lets the user press publish again. States -1 and 101 only
                // show a toast. State 520 shows the server message after a fixed prefix, returns
                // publishMode false with requestCode as the result code, and finishes. Any other
                // state only resets the button.
                canClick = true;
                if (state == -1) {
                    toast("发布失败，请重新发布");
                } else if (state == 520) {
                    toast("圈主刚设置了权限，您暂时" + message);
                    Intent intent = new Intent();
                    intent.putExtra("publishMode", false);
                    setResult(requestCode, intent);
                    finish();
                } else if (state == 101) {
                    toast("网络异常，请重试");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned data is applied.
        switch (requestCode) {
            case 106:
                if (data != null) {
                    // The chosen tag replaces both table and sort, so the next post and the next
                    // 106 launch both use it.
                    table = data.getStringExtra("sort");
                    sort = table;
                    textTablName.setText(table);
                }
                break;
            case 112:
                if (data != null) {
                    mDataCommunity.clear();
                    // Builds the id list. For example, ids "a" and "b" give "a,b,", and the
                    // trailing comma is removed to make "a,b". An empty list gives "" and clears
                    // tv_fabu.
                    mDataCommunity = data.getParcelableArrayListExtra("mDataCommunity");
                    StringBuffer stringBuffer = new StringBuffer();
                    for (CommunityBean c : mDataCommunity) {
                        stringBuffer.append(c.id);
                        stringBuffer.append(",");
                    }
                    if (stringBuffer.length() > 0) {
                        stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
                    }
                    communityIds = stringBuffer.toString();
                    if (!TextUtils.isEmpty(communityIds)) {
                        tv_fabu.setText("圈子,社区");
                    }else{
                        tv_fabu.setText("");
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // cheackExit finishes the activity itself or asks first
        cheackExit();
    }

    /**
     * With no images, the activity closes at once after saving the trimmed text as a draft, or
     * removing the draft when the text is blank. With images, a dialog asks whether to exit:
     * confirming finishes without touching the stored draft, and cancelling only closes the
     * dialog.
     */
    private void cheackExit() {
        //如果adapter中没有图片
        selectedPaths = adapter.getSelectedPaths();
        if (selectedPaths.size() == 0) {
            String text = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                AppLocalValue.putString(accId + parentId + "save_community_text_key", text);
            } else {
                AppLocalValue.deleteString(accId + parentId + "save_community_text_key");
            }
            finish();
        } else {
            new AlertDialog.Builder(context).setTitle("")
                    .setMessage("退出此次编辑？")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * onResume runs on every return to the screen, and this flag limits the call below to the
     * first one; it is set even when type is not 1.
     */
    private boolean hasUm = false;//只统计一次

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasUm) {
            //圈子或社区发布界面
            if (type == 1) {
                Um.get().eve_CommunityPub(context);
            }
            hasUm = true;
        }

    }
}
