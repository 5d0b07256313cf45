/*
 * Searches communities by name as the user types and shows the matches in a list. Each edit calls
 * CommunityClient.houseName with the current text. A non-empty reply fills the list through
 * ChoiceCommunityAdapter, and an empty one shows the change holder's empty view. Tapping a row
 * opens OnSaleHouseActivity with that community's name and id and the GPS city name. Pressing the
 * keyboard search action with non-empty text instead returns the keyword to the caller and closes
 * the screen.
 */
package com.evtavel.agent.activity.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.house.ChoiceCommunityAdapter;
import com.evtavel.agent.bean.Community;
import com.evtavel.agent.net.CommunityClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.loc.LocTool;

import java.util.List;

import org.json.JSONException;

public class SearchHouseActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Started for a result with request code 1, so this caller receives the keyword that
     * onEditorAction sets as the result.
     */
    public static void start(Activity activity, String type) {
        Intent intent = new Intent(activity, SearchHouseActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1);
    }
    /**
     * Uses plain startActivity, so the result set in onEditorAction reaches no caller when the
     * screen is opened this way.
     */
    public static void start(Context context,String type,boolean isHousePrice,boolean isCheckHousePrice){
        Intent intent=new Intent(context,SearchHouseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isHousePrice",isHousePrice);
        intent.putExtra("isCheckHousePrice",isCheckHousePrice);
        context.startActivity(intent);
    }

    private String mType;
    private EditText mEdt;
    private ListView mLv;
    private ChoiceCommunityAdapter mAdapter;
    private List<Community> mDataList;
    private boolean mIsHousePrice;
    private boolean mIsCheckHousePrice;
    private TextView mTvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_house);

        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        mIsHousePrice=intent.getBooleanExtra("isHousePrice",false);
        mIsCheckHousePrice=intent.getBooleanExtra("isCheckHousePrice",false);
        initView();
    }

    private void initView() {
        mEdt = (EditText) findViewById(R.id.edtSearchHouse_search_house_activity);
        // When isCheckHousePrice is true, this replaces the field's IME options with 0
        // (IME_ACTION_UNSPECIFIED). onEditorAction acts only on IME_ACTION_SEARCH.
        if (mIsCheckHousePrice){
            mEdt.setImeOptions(0);
        }
        mEdt.addTextChangedListener(this);
        mEdt.setOnEditorActionListener(this);
        mTvCancel = (TextView) findViewById(R.id.tvCancel_search_house_activity);
        mTvCancel.setOnClickListener(this);
        mLv = (ListView) findViewById(R.id.listView_search_house_activity);
        mLv.setOnItemClickListener(this);
        // Runs during onCreate, before any text change can start a request whose reply uses
        // getChangeHolder.
        initChangeHolder();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit sends a request, including when the text becomes empty. Replies may arrive in
        // any order; only a reply for the text currently typed decides what is shown.
        netVisit(mEdt.getText().toString());
    }

    private void netVisit(final String keyword) {
        // Sends "3" as the second argument only when mType is "3001", otherwise an empty string.
        // mType comes from the type extra and must be non-null here.
        CommunityClient.houseName(keyword, mType.equals("3001") ? "3" : "", new Client.RequestCallback<List<Community>>() {
            @Override
            public void onSuccess(List<Community> list) throws JSONException {
                // Example: typing "a" then "ab" sends two requests. If the reply for "a" arrives
                // last, "a" does not equal "ab" and that reply is dropped.
                if (!keyword.equals(mEdt.getText().toString())) return;
                if (list != null && list.size() != 0) {
                    getChangeHolder().showDataView(mLv);
                    // Kept alongside the adapter so that a row position in onItemClick indexes the
                    // same list the adapter shows.
                    mDataList = list;
                    // Each accepted reply builds a new adapter over its own list rather than
                    // updating the previous one.
                    mAdapter = new ChoiceCommunityAdapter(SearchHouseActivity.this, list, R.layout.house_acom_item06);
                    mLv.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty reply shows the empty view and leaves mDataList as it was.
                    getChangeHolder().showEmptyView();
                }
            }

            @Override
            public void onNetError(int code) {
                if (!isFinishing()) ToastUtil.show("网络错误");
            }

            @Override
            public void onStateError(int code, String hint) {
                if (!isFinishing()) {
                    // A null hint falls back to a fixed text, so the toast is never given null.
                    if (hint == null) hint = "server error";
                    ToastUtil.show(hint);
                }

            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i is looked up in mDataList, the list from the latest accepted reply.
        OnSaleHouseActivity.start(this, mType, mDataList.get(i).getName(), mDataList.get(i).getId(), LocTool.getGpsCityName(),false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancel_search_house_activity:
                finish();
                break;
        }

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only IME_ACTION_SEARCH is handled. Returning false leaves the editor's default handling
        // in place for every action.
        switch (i){
            case EditorInfo.IME_ACTION_SEARCH:
                if (mEdt.getText().toString().equals("")){
                    Toast.makeText(this,"输入内容不能为空！",Toast.LENGTH_SHORT).show();
                }else{
                    String keyWord=mEdt.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("keyWord", keyWord);
                    // Result code 1 carries the typed text under "keyWord". Empty text never
                    // reaches here, because the check above shows a toast and keeps the screen
                    // open.
                    setResult(1, intent);
                    finish();
                }
                break;
        }
        return false;
    }
}
