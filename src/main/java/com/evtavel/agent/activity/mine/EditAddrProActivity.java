/*
 * Loads every province group, merges their city lists into one list for the base picker, and on a
 * pick opens EditAddrCityActivity for the picked entry's id with request code 4001. The "type"
 * extra is passed through unchanged, so EditAddrCityActivity's handling of that type decides what
 * the final pick does.
 */
package com.evtavel.agent.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evtavel.agent.activity.mine.base.BaseEditAddrActivity;
import com.evtavel.agent.bean.ProCityArea;
import com.evtavel.agent.net.MineClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EditAddrProActivity extends BaseEditAddrActivity {
    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, EditAddrProActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Left at 0 when no "type" extra is given, and then forwarded as 0.
     */
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }
    }

    @Override
    public void getData() {
        MineClient.getProAll(new Client.RequestCallback<List<ProCityArea>>() {
            @Override
            public void onSuccess(List<ProCityArea> datas) throws JSONException {
                List<ProCityArea.City> lt = new ArrayList<>();
                // Skips the group named 热门城市 and keeps the others in server order; for groups
                // [热门城市, A, B], the list becomes A's cities followed by B's.
                for (int i = 0; i < datas.size(); i++) {
                    //过滤城市数据
                    if (!TextUtils.equals(datas.get(i).aname, "热门城市")) {
                        lt.addAll(datas.get(i).val);
                    }
                }
                setData(lt);
            }

            @Override
            public void onStateError(int code, String message) {
                toast(message == null ? "server error " : message);
            }

            @Override
            public void onNetError(int code) {
                DLog.log("网络故障");
                toast("网络故障");
            }
        });
    }

    @Override
    public void onSelected() {
        // The picked entry's id becomes withId in EditAddrCityActivity, which uses it to request
        // that entry's cities.
        EditAddrCityActivity.start(this, selectedItem.id, type, 4001);
    }
}
