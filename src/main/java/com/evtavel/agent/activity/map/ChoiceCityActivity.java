/*
 * City picker screen. It shows the located city, recently chosen cities, hot cities, a
 * letter-grouped city list, and a search by pinyin initials. location, getNearUse, getProData and
 * getCityData each fill one part of the header or list. Every pick ends in saveNearUse, either
 * directly or through EditAddrCityActivity and onActivityResult. saveNearUse keeps the recent list
 * stored as comma-joined name/id pairs, broadcasts the choice, submits it, returns result 11 and
 * closes. The which extra changes the behaviour: 6 saves a serve city and starts a proof flow
 * instead, and 10086 hides the back arrow and makes the back key need two presses, which also
 * closes MainActivity.
 */
package com.evtavel.agent.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.MainActivity;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.mine.EditAddrCityActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.CityData;
import com.evtavel.agent.bean.CityInfo;
import com.evtavel.agent.bean.ProCityArea;
import com.evtavel.agent.net.LocClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ActivityManageUtil;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.AppLocalValue;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.PinYinUtils;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.loc.LocTool;
import com.evtavel.agent.utlis.loc.LocUtil;
import com.evtavel.agent.view.dialog.TitleTwoButtonDialog;
import com.evtavel.agent.view.group.AutoContainerView;
import com.evtavel.agent.view.group.ItemRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 选择城市
 */

public class ChoiceCityActivity extends BaseActivity {

    private ListView lv;
    private BaseCommonAdapter adapter;
    /**
     * Cities from the single-letter groups returned by getProSort; this backs the main list.
     */
    private List<ProCityArea.City> list = new ArrayList<>();
    private List<ProCityArea.City> hotList = new ArrayList<>();
    private EditText etSearch;
    private AutoContainerView hotCv;
    private AutoContainerView useCv;
    /**
     * Preference key for the recent-city string. The key is literally "user_near".
     */
    private final String USE_NEAR = "user_near";
    /**
     * Flat list of alternating entries: a name at an even index and its id at the next index.
     */
    private List<String> nearUseCity = new ArrayList<>();
    /**
     * Cursor that addUseView moves down two entries per call, starting from the last entry.
     */
    private int useIndex;
    private ListView lvSearch;
    /**
     * Letter groups from choiceCity, each with its cities' pinyin filled in; search mode 0 picks
     * from these.
     */
    private List<CityData> allCitys = new ArrayList<>();
    /**
     * Current search results; this list is the backing data of searchAdapter, so it is changed in
     * place.
     */
    private List<CityInfo> allCitysOne = new ArrayList<>();
    private BaseCommonAdapter searchAdapter;
    private String cityName;
    public TextView cityTv;
    private String cityId;
    private String lat;
    private String lon;
    private int which;
    /**
     * Stops getProData from starting a second request while one is still pending.
     */
    private boolean isLoadList;//是否正在加载中

    /**
     * The which value selects the screen mode, such as 6 or 10086.
     */
    public static void start(Activity activity, int which) {
        Intent intent = new Intent(activity, ChoiceCityActivity.class);
        intent.putExtra("which", which);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * The caller's requestCode is used, but this screen always answers with result code 11 from
     * saveNearUse.
     */
    public static void start2(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChoiceCityActivity.class);
        intent.putExtra("type", 101);
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_city);
        Intent intent = getIntent();
        which = intent.getIntExtra("which", 0);
        // Mode 6 opens with a two-button dialog over the picker.
        if (which == 6) {
            new TitleTwoButtonDialog(mBaseActivity).show();
        }
        lv = (ListView) findViewById(R.id.choice_cityLv);
        View headView = LayoutInflater.from(ChoiceCityActivity.this).inflate(R.layout.item_head_choice_city, null);
        etSearch = headView.findViewById(R.id.et_choice_search);
        hotCv = headView.findViewById(R.id.remen_acv);
        useCv = headView.findViewById(R.id.use_acv);
        cityTv = headView.findViewById(R.id.city_tv);
        View leftIv = findViewById(R.id.titleBar_leftIv);

