/*
 * Shows and collects one work information card image. Without an "imageFilePath" extra, the screen
 * is a step in a sequence, and its next button passes the image on to ProveHeadActivity. With that
 * extra, as start always sends, it edits an existing image and returns the path as its result.
 * Camera and gallery choices first show a ProveDialog hint, and photoBack stores and draws the
 * file it receives.
 */
package com.evtavel.agent.activity.prove;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.evtavel.agent.R;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.view.dialog.ProveDialog;

import java.io.File;

public class ProveWorkActivity extends BaseProveActivity {

    private ImageView ivBg;
    private TextView nextButton;
    private String imageFilePath;
    private boolean isFirstInto = false;//是否是第一次进入这个页面
    private ProveDialog mProveDialog;

    @Override
    protected int getActivityType() {
        return 11;
    }

    /**
     * The extra is always added, even when imageFilePath is null, so screens opened here never
     * count as a first entry.
     */
    public static void start(Activity activity, String imageFilePath, int requestCode) {
        Intent intent = new Intent(activity, ProveWorkActivity.class);
        intent.putExtra("imageFilePath", imageFilePath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prove_work;
    }

    @Override
    protected void initView() {
        // hasExtra checks only the key, so a null value sent by start still makes this false.
        isFirstInto = !getIntent().hasExtra("imageFilePath");
        imageFilePath = getIntent().getStringExtra("imageFilePath");
        ivBg = (ImageView) findViewById(R.id.ivBg);
        nextButton = (TextView) findViewById(R.id.nextButton);

        if (!isFirstInto) {
            if (!TextUtils.isEmpty(imageFilePath)) {
                if (imageFilePath.startsWith("http")) {
                    ImageDisplayer.displayImage(imageFilePath, ivBg, R.mipmap.ic_approve_infocard);
                } else {
                    ImageDisplayer.displayImage("file://" + imageFilePath, ivBg, R.mipmap.ic_approve_infocard);
                }
            }

        }
        // The button uses the shape_yellow2 background while no image is set and shape_yellow once
        // one is; photoBack applies shape_yellow after a new image.
        if (TextUtils.isEmpty(imageFilePath)) {
            nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow2));
        } else {
            nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow));
        }
    }

    @Override
    protected void initListener() {
        ivBg.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBg:
                mBottomMenuDialog.show();
                break;
            case R.id.nextButton:
                // Edit mode refuses an empty path, then returns the path under the same key it
                // arrived with.
                if (!isFirstInto) {
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(imageFilePath)) {
                        toast("请上传工作信息卡");
                        return;
                    }
                    intent.putExtra("imageFilePath", imageFilePath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // First-entry mode hands the image to the next screen instead of finishing.
                    nextActivity();
                }
                break;
        }
    }

    @Override
    protected void startCamera() {

        showHintDialog(new ProveDialog.OnClickListener() {
            @Override
            public void click() {
                requestCamePermission();
            }
        });
    }

    @Override
    protected void startPhoneWall() {

        showHintDialog(new ProveDialog.OnClickListener() {
            @Override
            public void click() {
                openGallery();
            }
        });
    }


    /**
     * One dialog is reused and its listener is replaced on each call, so confirming it runs
     * whichever action asked last.
     */
    private void showHintDialog(ProveDialog.OnClickListener listener) {
        if (mProveDialog == null) {
            mProveDialog = new ProveDialog(this, 1);
        }
        mProveDialog.setOnClickListener(listener);
        mProveDialog.show();
    }

    @Override
    protected void photoBack(File file) {
        nextButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow));
        // Replaces any earlier path, including an http URL, with the new local file.
        imageFilePath = file.getAbsolutePath();
        ImageDisplayer.displayImage("file://" + imageFilePath, ivBg, R.mipmap.holder_rect);
    }

    private void nextActivity() {
        if (TextUtils.isEmpty(imageFilePath)) {
            toast("图片不能为空");
            return;
        }
        ProveHeadActivity.start(this, imageFilePath);
    }

    /**
     * Runs gotoCame once the camera permission tied to CAMEAR_PERMREQUESTCODE1 is granted.
     */
    @OnMPermissionGranted(CAMEAR_PERMREQUESTCODE1)
    private void camearPermerCallBack() {
        gotoCame();
    }
}
