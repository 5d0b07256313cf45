/*
 * Edits the address part of a house listing (block, unit, room number, floor, facing) plus either
 * tags and build year or a payment type, and hands the edited values back to the caller. onCreate
 * reads the "tag" extra first, because initView uses it to pick the visible rows and setData2View
 * uses it to pick which extras to load. Tags are chosen on a separate screen started for result,
 * and setTags rebuilds the tag row from the "|"-joined id string that comes back. Saving writes
 * every field onto the same launching intent and finishes with result code 1011.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.base.PublishHouseBaseActivity;
import com.evtavel.agent.bean.TagsBean;
import com.evtavel.agent.net.GetHouseLabelClass;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.view.TagListView;
import com.evtavel.agent.view.TagView;

import java.util.ArrayList;
import java.util.List;

public class ComPanelHouseDetailsActivity extends PublishHouseBaseActivity
        implements View.OnClickListener {

    /**
     * The launching intent, used both as the source of the starting values and as the object the
     * save branch fills and hands back through setResult.
     */
    private Intent intent;
    private TagListView tagContainer; //标签容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_panle_detail);
        initAdv();
        initView();
        setData2View();
    }

    private void initAdv() {
        intent = getIntent();
        // An absent extra defaults to 0, the tag-and-year layout; only 0 and 1 change which rows
        // appear and which extras are read or written.
        tag = intent.getIntExtra("tag", 0);
    }

    private void initView() {
        tagContainer = (TagListView) findViewById(R.id.selectTagId);
        tagSelecter = (TextView) findViewById(R.id.select_tagId);
        hpub_panel_dongId = (EditText) findViewById(R.id.hpub_panel_dongId);
        hpub_panel_unitId = (EditText) findViewById(R.id.hpub_panel_unitId);
        hpub_panel_numId = (EditText) findViewById(R.id.hpub_panel_numId);
        hpub_panel_floorId = (TextView) findViewById(R.id.hpub_panel_floorId);
        hpub_panel_dirId = (TextView) findViewById(R.id.hpub_panel_dirId);
        hpub_panel_yearbId = (TextView) findViewById(R.id.hpub_panel_yearbId);
        hpub_panel_ptypeId = (TextView) findViewById(R.id.hpub_panel_ptypeId);

        tagSelecter.setOnClickListener(this);
        tagContainer.setOnClickListener(this);
        hpub_panel_floorId.setOnClickListener(this);
        hpub_panel_yearbId.setOnClickListener(this);
        hpub_panel_dirId.setOnClickListener(this);
        hpub_panel_ptypeId.setOnClickListener(this);
        // R.id.selectTagId is the id tagContainer was bound from, so this sets the same listener
        // on the container again.
        findViewById(R.id.selectTagId).setOnClickListener(this);

        //设置View显示 tag为1时显示付款方式，tag为0时显示标签和年代
        UITool.setViewGoneOrVisible(tag == 1,findViewById(R.id.hpub_panel_ptype_ll));
        UITool.setViewGoneOrVisible(tag == 1,findViewById(R.id.line_zhifu));
        UITool.setViewGoneOrVisible(tag == 0,findViewById(R.id.hboxId));
        UITool.setViewGoneOrVisible(tag == 0,findViewById(R.id.line_tag));
        UITool.setViewGoneOrVisible(tag == 0,findViewById(R.id.line_niandai));
        UITool.setViewGoneOrVisible(tag == 0,findViewById(R.id.hpub_panel_yearb_ll));
        //设置楼盘号地址获得Focus
        Tool.showSoftInput(hpub_panel_dongId);
    }



    private EditText hpub_panel_dongId, hpub_panel_unitId, hpub_panel_numId;
    private TextView hpub_panel_floorId, hpub_panel_dirId, hpub_panel_yearbId, hpub_panel_ptypeId;
    private TextView tagSelecter; // 标签
    /**
     * Current floor and total floors as strings; they stay empty unless both extras arrive
     * non-empty or the floor picker returns both values.
     */
    private String floorc = "";
    private String floora = "";

    private void setData2View() {
        if (tag == 0) {
            //显示标签容器，并列表显示已有标签
            trade = intent.getIntExtra("trade", 1);
            tagStr = intent.getStringExtra("tagId");
            String year = intent.getStringExtra("year");
            // A year of "0" counts as unset and leaves the field blank; otherwise e.g. "2005" is
            // shown as "2005年", whose first four characters the save branch later extracts.
            if (!Tool.isEmptyStr(year) && !TextUtils.equals(year, "0")) {
                hpub_panel_yearbId.setText(year + "年");
            }
            setTags(); //设置tag
        } else if (tag == 1) {
            String ptype = intent.getStringExtra("ptype");
            if (!Tool.isEmptyStr(ptype)) {
                // The payment extra must be an integer string; its label comes from getKeyByValue,
                // and an absent extra leaves the field blank.
                ptypeCurrentValue = Integer.parseInt(ptype);
                ptypeCurrentKey = getKeyByValue(ptypeCurrentValue);
            } else {
                ptypeCurrentKey = "";
            }
            hpub_panel_ptypeId.setText(ptypeCurrentKey);
        }

        hpub_panel_dongId.setText(Tool.isEmpty(intent.getStringExtra("dong")) ? "" : intent.getStringExtra("dong"));

        hpub_panel_unitId.setText(Tool.isEmptyStr(intent.getStringExtra("unit")) ? "" : intent.getStringExtra("unit"));

        hpub_panel_numId.setText(Tool.isEmpty(intent.getStringExtra("num")) ? "" : intent.getStringExtra("num"));

        // Both floor extras must be non-empty, and the text appears only if neither is "0"; e.g.
        // floorc "3" and floora "18" display as "第3层 共18层".
        if (!Tool.isEmptyStr(intent.getStringExtra("floorc")) && !Tool.isEmptyStr(intent.getStringExtra("floora"))) {
            floorc = Tool.isEmpty(intent.getStringExtra("floorc")) ? "" : intent.getStringExtra("floorc");
            floora = Tool.isEmpty(intent.getStringExtra("floora")) ? "" : intent.getStringExtra("floora");
            if (!floora.equals("0") && !floorc.equals("0")) {
                hpub_panel_floorId.setText("第" + floorc + "层" + " 共" + floora + "层");
            }
        }

        // A facing of "0" is treated like a missing one; otherwise the number is parsed, kept in
        // dirCurrentValue for saving, and mapped to its label.
        if (!Tool.isEmptyStr(intent.getStringExtra("dir")) && !intent.getStringExtra("dir").equals("0")) {
            dirCurrentValue = Integer.parseInt(intent.getStringExtra("dir"));
            dirCurrentKey = getDirKeyByValue(dirCurrentValue);
            hpub_panel_dirId.setText(dirCurrentKey);
        } else {
            hpub_panel_dirId.setText("");
        }
    }



    private String tagStr;
    private List<TagsBean> currentTagLists = new ArrayList<>();
    /**
     * Shows either the tag row or the plain selector text, never both. For a tagStr such as "3|7",
     * each piece is parsed as an integer and matched by id against the labels for this community,
     * trade and type; matches are appended in tagStr order, and ids with no matching label are
     * dropped.
     */
    private void setTags() {
        if (!Tool.isEmptyStr(tagStr)) {
            tagSelecter.setVisibility(View.GONE);
            tagContainer.setVisibility(View.VISIBLE);
            String[] tagIds = tagStr.split("\\|");
            List<TagsBean> mLists = new ArrayList<>();
            mLists.addAll(GetHouseLabelClass.findTags(communityId, trade, intent.getStringExtra("type")));
            // Cleared first because setTags runs again after each selection result, and the list
            // would otherwise keep the previous tags.
            currentTagLists.clear();
            for (int i = 0; i < tagIds.length; i++) {
                int tagId = Integer.parseInt(tagIds[i]);
                for (int j = 0, sizej = mLists.size(); j < sizej; j++) {
                    if (tagId == mLists.get(j).getId()) {
                        currentTagLists.add(mLists.get(j));
                        break;
                    }
                }
            }
            tagContainer.setTags(currentTagLists);
        } else { //隐藏容器，只显示选择功能
            tagSelecter.setVisibility(View.VISIBLE);
            tagContainer.setVisibility(View.GONE);
        }

        // Tapping any shown tag reopens the selector instead of acting on that single tag.
        tagContainer.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tag, TagsBean tagsBean) {
                startSelectTagForResult();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 201 answered with 2010 is handled; any other result, including a
        // cancel, leaves the current tags as they are.
        if (requestCode == 201 && resultCode == 2010) {
            tagStr = data.getStringExtra("tagStr");
            setTags();
        }
    }

    private void startSelectTagForResult () {
        Intent selectTag = new Intent(this, ComPanelSelectLabelActivity.class);
        selectTag.putExtra("tag", 0);
        selectTag.putExtra("tagStr", tagStr);
        selectTag.putExtra("trade",trade);
        selectTag.putExtra("type",this.intent.getStringExtra("type"));
        startActivityForResult(selectTag, 201);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hpub_panel_yearbId: // 年代

                Tool.hideSoftInput(hpub_panel_floorId);
                showBuildYearSelecter(new StrDataListence() {
                    @Override
                    public void success(String year) {
                        hpub_panel_yearbId.setText(year);
                    }
                });
                break;
            case R.id.hpub_panel_floorId: // 楼层
                Tool.hideSoftInput(hpub_panel_floorId);
                showFloorView(new GetTwoStrData() {
                    @Override
                    public void success(String c, String a) {
                        // The text and stored values change only when both numbers come back
                        // non-empty, so a half-filled pick keeps the earlier floor.
                        if (!Tool.isEmptyStr(c) && !Tool.isEmptyStr(a)) {
                            floorc = c;
                            floora = a;
                            hpub_panel_floorId.setText("第" + floorc + "层 共" + floora + "层");
                        }
                    }
                });
                Tool.hideSoftInput(hpub_panel_numId);
                break;
            case R.id.hpub_panel_ptypeId: // 付款
                showPayType(new GetDataListence() {
                    @Override
                    public void success() {
                        hpub_panel_ptypeId.setText(ptypeCurrentKey);
                    }
                });
                break;
            case R.id.hpub_panel_dirId: // 楼盘朝向
                showdirDialog(new DirDataListence() {
                    @Override
                    public void success() {
                        hpub_panel_dirId.setText(dirCurrentKey);
                    }
                });
                break;
            case R.id.house_publishId: // 保存

                intent.putExtra("dong", Tool.isEmptyStr(hpub_panel_dongId.getText().toString()) ? "" : hpub_panel_dongId.getText().toString()); // dong
                intent.putExtra("unit", Tool.isEmptyStr(hpub_panel_unitId.getText().toString()) ? "" : hpub_panel_unitId.getText().toString()); // unit
                intent.putExtra("num", Tool.isEmptyStr(hpub_panel_numId.getText().toString()) ? "" : hpub_panel_numId.getText().toString()); // num
                // Floor and facing are sent from the stored fields, not the text, and sent as
                // empty while their text is blank; e.g. "第3层 共18层" sends floorc "3" and floora
                // "18".
                intent.putExtra("floorc", Tool.isEmptyStr(hpub_panel_floorId.getText().toString()) ? "" : floorc); // floorc楼层
                intent.putExtra("floora", Tool.isEmptyStr(hpub_panel_floorId.getText().toString()) ? "" : floora); // floora共多少层
                intent.putExtra("dir", Tool.isEmptyStr(hpub_panel_dirId.getText().toString()) ? "" : String.valueOf(dirCurrentValue)); // 楼盘朝向
                if (this.tag == 0) {
                    intent.putExtra("tagId", Tool.isEmptyStr(tagStr) ? "" : tagStr);
                    // Keeps only the first four characters of the shown year, e.g. "2005年" becomes
                    // "2005", so a non-empty year text must be at least four characters long.
                    intent.putExtra("year", Tool.isEmptyStr(hpub_panel_yearbId.getText().toString()) ? "" : hpub_panel_yearbId.getText().toString().substring(0, 4));
                } else if (this.tag == 1) {
                    intent.putExtra("ptype", Tool.isEmptyStr(hpub_panel_ptypeId.getText().toString()) ? "" : String.valueOf(ptypeCurrentValue));
                }
                // Because this is the launching intent, the result carries every extra it arrived
                // with plus the updated fields.
                setResult(1011, intent);
                finish();
                break;
            case R.id.select_tagId: //标签
                startSelectTagForResult();
                break;
            case R.id.selectTagId: //标签
                startSelectTagForResult();
                break;
            default:
                break;
        }
    }
}
