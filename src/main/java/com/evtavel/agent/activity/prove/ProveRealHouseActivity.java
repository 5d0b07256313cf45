/*
 * Collects two property-document images for an agent, either through two tabbed
 * ProveRealHouseFragment pages or through its own two-slot picker, depending on the "type" extra.
 * In picker mode, tapping a slot records the active slot in isCardType and checks camera and
 * storage permissions. It then shows a bottom menu that leads to the camera, which writes into a
 * timestamped file under cameFiles, or to a one-image gallery picker. Both routes end in
 * showFileToIv, which draws the chosen path and re-evaluates whether the next button may return
 * the paths to the caller. The active slot, both paths and the pending camera files are saved
 * across recreation, so a capture result can still be matched to its file.
 */
package com.evtavel.agent.activity.prove;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.nim.uikit.permission.MPermission;
import com.netease.nim.uikit.permission.annotation.OnMPermissionGranted;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.fragment.house.ProveRealHouseFragment;
import com.evtavel.agent.utlis.AgentTool;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.selepicture.GalleryPopFragment;
import com.evtavel.agent.utlis.selepicture.LArrayList;
import com.evtavel.agent.view.dialog.BottomMenuDialog;
import com.evtavel.agent.view.titlebar.TabSwitchView;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ProveRealHouseActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private BottomMenuDialog mBottomMenuDialog;
    private TabSwitchView tabSwitchView;

    /**
     * Request code that start passes to the fragment's startActivityForResult, so the result of
     * this screen is delivered to that fragment under this code.
     */
    public static final int PPP_REQUESTCODE = 128;
    public static final int GOTO_WALL = 777;

    /**
     * Directory that new camera captures are written into; only initData sets it, so it exists
     * only in picker mode.
     */
    private File cameFiles;

    private ImageView ivPros, ivCons;
    /**
     * Image paths for the slots; each is either an http URL or a local file path, and the display
     * code tells them apart by the "http" prefix. busnPath is only handed on to the second tab
     * fragment.
     */
    private String prosPath, consPath,busnPath;
    /**
     * Slot that the next picked or captured image fills: "1" is the ivPros slot, and any other
     * value is the ivCons slot (onClick sets "2").
     */
    private String isCardType = "1";
    private View tvButton;
    /**
     * Set only by changeButtonColor; onClick refuses to return a result while it is false.
     */
    private boolean canClick = false;
    /**
     * MPermission request code for the camera-only request made from the bottom menu; GOTO_CAME is
     * the request code of the capture activity, which onActivityResult keys on.
     */
    public static final int REQUEST_CAME_PERMISSION = 124;
    public static final int GOTO_CAME = 125;
    /**
     * Target file of the most recent capture for each slot. onActivityResult turns them into
     * prosPath or consPath, and onSaveInstanceState persists them because the capture result can
     * arrive in a recreated instance.
     */
    private File proCameFile;
    private File consCameFile;


    /**
     * Launches this screen from a fragment so that the result returns to that fragment. Null paths
     * are sent as empty strings, which the TextUtils.isEmpty checks treat as no image. type
     * selects the layout mode, and housingownership selects the starting tab.
     */
    public static void start(BaseActivity ple, BaseFragment mFragment, String prosPath, String consPath, String busnPath,String type,String housingownership) {

        Intent intent = new Intent(ple, ProveRealHouseActivity.class);

        intent.putExtra("cardUrlOrUri", prosPath == null ? "" : prosPath);
        intent.putExtra("permitUrlOrUri", consPath == null ? "" : consPath);
        intent.putExtra("businessUrlOrUri", busnPath == null ? "" : busnPath);
        intent.putExtra("type",type);
        intent.putExtra("housingownership",housingownership );
        mFragment.startActivityForResult(intent, PPP_REQUESTCODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent extras are read first, so the saved values restored below overwrite them when the
        // activity is recreated.
        initIntent();
        if (savedInstanceState != null) {
            isCardType = savedInstanceState.getString("isCardType", isCardType);
            prosPath = savedInstanceState.getString("prosPath", prosPath);
            consPath = savedInstanceState.getString("consPath", consPath);
            String proFile = savedInstanceState.getString("proCameFile");
            if (proFile != null) {
                proCameFile = new File(proFile);
            }
            String consFile = savedInstanceState.getString("consCameFile");
            if (consFile != null) {
                consCameFile = new File(consFile);
            }
        }
        setContentView(R.layout.activity_prove_real_house);
        String type = getIntent().getStringExtra("type");
        String housingownership = getIntent().getStringExtra("housingownership");




        // Type "1" or "2" selects the tabbed fragment mode; any other value falls to the picker
        // mode in the else branch.
        if (type.equals("2") || type.equals("1")){//Fragment

            findViewById(R.id.ll_fragment).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_activity).setVisibility(View.GONE);
            // Returns early when the fragment array already exists, so the tabs are not built a
            // second time.
            if(frags!=null)
                return;

            tabSwitchView = (TabSwitchView) findViewById(R.id.view_tab_switch);
            // Starting tab: housingownership "1" opens the second tab (institutional ownership).
            // Null, empty, "0" or any other value opens the first tab (personal ownership). For
            // example, "1" gives index 1 and "2" gives index 0.
            int index;
            if(!TextUtils.isEmpty(housingownership) && !housingownership.equals("0")){
                //机构房本
                if(housingownership.equals("1")){
                    index =1;
                }else
                    index=0;
            }else
                index =0;




            tabSwitchView.setTitles(this, new String[]{"个人房屋所有权", "机构房屋所有权"}, index);
            // Both pages receive the incoming paths; only the second page (argument "1") also gets
            // busnPath, while the first gets an empty string.
            frags = new Fragment[2];
            frags[0] = ProveRealHouseFragment.newInstance("0",prosPath,consPath,"");
            frags[1] = ProveRealHouseFragment.newInstance("1",prosPath,consPath,busnPath);
            showFragment(index, R.id.container_ll, frags);
            // Tab switches swap the visible page in container_ll and reuse the two instances
            // created above.
            tabSwitchView.setOnTabSwitchSelectListener(new TabSwitchView.OnTabSwitchSelectListener() {
                @Override
                public void onSwitch(int index) {
                    showFragment(index, R.id.container_ll, frags);

                }
            });

        } else { //Activity
            findViewById(R.id.ll_fragment).setVisibility(View.GONE);
            findViewById(R.id.ll_activity).setVisibility(View.VISIBLE);

            // Picker mode only: this binds the views and draws the current images, prepares the
            // capture directory, then builds the bottom menu that requestPermission later shows.
            initView();
            initData();
            creatBottomDialog();
        }
    }

    private Fragment[] frags;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Without the saved file paths, a camera result delivered to a recreated activity would
        // have nothing to resolve against. busnPath is not saved because initIntent re-reads it
        // from the intent.
        super.onSaveInstanceState(outState);
        outState.putString("isCardType", isCardType);
        outState.putString("prosPath", prosPath);
        outState.putString("consPath", consPath);
        if (proCameFile != null) {
            outState.putString("proCameFile", proCameFile.getAbsolutePath());
        }
        if (consCameFile != null) {
            outState.putString("consCameFile", consCameFile.getAbsolutePath());
        }
    }


    private void initData(){
        // getExternalFilesDir returns null when external storage is unavailable, so captures fall
        // back to the app's internal files directory. mkdirs makes sure the folder exists before
        // the camera writes into it.
        cameFiles = getExternalFilesDir("/image_disk");
        if(cameFiles==null){
            cameFiles = getFilesDir();
        }
        cameFiles.mkdirs();
    }

    /**
     * Built only once. Position 0 (take photo) requests the camera permission and ends in
     * camearPermerCallBack; position 1 (upload photo) opens the gallery picker.
     */
    private void creatBottomDialog() {
        if (mBottomMenuDialog == null) {
            mBottomMenuDialog = new BottomMenuDialog(mBaseActivity, new String[]{"拍照", "上传照片"}, new BottomMenuDialog.OnBottomMenuSelectListener() {
                @Override
                public void onSelected(int position) {
                    if (position == 0) {
                        requestPermission2();
                    } else {
                        // The gallery is limited to one image and starts from an empty selection;
                        // the result is read when the picker is dismissed.
                        final GalleryPopFragment gallery = GalleryPopFragment.newInstance(true, false, false);
                        gallery.show(mBaseActivity.getSupportFragmentManager(), null);
                        gallery.setSelectList(new ArrayList<String>());
                        gallery.setMaxCount(1);
                        gallery.setOnDismissCallback(new Runnable() {
                            @Override
                            public void run() {
                                // The first selected entry goes to the active slot. With nothing
                                // selected the paths stay unchanged, yet showFileToIv still
                                // redraws the active slot and refreshes the button.
                                LArrayList array = gallery.getSelectList();
                                if (!Tool.isEmptyList(array)) {
                                    if (isCardType.equals("1")) {
                                        prosPath = array.get(0);
                                    } else {
                                        consPath = array.get(0);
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
        // Each extra may be null when the screen is not opened through start, which sends empty
        // strings instead.
        prosPath = getIntent().getStringExtra("cardUrlOrUri");
        consPath = getIntent().getStringExtra("permitUrlOrUri");
        busnPath = getIntent().getStringExtra("businessUrlOrUri");
    }

    private void initView() {
        ivPros = (ImageView) findViewById(R.id.ivPros);
        ivCons = (ImageView) findViewById(R.id.ivCons);
        tvButton = findViewById(R.id.nextButton);
        ivPros.setOnClickListener(this);
        ivCons.setOnClickListener(this);
        tvButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(prosPath)) {
            if (prosPath.startsWith("http")) {
                ImageDisplayer.displayImage(prosPath, ivPros, R.mipmap.ic_approve_proxy);
            } else {
                ImageDisplayer.displayImage("file://" + prosPath, ivPros, R.mipmap.ic_approve_proxy);
            }
        }

        if (!TextUtils.isEmpty(consPath)) {
            if (consPath.startsWith("http")) {
                ImageDisplayer.displayImage(consPath, ivCons, R.mipmap.ic_approve_permit);
            } else {
                ImageDisplayer.displayImage("file://" + consPath, ivCons, R.mipmap.ic_approve_permit);
            }
        }

        // Sets the initial button state from the paths that came with the intent or were restored.
        changeButtonColor();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns only the two slot paths, under the same keys that start used to send them.
            case R.id.nextButton:
                if (!canClick) {
                    toast("请上传相关证件");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("cardUrlOrUri", prosPath);
                intent.putExtra("permitUrlOrUri", consPath);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ivPros:
                // The slot is chosen before the permission check, so the later camera or gallery
                // result lands in the right path.
                isCardType = "1";
                requestPermission();
                break;
            case R.id.ivCons:
                isCardType = "2";
                requestPermission();
                break;
        }
    }


    /*----------------------------拍照----------------------------------*/
    private void requestPermission2() {
        // Camera-only request through MPermission; a grant is handled by camearPermerCallBack,
        // which carries the matching annotation.
        MPermission.with(mBaseActivity)
                .setRequestCode(REQUEST_CAME_PERMISSION)
                .permissions(Manifest.permission.CAMERA)
                .request();
    }

    /**
     * Creates a new file in cameFiles for the active slot, named by the current millisecond time.
     * It then asks the camera app to write the full image there through EXTRA_OUTPUT.
     */
    @OnMPermissionGranted(REQUEST_CAME_PERMISSION)
    private void camearPermerCallBack() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri img;
        if (isCardType.equals("1")) {
            proCameFile = new File(cameFiles, System.currentTimeMillis() + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                img = FileProvider.getUriForFile(mBaseActivity, "com.evtavel.agent.fileprovider", proCameFile);//通过FileProvider创建一个content类型的Uri
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                img = Uri.fromFile(proCameFile);
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, img);
        } else {
            consCameFile = new File(cameFiles, System.currentTimeMillis() + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                img = FileProvider.getUriForFile(mBaseActivity, "com.evtavel.agent.fileprovider", consCameFile);//通过FileProvider创建一个content类型的Uri
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                img = Uri.fromFile(consCameFile);

            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, img);

        }

        // The capture result returns under GOTO_CAME to onActivityResult.
        startActivityForResult(cameraIntent, GOTO_CAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture updates a path; a cancelled capture leaves the old path in
        // place.
        if (RESULT_OK == resultCode) {
            if (requestCode == GOTO_CAME) {

                // The file created by camearPermerCallBack, or restored in onCreate, becomes the
                // slot path. isCardType is restored as well, so the same slot is chosen after
                // recreation.
                if (isCardType.equals("1")) {
                    prosPath = proCameFile.getAbsolutePath();
                } else {
                    consPath = consCameFile.getAbsolutePath();
                }
                showFileToIv();
            }
        }
    }

    /**
     * Redraws only the slot named by isCardType, using the same http-or-file rule as initView,
     * then refreshes the button.
     */
    private void showFileToIv() {
        if (isCardType.equals("1")) {
            if (prosPath.startsWith("http")) {
                ImageDisplayer.displayImage(prosPath, ivPros, R.mipmap.ic_approve_proxy);
            }else {
                ImageDisplayer.displayImage("file://" + prosPath, ivPros, R.mipmap.ic_approve_proxy);
            }
        } else {
            if (consPath.startsWith("http")) {
                ImageDisplayer.displayImage(consPath, ivCons, R.mipmap.ic_approve_permit);
            }else {
                ImageDisplayer.displayImage("file://" + consPath, ivCons, R.mipmap.ic_approve_permit);
            }
        }
        changeButtonColor();
    }


    private void changeButtonColor() {
        // In the three listed service cities both images are required; elsewhere either one is
        // enough. For example, with prosPath set and consPath empty, the button stays disabled in
        // a listed city but is enabled everywhere else.
        if (AgentTool.getAgentServeCity().equals("北京") || AgentTool.getAgentServeCity().equals("南京")||AgentTool.getAgentServeCity().equals("武汉")) {
            if (TextUtils.isEmpty(prosPath) || TextUtils.isEmpty(consPath)) {
                tvButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow2));
                canClick = false;
            } else {
                tvButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_blue_solid_cr));
                canClick = true;
            }
        } else {
            if (TextUtils.isEmpty(prosPath) && TextUtils.isEmpty(consPath)) {
                tvButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_yellow2));
                canClick = false;
            } else {
                canClick = true;
                tvButton.setBackgroundDrawable(ContextCompat.getDrawable(mBaseActivity, R.drawable.shape_blue_solid_cr));
            }
        }
    }


    private static final int OPEN_CAMERA = 100;

    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // mBottomMenuDialog is created only in picker mode, and this method is reached only from
        // the picker's image views or the EasyPermissions re-call.
        if (EasyPermissions.hasPermissions(mBaseActivity, perms)) {
            DLog.log("*****有权限啦啦啦******");
            mBottomMenuDialog.show();
        } else {
            DLog.log("******没有权限******");
            // Do not have permissions, request them now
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are checked in order, and the first denial stops without forwarding, so neither
        // the base class nor EasyPermissions sees that request. If the system would no longer show
        // a rationale for the denied permission, as after the user chose not to be asked again, a
        // dialog offers to open the system settings.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // 允许了相应的权限
                DLog.log("权限已申请---" + i);
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mBaseActivity, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                    UITool.showDialogTwoButton(mBaseActivity, "请前往“设置”开启相机相册权限", new Runnable() {
                        @Override
                        public void run() {
                            Tool.startSystemSet();
                        }
                    });
                }
                return;
            }
        }
        // Reached only when every result is granted or the array is empty; forwarding then lets
        // EasyPermissions re-invoke requestPermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