        if (which == 10086) {  //禁止返回
            leftIv.setVisibility(View.GONE);
        } else {
            leftIv.setVisibility(View.VISIBLE);
        }

        location();

        // The header holds search, hot, recent and located-city views and scrolls with the main
        // list.
        lv.addHeaderView(headView);
        adapter = new BaseCommonAdapter<ProCityArea.City>(ChoiceCityActivity.this, list, R.layout.item_city_textview) {

            @Override
            public void convert(ViewHolder holder, final ProCityArea.City item) {
                ItemRelativeLayout itemLayout = holder.getView(R.id.choice_cityItemRelativeLayout);
                itemLayout.setTitleStr(item.name);
                itemLayout.setOnClickListener(new View.OnClickListener() {  //选择城市
                    @Override
                    public void onClick(View v) {
                        // Mode 6 passes which on to EditAddrCityActivity. Other modes pass 1572,
                        // the same request code that onActivityResult checks before reading the
                        // chosen city.
                        if (which == 6) {
                            EditAddrCityActivity.start(ChoiceCityActivity.this, item.id, which);
                        } else {
                            EditAddrCityActivity.start(ChoiceCityActivity.this, item.id, 4, 1572);
                        }

                    }
                });
            }
        };
        lv.setAdapter(adapter);

        lvSearch = (ListView) findViewById(R.id.choice__searchLv);
        searchAdapter = new BaseCommonAdapter<CityInfo>(ChoiceCityActivity.this, allCitysOne, R.layout.item_city_textview) {

            @Override
            public void convert(ViewHolder holder, final CityInfo item) {
                ItemRelativeLayout itemLayout = holder.getView(R.id.choice_cityItemRelativeLayout);
                itemLayout.setTitleStr(item.cityName);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveNearUse(item.cityName, item.cityId);
                    }
                });
            }
        };
        lvSearch.setAdapter(searchAdapter);


        getNearUse();
        int nearUCSize = nearUseCity.size();
        // Each pair becomes one view, shown newest first. For example, "北京,1,上海,2" gives 4 entries
        // and useIndex 3, so 上海 (id 2) is added before 北京 (id 1). An odd leftover entry gets no
        // view.
        for (int i = 0; i < nearUCSize / 2; i++) {
            addUseView();
        }
        getProData();
        getCityData();
        addListener();
    }

    /**
     * @describe 定位当前位置
     */
    private void location() {
        // The text is replaced by the result in either callback.
        cityTv.setText("定位中...");
        LocUtil.loc(ChoiceCityActivity.this, new LocUtil.OnLocResultListener() {
            @Override
            public void onSuccess(LocUtil.LocBean bean) {
                String c = bean.city;
                if (!Tool.isEmptyStr(c)) {
                    // A trailing "市" is dropped, e.g. "北京市" becomes "北京".
                    // An empty located city leaves the previous cityName in place.
                    if (c.endsWith("市")) {
                        cityName = c.substring(0, c.length() - 1);
                    } else {
                        cityName = c;
                    }
                    // A located city has no server id. The click below passes "-1", which
                    // saveNearUse turns into an empty id.
                    cityId = "";
                }
                cityTv.setText(Tool.isEmptyStr(cityName) ? "定位失败" : cityName);
                ((View) cityTv.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tool.isEmptyStr(cityName)) {//没定位到位置
                            location();
                        } else {
                            saveNearUse(cityName, "-1");
                        }
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                // Clearing the name makes the row show the failure text and makes a tap retry
                // location.
                cityName = "";
                cityTv.setText(Tool.isEmptyStr(cityName) ? "定位失败" : cityName);
                ((View) cityTv.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Tool.isEmptyStr(cityName)) {//没定位到位置
                            location();
                        } else {
                            saveNearUse(cityName, "-1");
                        }
                    }
                });
            }
        });
    }

    private void addListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the first two characters are used. Each change reruns mode 0 first, which
                // refills the results with the whole letter group before mode 1 narrows them.
                // Typing "bj", for example, takes the B group and then keeps the cities whose
                // pinyin contains J.
                if (s.length() == 0) {
                    lvSearch.setVisibility(View.GONE);
                }
                if (s.length() >= 1) {  //第一个拼音首字母
                    search(String.valueOf(s.charAt(0)), 0);
                }
                if (s.length() >= 2) {
                    search(String.valueOf(s.charAt(1)), 1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void search(String str, int i) {
        // The typed character is converted to pinyin before its first letter is compared.
        str = PinYinUtils.transformPinYin(str);
        if (i == 0) {
            for (int j = 0; j < allCitys.size(); j++) {
                // Mode 0 looks for the group whose aname equals the upper-cased first pinyin
                // letter. If no group matches, including before getCityData has answered, the
                // previous results stay on screen.
                if (allCitys.get(j).aname.equals(String.valueOf(str.charAt(0)).toUpperCase())) {
                    allCitysOne.clear();
                    allCitysOne.addAll(allCitys.get(j).val);
                    searchAdapter.notifyDataSetChanged();
                    lvSearch.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else if (i == 1) {
            // Mode 1 filters a copy, because the original list is cleared and then refilled.
            List<CityInfo> cols = new ArrayList<>();
            cols.addAll(allCitysOne);
            allCitysOne.clear();
            for (int j = 0; j < cols.size(); j++) {
                if (cols.get(j).pinyin.contains(String.valueOf(str.charAt(0)).toUpperCase())) {
                    allCitysOne.add(cols.get(j));
                }
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    public void saveNearUse(String name, String cityId) {
        // Mode 6 stores the name as the serve city and skips the recent list, broadcast and result
        // entirely.
        if (which == 6) {
            AgentTool.saveServeCity(name);
            AgentTool.startProve(mBaseActivity, name);
            finish();
            return;
        }

        // Removing the name at i shifts its id into index i, so the second remove at the same
        // index drops that id. The pair then moves to the end.
        if (nearUseCity.contains(name)) {
            int i = nearUseCity.indexOf(name);
            nearUseCity.remove(i);
            if (nearUseCity.size() != 0) {
                nearUseCity.remove(i);
            }
        } else if (nearUseCity.size() == 8) {//集合内保存的元素个数不能超过8个，所以如果达到了8个就从最开始位置移除
            nearUseCity.remove(0);
            nearUseCity.remove(0);
        }
        nearUseCity.add(name);//与nearUseCity.index对应，第index项存名字，第index+1项存id
        nearUseCity.add(cityId);
        // The joined string drops its final comma before it is stored.
        StringBuilder sb = new StringBuilder();
        for (String s : nearUseCity) {
            sb.append(s).append(",");
        }
        if (sb.length() > 0) {
            AppLocalValue.putString(USE_NEAR, sb.toString().substring(0, sb.length() - 1));
        }
        // The recent list keeps "-1", but the broadcast, the submit and the result all carry an
        // empty id.
        if (cityId.equals("-1"))  //数据为-1时替换
            cityId = "";
        if (!Tool.isEmptyStr(LocTool.getCityName()))  //如果当前保存的还有市
            Tool.setSelectTime();
        if (!TextUtils.isEmpty((CharSequence) LocTool.getGpsLanLog().get(0)) && !TextUtils.isEmpty((CharSequence) LocTool.getGpsLanLog().get(1)) && !TextUtils.isEmpty(LocTool.getGpsCityName())) {
            name.equals(LocTool.getGpsCityName());
        }
        // The broadcast goes out before the submit and the result, so listeners learn of the pick
        // even though the request may still be pending.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("ChoiceCityActivity_choiced"));
        LocClient.submitChosedCity(name, cityId);
        Intent intent = new Intent();
        intent.putExtra("cityName", name);
        intent.putExtra("cityId", cityId);
        // Result code 11 carries cityName and cityId extras to the caller.
        setResult(11, intent);

        finish();
    }

    public void getNearUse() {
        String nears = AppLocalValue.getString(USE_NEAR);
        if (nears != null) {
            // With no stored value, the list stays empty and useIndex stays 0.
            String[] s = nears.split(",");
            for (int i = 0; i < s.length; i++) {
                nearUseCity.add(s[i]);
            }
            useIndex = nearUseCity.size() - 1;
        }
    }

    private void addHotView(int i) {
        View view = View.inflate(ChoiceCityActivity.this, R.layout.item_text_gridview, null);
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(hotList.get(i).name + "");
        // The tag holds the index into hotList, and the click reads the name and id through it.
        textView.setTag(i);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                saveNearUse(hotList.get(tag).name, hotList.get(tag).id);
            }
        });
        hotCv.addView(view);
    }

    private void addUseView() {
        View view = View.inflate(ChoiceCityActivity.this, R.layout.item_text_gridview, null);
        final TextView textView = view.findViewById(R.id.textView);
        // Each call uses two entries from the end: the id becomes the tag and the name becomes the
        // text.
        textView.setTag(nearUseCity.get(useIndex--));
        textView.setText(nearUseCity.get(useIndex--));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNearUse(textView.getText().toString(), (String) textView.getTag());
            }
        });
        useCv.addView(view);
    }

    public void getProData() {
        if (isLoadList)
            return;
        isLoadList = true;
        LocClient.getProSort(new Client.RequestCallback<List<ProCityArea>>() {
            @Override
            public void onSuccess(List<ProCityArea> proCityAreas) {
                isLoadList = false;
                if (!Tool.isEmptyList(proCityAreas)) {
                    int size = proCityAreas.size();
                    try {
                        for (int i = 0; i < size; i++) {
                            // Groups whose aname is one character go to the main list, the "热门城市"
                            // group goes to the hot list, and all other groups are ignored.
                            if (proCityAreas.get(i).aname.length() == 1) {
                                list.addAll(proCityAreas.get(i).val);
                            } else if (proCityAreas.get(i).aname.equals("热门城市")) {
                                hotList.addAll(proCityAreas.get(i).val);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int hotSize = hotList.size();
                    for (int i = 0; i < hotSize; i++) {
                        addHotView(i);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                isLoadList = false;
                toast(msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadList = false;
                toast(Tool.ERROR_STE);
            }
        });
    }

    public void getCityData() {
        LocClient.choiceCity(new Client.RequestCallback<List<CityData>>() {
            @Override
            public void onSuccess(List<CityData> cityDatas) {
                if (!Tool.isEmptyList(cityDatas)) {
                    // The data is replaced rather than appended, so a later answer supersedes an
                    // earlier one.
                    allCitys.clear();
                    allCitys.addAll(cityDatas);
                    int allSize = allCitys.size();
                    int length;
                    for (int i = 0; i < allSize; i++) {
                        List<CityInfo> cols = allCitys.get(i).val;
                        length = cols.size();
                        for (int j = 0; j < length; j++) {
                            CityInfo city = cols.get(j);
                            // The pinyin computed here is what search mode 1 matches against.
                            city.pinyin = PinYinUtils.transformPinYin(city.cityName);
                        }
                    }
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                DLog.log("code:" + code + "--msg:" + msg);
            }

            @Override
            public void onNetError(int errorCode) {
                DLog.log("获取城市-网络故障");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 城市选择
        if (resultCode == RESULT_OK
                && requestCode == 1572
                && data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                String sCityName = jsonObject.getString("cityName");
                String sCityId = jsonObject.getString("cityId");
                saveNearUse(sCityName,sCityId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Set by the first back press in mode 10086 and cleared 1000 ms later.
     */
    private boolean doubleClick;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press only shows a toast. A second press within one second closes this
            // screen and MainActivity. Returning true consumes the key, so the default back
            // handling never runs in this mode.
            if (which == 10086) {  //禁止返回-返回键退出
                if (doubleClick) { //两次点击后返回
                    finish();
                    ActivityManageUtil.finishActivity(MainActivity.class); //销毁主活动
                } else {
                    doubleClick = true;
                    toast("再次点击退出");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleClick = false;
                        }
                    },1000L);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
