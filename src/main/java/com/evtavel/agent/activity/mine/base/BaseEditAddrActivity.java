/*
 * Abstract screen for picking one ProCityArea.City from a list. onCreate sets the layout and title
 * bar, reads an optional "data" extra into withId, then calls the subclass's getData. setData
 * fills the list. Tapping a row stores the city in selectedItem and calls onSelected. When a
 * started activity returns RESULT_OK with a "data" JSON string, the selected city's id and name
 * are added to it and passed to back.
 */
package com.evtavel.agent.activity.mine.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.evtavel.agent.R;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.ProCityArea;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.group.ItemRelativeLayout;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改地址基类
 */
public abstract class BaseEditAddrActivity extends BaseEditInfoActivity {
    private ListView listView;
    /**
     * Set on each row tap and read again in onActivityResult to add id and name to the returned
     * JSON.
     */
    public ProCityArea.City selectedItem;
    /**
     * Stays null when the starting intent has no "data" extra.
     */
    public String withId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_edit_addr);
        // Must run after setContentView, because initTop looks up R.id.title in this layout.
        initTop();
        listView = (ListView) findViewById(R.id.lv_mine_edit_addr);
        if(getIntent().hasExtra("data")) {
            withId = getIntent().getStringExtra("data");
        }
        // Called last so that listView is already assigned when the subclass calls setData.
        getData();
    }

    public void setTitle(String title) {
        AppTitleBar title1= (AppTitleBar) findViewById(R.id.title);
        title1.setTitle(title);
    }

    public void setData(List<ProCityArea.City> list) {
        listView.setAdapter(new BaseCommonAdapter<ProCityArea.City>(this,list,R.layout.item_city_textview) {
            @Override
            public void convert(ViewHolder holder, final ProCityArea.City item) {
                ItemRelativeLayout itemRelativeLayout=holder.getView(R.id.choice_cityItemRelativeLayout);
                // Shows name, or city when name is empty.
                itemRelativeLayout.setTitleStr(Tool.isEmptyStr(item.name)?item.city:item.name);
                itemRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedItem=item;
                        onSelected();
                    }
                });
            }
        });
    }

    public abstract void getData();

    public abstract void onSelected();

    @Override
    public void submit() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK&&data.hasExtra("data")) {
            try {
                JSONObject jsonObject=new JSONObject(data.getStringExtra("data"));
                // accumulate adds a key that is missing, but turns an existing value into a
                // JSONArray. For example, an incoming {"id":5} ends up with id as [5, selectedId].
                // A parse failure is printed and no result is set.
                jsonObject.accumulate("id",selectedItem.id);
                jsonObject.accumulate("name",selectedItem.name);
                back(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
