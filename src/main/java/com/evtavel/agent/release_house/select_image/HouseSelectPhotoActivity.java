/*
 * Hosts a fragment that edits a house's photo list and, on leaving, turns the edited list into
 * result extras. At start it reads the incoming "photo" list, empties the adapter's static delete
 * and keep lists, and appends the plus-tile path. The header back button and the hardware back key
 * both run handlerImage. handlerImage splits the adapter's live list into local paths and, when
 * the "state" extra is "2", comma-joined deleted and kept remote URLs. It writes these onto the
 * launching intent and returns it with code 0x22 for state "2" or 0x21 otherwise.
 */
package com.evtavel.agent.release_house.select_image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;

import java.util.ArrayList;
import java.util.List;

public class HouseSelectPhotoActivity extends BaseActivity {
    private Intent intent;
    private HouseSelectPhotoFragment houseSelectPhotoFragment;
    private String plusPath;
    private ArrayList<String> originImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_select_photo);
        ((TextView) findViewById(R.id.header_back_title)).setText("上传照片");
        // Kept both as the source of extras and as the result carrier: handlerImage writes its
        // extras onto this same intent and passes it to setResult.
        intent = getIntent();
        initData();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        houseSelectPhotoFragment = HouseSelectPhotoFragment.newInstance(originImages);
        fragmentTransaction.add(R.id.container, houseSelectPhotoFragment);
        fragmentTransaction.commit();
    }

    private void initData() {
        // Each opening starts with no deleted and no kept remote photos of its own.
        HouseSelectPhotoAdapter.dele.clear();
        HouseSelectPhotoAdapter.retainImgs.clear();
        // A missing or empty "photo" extra yields a fresh empty list, so the plus tile can still
        // be added below.
        originImages =Tool.isEmptyList( intent.getStringArrayListExtra("photo")) ? new ArrayList<String>() :  intent.getStringArrayListExtra("photo");
        // This path marks the add tile. It must equal, character for character, the string the
        // adapter builds, because both sides compare with equals or contains.
        plusPath = getString(R.string.glide_plus_icon_string) +
                Tool.getPackageInfo(this).packageName
                + "/mipmap/2131558612";
        // The guard keeps a single plus tile when the incoming list already holds this path.
        if (!originImages.contains(plusPath))
            originImages.add(plusPath);
    }

    @Override
    public void onbackClick() {
        // The base-class hook is used to install the listener, so the header back button runs the
        // same result logic as the back key.
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlerImage();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handlerImage();
            // super is skipped, so the default back handling does not start here; handlerImage
            // finishes the screen itself once it has built a result.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handlerImage() {
        // This is the adapter's live list, which still includes the plus tile and any remote URLs.
        List<String> originImages = houseSelectPhotoFragment.postArticleImgAdapter.mDatas;

        List<String> changeImgs = new ArrayList<>();//本地图片
        StringBuilder dele = new StringBuilder();//删除承租图片
        StringBuilder retainImgs = new StringBuilder();//保留承租图片
        for (String img :
                originImages) {
            if (!(img.contains("http") || img.contains(plusPath))) {
                //过滤掉已存在的网络图片和加号图标
                changeImgs.add(img);
            }
        }
        //删除承租图片
        if (intent.getStringExtra("state").equals("2") && !Tool.isEmptyList(HouseSelectPhotoAdapter.dele)) {
            for (String str : HouseSelectPhotoAdapter.dele
                    ) {
                dele.append(str + ",");
            }
        }
        // Drops the trailing comma, so the entries "a" and "b" become "a,b," and then "a,b".
        if (dele.length() > 0) {
            dele.deleteCharAt(dele.length() - 1);
        }
        //保留承租图片
        if (intent.getStringExtra("state").equals("2") && !Tool.isEmptyList(HouseSelectPhotoAdapter.retainImgs)) {
            for (String str : HouseSelectPhotoAdapter.retainImgs) {
                retainImgs.append(str + ",");
            }
        }
        if (retainImgs.length() > 0) {
            retainImgs.deleteCharAt(retainImgs.length() - 1);
        }

        // With an empty list the method returns without setting a result or finishing.
        if (Tool.isEmptyList(originImages)) return;
        if (originImages.size() < 1) {
            ToastUtil.show("至少添加一张照片");
        } else {
            if (intent.getStringExtra("state").equals("2")) {
                //已发布起来页面
                if (dele.length() > 0) {
                    intent.putExtra("deleurl", dele.toString());
                }
                if (retainImgs.length() > 0) {
                    intent.putExtra("retainUrl", retainImgs.toString());
                }
                intent.putStringArrayListExtra("photo", (ArrayList<String>) changeImgs);
                // existPaths carries the whole ordered list, including remote URLs and the plus
                // tile.
                intent.putStringArrayListExtra("existPaths", (ArrayList<String>) originImages);
                // 0x22 marks an edit of an existing listing and 0x21 marks a new one. The caller
                // tells them apart by this code.
                setResult(0x22, intent);
                finish();
            } else {
                //发布新起来页面
                intent.putStringArrayListExtra("photo", (ArrayList<String>) changeImgs);
                intent.putStringArrayListExtra("existPaths", (ArrayList<String>) originImages);
                setResult(0x21, intent);
                finish();
            }
        }
    }
}
