/*
 * Shows the publish tags for the inherited communityId, the trade and the type, and pre-selects
 * those whose ids appear in the pipe-separated "tagStr" extra. When the title bar's right button
 * is tapped, it returns the selected ids in the same format with result 2010. initData runs only
 * after GetHouseLabelClass.getPublishHeader reports success, and initData is also where the intent
 * field is set. If loading fails, the screen shows a toast and closes.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Intent;
import android.os.Bundle;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.base.PublishHouseBaseActivity;
import com.evtavel.agent.adapter.HouseLabelAdapter;
import com.evtavel.agent.bean.TagsBean;
import com.evtavel.agent.net.GetHouseLabelClass;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.listview.XListView;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 经纪人版 发布时有关标签
 */
public class ComPanelSelectLabelActivity extends PublishHouseBaseActivity {
    private XListView lv;
    private List<TagsBean> dataList = new ArrayList<>();
    private HouseLabelAdapter adapter;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_panel_select_label);
        initView();
        // The tag list is read only inside the success callback; the adapter stays empty until
        // then.
        GetHouseLabelClass.getPublishHeader(communityId, new GetHouseLabelClass.OnGetDataListener() {
            @Override
            public void onSuccess() {
                initData();
            }

            @Override
            public void onError(String msg) {
                toast(msg);
                ComPanelSelectLabelActivity.this.finish();
            }
        });

    }

    private void initView() {
        AppTitleBar title = (AppTitleBar) findViewById(R.id.title);
        title.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                setResultBack();
            }
        });
        lv = (XListView) findViewById(R.id.lvId);
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);
        adapter = new HouseLabelAdapter(this, dataList);
        lv.setAdapter(adapter);
    }

    private void initData() {
        intent = getIntent();
        // trade is inherited and becomes 2 when the extra is absent.
        trade = intent.getIntExtra("trade", 2);
        String type = intent.getStringExtra("type");
        dataList.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
        // 将选上的设置成true
        String tagStr = intent.getStringExtra("tagStr");
        if (!Tool.isEmptyStr(tagStr)) {
            // The pipe is escaped because split takes a regex. Each part must be an integer
            // string; for example, "3|7" selects the tags with ids 3 and 7. Ids that are not in
            // the list are skipped, and the inner loop stops at the first match.
            String[] split = tagStr.split("\\|");
            int i1 = split.length;
            int size = dataList.size();
            for (int i = 0; i < i1; i++) {
                int val = Integer.parseInt(split[i]);
                for (int j = 0; j < size; j++) {
                    if (val == dataList.get(j).getId()) {
                        dataList.get(j).setSelected(true);
                        break;
                    }
                }
            }
        } else {
            // Without tagStr, the selected flag is cleared on every tag.
            if (!Tool.isEmptyList(dataList)) {
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setSelected(false);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 返回前一个界面， 设置选中的信息
     */
    private void setResultBack() {
        // dataList is filled only in initData, which also sets intent, so this check keeps intent
        // from being null. An empty list, however, leaves the screen open with no result set.
        if (!Tool.isEmptyList(dataList)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dataList.size(); i++) {  // 遍历标签信息 获取选中的标签
                if (dataList.get(i).isSelected()) {
                    // Each id is written with a leading "|", and the first one is stripped below.
                    // For example, ids 3 and 7 give "|3|7", which becomes "3|7"; with no
                    // selection, "" is returned.
                    sb.append("|" + dataList.get(i).getId());
                }
            }
            String temp = sb.toString();
            if (!Tool.isEmptyStr(temp)) {
                temp = temp.substring(1, temp.length());
                intent.putExtra("tagStr", temp);
            } else {
                intent.putExtra("tagStr", "");
            }
            setResult(2010, intent);
            finish();

        }
    }

    @Override
    public void pubSuccess() {

    }

}
