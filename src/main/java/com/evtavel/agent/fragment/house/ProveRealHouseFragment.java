/*
 * Collects up to three document images for a property listing (a card image, a permit image and,
 * when trade is "1", a business document), previews them, and hands their paths back to the
 * hosting ProveRealHouseActivity as its result. Tapping a preview stores which slot is meant in
 * isCardType ("1", "2" or "3") and checks camera and storage permissions before showing a bottom
 * menu of camera or gallery. The camera route asks for camera permission again through
 * MPermission, writes the photo to a new file in cameFiles, and copies that file's path into the
 * slot in onActivityResult; the gallery route copies the picker's first selection when the picker
 * is dismissed. Both routes end in showFileToIv, which redraws that slot's preview and recomputes
 * whether the next button may submit. isCardType and the three camera files survive fragment
 * recreation through the saved-instance bundle, because the camera app can outlive this fragment.
 */
package com.evtavel.agent.fragment.house;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.prove.ProveRealHouseActivity;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.GlideUtils;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.selepicture.GalleryPopFragment;
import com.evtavel.agent.utlis.selepicture.LArrayList;
import com.evtavel.agent.view.dialog.BottomMenuDialog;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ProveRealHouseFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Directory that new camera photos are written into; chosen in initData, so it is only set
     * after doMain has run.
     */
    private File cameFiles;

    private static final int OPEN_CAMERA = 100;
    private View tvButton;
    /**
     * 代理的还是独家的  0 代理  1独家
     */
    private String trade;
    /**
     * Selects which of the three slots the current pick applies to: "1" card, "2" permit, "3"
     * business; set by onClick before any dialog opens and read by every later callback.
     */
    private String isCardType = "1";

    public final static int REQUEST_CAME_PERMISSION = 124;
    /**
     * Request code for the capture activity; onActivityResult ignores results carrying any other
     * code.
     */
    public final static int GOTO_CAME = 125;

    /**
     * Target file of the last camera launch for each slot; kept in a field because the capture
     * result intent does not carry the path back.
     */
    private File cardCameFile;
    private File permitCameFile;
    private File businessCameFile;
    private ImageView ivCard;
    private ImageView ivPermit;
    private ImageView ivBusiness;
    private View fl_business;
    /**
     * Current image location for each slot, either as received through the arguments or as a new
     * local file path; an empty or null value means the slot has no image.
     */
    private String cardPath;
    private String permitPath;
    private String busnPath;
    private ProveRealHouseActivity proveRealHouseActivity;
    /**
     * Mirrors the button colour set by changeButtonColor; the next button submits only while this
     * is true.
     */
    private boolean canClick = false;
    private BottomMenuDialog mBottomMenuDialog;

    /**
     * Packs the mode and any previously chosen paths into the arguments so initIntent can restore
     * them after the system recreates the fragment.
     */
    public static ProveRealHouseFragment newInstance(String trade, String cardPath, String permitPath, String busnPath) {
        ProveRealHouseFragment f = new ProveRealHouseFragment();
        Bundle b = new Bundle();
        b.putString("trade", trade);
        b.putString("cardPath", cardPath);
        b.putString("permitPath", permitPath);
        b.putString("busnPath", busnPath);
        f.setArguments(b);
        return f;
    }

    @Override
    public void doMain() {

        // The cast fixes the host type: this fragment only works inside ProveRealHouseActivity.
        proveRealHouseActivity = (ProveRealHouseActivity) getActivity();
        // Order matters: initView and changeButtonColor read trade and the paths, so initIntent
        // must run first, and the menu must exist before requestPermission can show it.
        initIntent();
        initView();
        initData();
        creatBottomDialog();
    }


    private void initData() {
        // getExternalFilesDir returns null when external storage is unavailable, which is why the
        // internal files directory is the fallback.
        File filesDir = proveRealHouseActivity.getExternalFilesDir("/image_disk");
        if (filesDir == null) {
            //内置内存中
            cameFiles = proveRealHouseActivity.getFilesDir();
        } else {
            //sd卡中
            cameFiles = filesDir;
        }
        // Creates the directory if absent; the return value is ignored because it is also false
        // when the directory already exists.
        cameFiles.mkdirs();
    }

    private void creatBottomDialog() {
        if (mBottomMenuDialog == null) {
            // Built once and reused for every slot; the slot is not bound here but read from
            // isCardType at selection time.
            mBottomMenuDialog = new BottomMenuDialog(
                    proveRealHouseActivity, new String[]{"拍照", "上传照片"},
                    new BottomMenuDialog.OnBottomMenuSelectListener() {
                        @Override
                        public void onSelected(int which) {
                            // Index 0 is the first label (take a photo); any other index opens the
                            // gallery picker.
                            if (which == 0) {
                                requestPermission2();
                            } else {
                                final GalleryPopFragment gallery = GalleryPopFragment.newInstance(true, false);
                                gallery.show(proveRealHouseActivity.getSupportFragmentManager(), null);
                                // Starts from an empty list with a limit of one, so the picker
                                // yields at most a single path.
                                gallery.setSelectList(new ArrayList<String>());
                                gallery.setMaxCount(1);
                                gallery.setOnDismissCallback(new Runnable() {
                                    @Override
                                    public void run() {
                                        LArrayList selectList = gallery.getSelectList();
                                        // Dismissing without a choice leaves the slot unchanged;
                                        // showFileToIv still runs and simply reloads the existing
                                        // path.
                                        if (!Tool.isEmptyList(selectList)) {
                                            if (isCardType.equals("1")) {
                                                cardPath = selectList.get(0);
                                            } else if (isCardType.equals("2")) {
                                                permitPath = selectList.get(0);
                                            } else if (isCardType.equals("3")) {
                                                busnPath = selectList.get(0);
                                            }
                                        }
                                        showFileToIv();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    private void initIntent() {
        Bundle data = getArguments();
        if (data != null) {
            trade = data.getString("trade");
            cardPath = data.getString("cardPath");
            permitPath = data.getString("permitPath");
            busnPath = data.getString("busnPath");
            DLog.log("trade====" + trade);
        }
    }

    private void initView() {
        ivCard = (ImageView) findView(R.id.ivPros);
        ivPermit = (ImageView) findView(R.id.ivCons);
        ivBusiness = (ImageView) findView(R.id.ivBusiness);
        fl_business = findView(R.id.fl_business);
        // In trade "0" mode the business prompt and frame are hidden, so only the card and permit
        // slots can be tapped. This line requires a non-null trade argument.
        if (trade.equals("0")) {
            findView(R.id.tvHint4).setVisibility(View.GONE);
            fl_business.setVisibility(View.GONE);
        } else {
            findView(R.id.tvHint4).setVisibility(View.VISIBLE);
            fl_business.setVisibility(View.VISIBLE);
        }
        tvButton = findView(R.id.nextButton);
        ivCard.setOnClickListener(this);
        ivPermit.setOnClickListener(this);
        ivBusiness.setOnClickListener(this);
        tvButton.setOnClickListener(this);

        // Previews are loaded only for paths already present; empty slots keep the layout's
        // default drawables.
        if (!TextUtils.isEmpty(cardPath)) {
            GlideUtils.loadImageViewError(proveRealHouseActivity, cardPath, ivCard, R.mipmap.ic_approve_proxy);
        }
        if (!TextUtils.isEmpty(permitPath)) {
            GlideUtils.loadImageViewError(proveRealHouseActivity, permitPath, ivPermit, R.mipmap.ic_approve_permit);
        }
        if (!TextUtils.isEmpty(busnPath)) {
            GlideUtils.loadImageViewError(proveRealHouseActivity, busnPath, ivBusiness, R.mipmap.ic_approve_license);
        }
        // Sets the initial button state from the restored paths, so a fragment opened with
        // complete paths can submit at once.
        changeButtonColor();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.fragment_prove_real_house;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPros:
                // Each image tap only records the slot; the actual picking starts after the
                // permission check shows the menu.
                isCardType = "1";
                requestPermission();
                break;
            case R.id.ivCons:
                isCardType = "2";
                requestPermission();

                break;
            case R.id.ivBusiness:
                isCardType = "3";
                requestPermission();
                break;
            case R.id.nextButton://下一步
                //认证房源
                if (!canClick) {
                    toast("请上传相关证件");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("cardUrlOrUri", cardPath);
                intent.putExtra("permitUrlOrUri", permitPath);
                // The business path is sent only in trade "1" mode; for trade "0" both
                // businessUrlOrUri and housingownership become "" and "0", even if busnPath was
                // passed in the arguments.
                intent.putExtra("businessUrlOrUri", trade.equals("1") ? busnPath : "");
                intent.putExtra("housingownership", trade.equals("1") ? "1" : "0");
                proveRealHouseActivity.setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;

            default:
        }
    }

    private void requestPermission2() {
        // Asks for camera permission only; when it is granted, MPermission invokes the method
        // annotated with the same request code.
        MPermission.with(mBaseFragment).setRequestCode(REQUEST_CAME_PERMISSION).permissions(Manifest.permission.CAMERA).request();
    }

    @OnMPermissionGranted(REQUEST_CAME_PERMISSION)
    private void camearPermerCallBack() {
        Intent gotoCame = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (isCardType.equals("1")) {
            // The file name is the current time in milliseconds plus ".jpg", so repeated shots for
            // the same slot get distinct files in cameFiles.
            cardCameFile = new File(cameFiles, System.currentTimeMillis() + ".jpg");
            Uri uri;
            // From API 24 on, the camera app gets a content URI from the FileProvider with the
            // app's authority plus a read grant; earlier versions receive a plain file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(proveRealHouseActivity, "com.evtavel.agent.fileprovider", cardCameFile);
                gotoCame.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(cardCameFile);
            }
            gotoCame.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else if (isCardType.equals("2")) {
            permitCameFile = new File(cameFiles, System.currentTimeMillis() + ".jpg");
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(proveRealHouseActivity, "com.evtavel.agent.fileprovider", permitCameFile);
                gotoCame.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(permitCameFile);
            }
            gotoCame.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else if (isCardType.equals("3")) {
            businessCameFile = new File(cameFiles, System.currentTimeMillis() + ".jpg");
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(proveRealHouseActivity, "com.evtavel.agent.fileprovider", businessCameFile);
                gotoCame.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(businessCameFile);
            }
            gotoCame.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // If isCardType held none of the three values, the intent would be sent without
        // EXTRA_OUTPUT.
        startActivityForResult(gotoCame, GOTO_CAME);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the slot and camera targets so onActivityResult can find the photo after the
        // fragment was destroyed while the camera app was open.
        if (savedInstanceState != null) {
            isCardType = savedInstanceState.getString("isCardType", "1");
            cardCameFile = (File) savedInstanceState.getSerializable("cardCameFile");
            permitCameFile = (File) savedInstanceState.getSerializable("permitCameFile");
            businessCameFile = (File) savedInstanceState.getSerializable("businessCameFile");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("isCardType", isCardType);
        outState.putSerializable("cardCameFile", cardCameFile);
        outState.putSerializable("permitCameFile", permitCameFile);
        outState.putSerializable("businessCameFile", businessCameFile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == GOTO_CAME) {
                // Reads the File field for the current slot; that field was set by
                // camearPermerCallBack just before the capture started, or restored in onCreate.
                if (isCardType.equals("1")) {
                    cardPath = cardCameFile.getAbsolutePath();
                } else if (isCardType.equals("2")) {
                    permitPath = permitCameFile.getAbsolutePath();
                } else if (isCardType.equals("3")) {
                    busnPath = businessCameFile.getAbsolutePath();
                }
                showFileToIv();
            }
        }
    }

    /**
     * Redraws only the slot named by isCardType; a failed load shows that slot's placeholder image
     * instead.
     */
    private void showFileToIv() {
        if (isCardType.equals("1")) {
            //人证
            GlideUtils.loadImageViewError(proveRealHouseActivity, cardPath, ivCard, R.mipmap.ic_approve_proxy);
        } else if (isCardType.equals("2")) {
            //授权文件
            GlideUtils.loadImageViewError(proveRealHouseActivity, permitPath, ivPermit, R.mipmap.ic_approve_permit);
        } else if (isCardType.equals("3")) {
            GlideUtils.loadImageViewError(proveRealHouseActivity, busnPath, ivBusiness, R.mipmap.ic_approve_license);
        }
        changeButtonColor();
    }

    private void changeButtonColor() {
        // Button rule by mode and service city. Trade "0": in Beijing, Nanjing or Wuhan both card
        // and permit are required; elsewhere either one suffices. Trade "1": in Beijing or Nanjing
        // all three are required; elsewhere any one suffices. For example, trade "1" outside those
        // cities with only busnPath set gives canClick true and the blue background. Any other
        // trade value changes nothing.
        if (trade.equals("0")) {
            //代理经营
            if (AgentTool.getAgentServeCity().equals("北京") || AgentTool.getAgentServeCity().equals("南京") || AgentTool.getAgentServeCity().equals("武汉")) {
                if (!TextUtils.isEmpty(cardPath) && !TextUtils.isEmpty(permitPath)) {
                    canClick = true;
                    tvButton.setBackgroundDrawable(ContextCompat.getDrawable(proveRealHouseActivity, R.drawable.shape_blue_solid_cr));
                } else {
                    tvButton.setBackgroundDrawable(ContextCompat.getDrawable(proveRealHouseActivity, R.drawable.shape_yellow2));
                    canClick = false;
                }
            } else {
                // Both must be empty to block; a single filled slot enables the button here.
                if (TextUtils.isEmpty(cardPath) && TextUtils.isEmpty(permitPath)) {
                    tvButton.setBackgroundDrawable(ContextCompat.getDrawable(proveRealHouseActivity, R.drawable.shape_yellow2));
                    canClick = false;
                } else {
                    canClick = true;
                    tvButton.setBackgroundDrawable(ContextCompat.getDrawable(proveRealHouseActivity, R.drawable.shape_blue_solid_cr));
                }
            }

        } else if (trade.equals("1")) {
            if (AgentTool.getAgentServeCity().equals("北京") || AgentTool.getAgentServeCity().equals("南京")) {
                if (!TextUtils.isEmpty(cardPath) && !TextUtils.isEmpty(permitPath) && !TextUtils.isEmpty(busnPath)) {
                    canClick = true;
                    tvButton.setBackgroundDrawable(ContextCompat.getDrawable(proveRealHouseActivity, R.drawable.shape_blue_solid_cr));
                } else {
                    tvButton.setBackgroundDrawable(ContextCompat.getDrawable(proveRealHouseActivity, R.drawable.shape_yellow2));
                    canClick = false;
                }

            } else {
                if (TextUtils.isEmpty(cardPath) && TextUtils.isEmpty(permitPath) && TextUtils.isEmpty(busnPath)) {
                    tvButton.setBackgroundDrawable(ContextCompat.getDrawable(proveRealHouseActivity, R.drawable.shape_yellow2));
                    canClick = false;
                } else {
                    canClick = true;
                    tvButton.setBackgroundDrawable(ContextCompat.getDrawable(proveRealHouseActivity, R.drawable.shape_blue_solid_cr));
                }
            }
        }
    }


    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(mBaseActivity, perms)) {
            DLog.log("*****有权限啦啦啦******");
            mBottomMenuDialog.show();
            // have permissions
        } else {
            DLog.log("******没有权限******");
            // No permissions
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限",
                    OPEN_CAMERA, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DLog.log("*****有权限啦啦啦******onPermissionsGranted");

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DLog.log("******没有权限******onPermissionsDenied");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Scans results in order and stops at the first denied permission, so a denial is never
        // forwarded to the base class or EasyPermissions.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                DLog.log("权限已申请---" + i);
            } else {
                boolean flag = ActivityCompat.shouldShowRequestPermissionRationale(
                        mBaseActivity, permissions[i]);
                // No rationale is shown after "don't ask again" was chosen, so the only route left
                // is the dialog that opens the system settings screen.
                if (!flag) {
                    DLog.log("选了不再询问---" + i);
                    UITool.showDialogTwoButton(mBaseActivity, "请前往\u201c设置\u201d开启相机相册权限", new Runnable() {
                        @Override
                        public void run() {
                            Tool.startSystemSet();
                        }
                    });
                }
                return;
            }
        }

        // Reached only when every result is granted, or when the result array is empty;
        // EasyPermissions then dispatches to the callbacks and to @AfterPermissionGranted methods
        // for the matching request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }
}
