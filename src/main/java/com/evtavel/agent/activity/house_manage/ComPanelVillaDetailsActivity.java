/*
 * Lets the user set floor, orientation, building type, build year and tags for a listing being
 * published, prefilled from the launching intent, and hands the values back to the caller. The
 * type extra picks the layout: "3051"/"3052" show orientation and a current/total floor pair,
 * while "3041"/"3042" show building type and a total floor only. onCreate must read the extras
 * first, then bind views, then fill them, because both later steps branch on type and write into
 * the bound views. Tags are resolved against tagData, which is loaded from GetHouseLabelClass or
 * fetched when that returns an empty list. Tag editing is delegated to
 * ComPanelSelectLabelActivity, and the publish button writes everything back into the incoming
 * intent as the result.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.base.PublishHouseBaseActivity;
import com.evtavel.agent.bean.TagsBean;
import com.evtavel.agent.net.GetHouseLabelClass;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.view.TagListView;
import com.evtavel.agent.view.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布房源 --> 楼层、朝向、年代等详情及标签
 * 
 */
public class ComPanelVillaDetailsActivity extends PublishHouseBaseActivity
		implements View.OnClickListener {

	private TextView hpub_panel_floorId;
	private TextView hpub_panel_dirId;
	private TextView hpub_panel_btypeId;
	private TextView hpub_panel_yearbId;
	private TagListView selectTagId;
	private TextView select_tagId;
	private Intent intent;
	/**
	 * Tag beans matching the ids in tagStr, in tagStr order; rebuilt on every setTags call.
	 */
	private List<TagsBean> currentTagLists = new ArrayList<>();
	/**
	 * Selected tag ids joined by "|", e.g. "12|7".
	 */
	private String tagStr = "";
	/**
	 * Current floor and total floor as entered; floorc stays empty for types that only record a
	 * total.
	 */
	private String floorc = "";
	private String floora = "";
	private String type;
	private List<TagsBean> tagData = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_com_panel_villa_details);
		initAdv();
		initView();
		setData2View();
		// An empty result means no tags are held locally for this community, trade and type. In
		// that case the header data is fetched and the lookup is repeated; a fetch error shows the
		// message and closes the screen.
		List<TagsBean> tags = GetHouseLabelClass.findTags(communityId, trade, type);
		if (Tool.isEmptyList(tags)){
			GetHouseLabelClass.getPublishHeader(communityId, new GetHouseLabelClass.OnGetDataListener() {
				@Override
				public void onSuccess() {
					tagData.addAll(GetHouseLabelClass.findTags(communityId, trade, type));
					setTags();
				}

				@Override
				public void onError(String msg) {
					toast(msg);
					finish();
				}
			});
		}else{
			tagData.addAll(tags);
			setTags();
		}
	}
	private void initAdv() {
		intent = getIntent();
		type = intent.getStringExtra("type");
		// trade is inherited from the base activity and defaults to 2 when the extra is absent.
		trade = intent.getIntExtra("trade", 2);
	}

	private void setData2View() {
		if(type.equals("3051") || type.equals("3052")){
			String dir = intent.getStringExtra("dir");
			// An empty or "0" orientation means none was chosen. Otherwise the numeric code is
			// parsed and turned into its label through the base class lookup.
			if (!Tool.isEmptyStr(dir) && !dir.equals("0")) {
				hpub_panel_dirId.setText(getDirKeyByValue(Integer.parseInt(dir)));
			} else {
				hpub_panel_dirId.setText("");
			}
			
			// The floor text is shown only when both values are present and non-zero, e.g. floorc
			// "5" and floora "18" give "第5层 共18层".
			if (!Tool.isEmptyStr(intent.getStringExtra("floorc")) && !Tool.isEmptyStr(intent.getStringExtra("floora"))) {
				floorc = Tool.isEmpty(intent
						.getStringExtra("floorc")) ? "" : intent
						.getStringExtra("floorc");
				floora = Tool.isEmpty(intent
						.getStringExtra("floora")) ? "" : intent
						.getStringExtra("floora");
						if (!floorc.equals("0") && !floora.equals("0")) {
							hpub_panel_floorId.setText("第" + floorc + "层 共" + floora
									+ "层");
						}

			}
			
		}else if(type.equals("3041") || type.equals("3042")){
			String buildType = intent
					.getStringExtra("buildType");// Get buildType
			if (!Tool.isEmptyStr(buildType)) {
				hpub_panel_btypeId.setText(getBuildKeyByValue(Integer
						.parseInt(buildType)));
			} else {
				hpub_panel_btypeId.setText("");
			}
			
			// These types carry only a total floor count, so "0" or empty leaves the field blank.
			if (!Tool.isEmptyStr(intent.getStringExtra("floora")) && !intent.getStringExtra("floora").equals("0")) {
				floora = intent.getStringExtra("floora");
				hpub_panel_floorId.setText("共" + floora + "层");
			}
			
		}
		
		// A year of "0" counts as unset; "2005" is shown as "2005年", which the publish branch
		// later cuts back to four characters.
		if (!Tool.isEmptyStr(intent.getStringExtra("buildYear")) && !intent.getStringExtra("buildYear").equals("0")) {
			hpub_panel_yearbId.setText(intent.getStringExtra("buildYear")
					+ "年");
		}
		tagStr = intent.getStringExtra("tagStr");
		
	}

	private void initView() {
		
		if(type.equals("3051") || type.equals("3052")){
			findViewById(R.id.hpub_panel_btype_ll).setVisibility(View.GONE);
			findViewById(R.id.line_chaoxiang).setVisibility(View.GONE);
			findViewById(R.id.hpub_panel_dir_ll).setVisibility(View.VISIBLE);
		}else if(type.equals("3041") || type.equals("3042")){
			findViewById(R.id.hpub_panel_btype_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.hpub_panel_dir_ll).setVisibility(View.GONE);
			findViewById(R.id.line_chaoxiang).setVisibility(View.GONE);
		}
		
		hpub_panel_floorId = (TextView) findViewById(R.id.hpub_panel_floorId);
		hpub_panel_dirId = (TextView) findViewById(R.id.hpub_panel_dirId);
		hpub_panel_btypeId = (TextView) findViewById(R.id.hpub_panel_btypeId);
		hpub_panel_yearbId = (TextView) findViewById(R.id.hpub_panel_yearbId);
		selectTagId = (TagListView) findViewById(R.id.selectTagId);
		select_tagId = (TextView) findViewById(R.id.select_tagId);
		hpub_panel_floorId.setOnClickListener(this);
		hpub_panel_dirId.setOnClickListener(this);
		hpub_panel_btypeId.setOnClickListener(this);
		hpub_panel_yearbId.setOnClickListener(this);
		select_tagId.setOnClickListener(this);
		selectTagId.setOnClickListener(this);
		findViewById(R.id.house_publishId).setOnClickListener(this);

	}

	/**
	 * 设置 标签数据
	 * 
	 */
	private void setTags() {

		// tagStr is split on a literal pipe, escaped because split takes a regex. Each id is
		// matched by value against tagData, and ids with no match are skipped. For example, "12|7"
		// gives the beans with ids 12 and 7, in that order.
		if (!Tool.isEmptyStr(tagStr)) {
			select_tagId.setVisibility(View.GONE);
			selectTagId.setVisibility(View.VISIBLE);
			String[] tagIds = tagStr.split("\\|");
			// Cleared first because this runs again after each return from the selector, and would
			// otherwise append duplicates.
			currentTagLists.clear();
			for (int i = 0; i < tagIds.length; i++) {
				int tagId = Integer.parseInt(tagIds[i]);
				for (int j = 0; j < tagData.size(); j++) {

					if (tagId == tagData.get(j).getId()) {
						currentTagLists.add(tagData.get(j));
						break;
					}
				}
			}
			selectTagId.setTags(currentTagLists);
		} else {
			select_tagId.setVisibility(View.VISIBLE);
			selectTagId.setVisibility(View.GONE);
		}
		// Tapping any shown tag reopens the selector instead of acting on that single tag.
		selectTagId.setOnTagClickListener(new TagListView.OnTagClickListener() {
			@Override
			public void onTagClick(TagView view, TagsBean tag) {
				startSelectTagForResult();
			}
		});

	}

	private void startSelectTagForResult() {
		Intent i = new Intent(ComPanelVillaDetailsActivity.this,
				ComPanelSelectLabelActivity.class);
		i.putExtra("tag", 1);
		// The current ids are passed so the selector starts from the present selection; request
		// code 201 is matched in onActivityResult.
		i.putExtra("tagStr", tagStr);
		i.putExtra("trade", trade);
		i.putExtra("type", type);
		startActivityForResult(i, 201);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 2010 replaces the selection, so any other result leaves tagStr and the
		// shown tags unchanged.
		if (requestCode == 201 && resultCode == 2010) {
			tagStr = data.getStringExtra("tagStr");
			setTags();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.hpub_panel_btypeId://建筑类型
			Tool.hideSoftInput(hpub_panel_floorId);
			// buildCurrentKey is a base-class field the dialog fills before calling success.
			showBuildTypeDialog(new GetDataListence() {
				@Override
				public void success() {
					hpub_panel_btypeId.setText(buildCurrentKey);
				}
			});

			break;
		case R.id.hpub_panel_dirId://朝向
			showdirDialog(new DirDataListence() {
				@Override
				public void success() {
					hpub_panel_dirId.setText(dirCurrentKey);
				}
			});
			break;
		case R.id.hpub_panel_floorId: //楼层
			
			// Types "3041"/"3042" pick a total floor only, so floorc is cleared to keep a stale
			// current floor from being returned.
			if(type.equals("3041") || type.equals("3042")){
				Tool.hideSoftInput(hpub_panel_floorId);
				showFloorView2(new StrDataListence() {
					@Override
					public void success(String floor) {
						floorc = "";
						floora = floor;
						hpub_panel_floorId.setText("共" +floora + "层");
					}
				});
				
			}else{
				Tool.hideSoftInput(hpub_panel_floorId);
				showFloorView(new GetTwoStrData() {

					@Override
					public void success(String c, String a) {

						// A pick missing either value is ignored, and the previous floors and text
						// stay.
						if (!Tool.isEmptyStr(c) && !Tool.isEmptyStr(a)) {
							floorc = c;
							floora = a;
							hpub_panel_floorId.setText("第" + floorc + "层 共"
									+ floora + "层");
						}

					}
				});
			}
			

			break;
		case R.id.hpub_panel_yearbId: //年代
			Tool.hideSoftInput(hpub_panel_floorId);
			showBuildYearSelecter(new StrDataListence() {
				@Override
				public void success(String year) {
					hpub_panel_yearbId.setText(year);
				}
			});
			break;
		case R.id.selectTagId: //标签
			startSelectTagForResult();
			break;
		case R.id.select_tagId: //选择标签
			startSelectTagForResult();
			break;

		case R.id.house_publishId: //发布
			
			if(type.equals("3051") || type.equals("3052")){
				// Orientation or building type is sent only when its label is non-empty, using the
				// code held by the base class, e.g. dirCurrentValue.
				intent.putExtra("dir", Tool.isEmptyStr(hpub_panel_dirId.getText().toString())?"":String.valueOf(dirCurrentValue));
			}else if(type.equals("3041") || type.equals("3042")){
				intent.putExtra("btype", Tool.isEmptyStr(hpub_panel_btypeId.getText().toString())?"":String.valueOf(buildCurrentValue));
			}
			
			intent.putExtra("tagStr",
					Tool.isEmptyStr(tagStr) ? "" : tagStr);
			
			// Both floors are sent as empty when the floor text is blank, even if floorc or floora
			// still hold values.
			intent.putExtra("cfloor", Tool.isEmptyStr(hpub_panel_floorId.getText().toString())?"":floorc);
			intent.putExtra("afloor", Tool.isEmptyStr(hpub_panel_floorId.getText().toString())?"":floora);
			// Only the first four characters of the year text are kept, so "2005年" becomes "2005".
			intent.putExtra("buildYear", Tool.isEmptyStr(hpub_panel_yearbId.getText().toString())?"":hpub_panel_yearbId.getText().toString().substring(0, 4));
			// The original launch intent, now carrying the edited extras, is returned with result
			// code 1011.
			setResult(1011, intent);
			finish();

			break;

		}
	}
	@Override
	public void pubSuccess() {
		
	}

}
