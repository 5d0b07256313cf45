/*
 * Lets an agent search for companies in a given city and returns the chosen company's name and
 * company_url to the caller. Each change to the search box sends a request through OkClientVerify
 * with the trimmed text, and late responses for older text are dropped. Picking a company that
 * already has a company_url returns at once. Picking one without it opens ProveBusinessActivity
 * first, and the url that screen sends back is returned together with the name remembered from the
 * click.
 */
package com.evtavel.agent.activity.prove;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.CompantyAdapter;
import com.evtavel.agent.bean.CompantyBean;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.listencer.MyAfterTextWatcher;
import com.evtavel.agent.net.OkClientVerify;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *  经纪人搜索公司
 */
public class SearchCompanyActivity extends BaseActivity implements AdapterListener{
    private ListView mListView;
    private EditText mEditText;
    private List<CompantyBean> mData = new ArrayList<>();
    private CompantyAdapter mAdapter;
    private String city;
    /**
     * Name from the last clicked row, kept so it can be paired with the url that
     * ProveBusinessActivity returns.
     */
    private String company;
    private String company_url;//如果company_url存在 则无需执行下一步

    public static void start(Activity activity, int requestCode, String city) {
        Intent intent = new Intent(activity, SearchCompanyActivity.class);
        // The city is sent with every search request made from this screen.
        intent.putExtra("city", city);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company);
        city = getIntent().getStringExtra("city");
        initView();
    }

    private void initView() {


        // Sets up the holder that switches between the list and the no-result layout;
        // getChangeHolder uses it after each search.
        initChangeHolder(R.layout.holder_no_search_company);

        mEditText = (EditText) findViewById(R.id.com_etId);
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new CompantyAdapter(this);
        mListView.setAdapter(mAdapter);
        mEditText.addTextChangedListener(new MyAfterTextWatcher() {
            @Override
            public void myAfterTextChanged(Editable editable) {
                // Empty or whitespace-only text clears the list instead of sending a request.
                String key = editable.toString().trim();
                if (!TextUtils.isEmpty(key)) {
                    initData(key, city);
                } else {
                    mData.clear();
                    mAdapter.setData(mData);
                }
            }
        });
        findViewById(R.id.com_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap clears the text, which the watcher turns into an empty list; a tap
                // on an empty box closes the screen.
                if (mEditText.getText().toString().isEmpty())
                    finish();
                else
                    mEditText.setText("");
            }
        });
    }

    private void initData(final String key, String city) {
        OkClientVerify.getCompanySearch(key, city, new Client.RequestCallback<List<CompantyBean>>() {
            @Override
            public void onSuccess(List<CompantyBean> list) throws JSONException {
                // Responses can arrive out of order, so one whose key no longer matches the
                // current text is ignored. For example, after typing "ab" and then "abc", a late
                // result for "ab" is dropped.
                if (!key.equals(mEditText.getText().toString().trim())) {
                    return;
                }
                mData.clear();
                mData.addAll(list);
                mAdapter.setData(mData);

                // An empty result shows the no-result layout instead of the list.
                if (mData.isEmpty()) {
                    getChangeHolder().showEmptyView();
                } else {
                    getChangeHolder().showDataView(mListView);
                }

            }

            @Override
            public void onStateError(int state, String msg) {
                // Errors only show a toast and leave the current list as it is.
                toast(msg);
            }

            @Override
            public void onNetError(int state) {
                toast(Tool.ERROR_STE);
            }
        });
    }


    @Override
    public void onclickItem(int position) {
        company = mData.get(position).name;
        company_url = mData.get(position).company_url;

        // A company that already has a url is returned at once; otherwise the business proof
        // screen runs, and onActivityResult finishes the choice.
        if (!TextUtils.isEmpty(company_url)) {
            //此处添加公司
            Intent intent = new Intent();
            intent.putExtra("companyName", company);
            intent.putExtra("company_url", company_url);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // 去认证
            ProveBusinessActivity.start(mBaseActivity, company_url);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Completion depends only on the reply carrying a company_url extra, which is returned
        // with the name saved in onclickItem.
        if (requestCode == ProveBusinessActivity.REQUESTCODE) {
            if (data != null) {
                if (data.hasExtra("company_url")) {
                    company_url = data.getStringExtra("company_url");
                    Intent intent = new Intent();
                    intent.putExtra("companyName", company);
                    intent.putExtra("company_url", company_url);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}
