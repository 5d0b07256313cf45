/*
 * Shows the photo list in a three-column staggered grid, with long-press drag reordering through
 * ItemTouchHelper and HouseSelectPhotoCallBack. Tapping the plus tile checks camera and storage
 * permissions and then opens the image picker. Picked paths are inserted just before the last
 * element, where the plus tile sits. Results from the preview screen remove the images dropped
 * there and move the chosen "top" image to the front. originImages is shared by reference with the
 * adapter and the drag callback, so each edit here is followed only by notifyDataSetChanged.
 */
package com.evtavel.agent.release_house.select_image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;
import com.netease.nim.uikit.common.media.picker.model.PickerContract;
import com.evtavel.agent.R;
import com.evtavel.agent.fragment.base.BaseFragment;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 选择房子图片
 */
public class HouseSelectPhotoFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code that onActivityResult matches to tell picker results apart.
     */
    private static final int PICK_AVATAR_REQUEST = 14;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView rcvImg;
    public HouseSelectPhotoAdapter postArticleImgAdapter;
    private ArrayList<String> originImages;
    /**
     * Used both as the permission request code and as the id in the AfterPermissionGranted
     * annotation on requestPermission.
     */
    private static final int OPEN_CAMERA = 100;//读写权限

    /**
     * The list travels in the fragment arguments under "originImages" and is read back in doMain.
     */
    public static HouseSelectPhotoFragment newInstance(ArrayList<String> originImages) {
        HouseSelectPhotoFragment fragment = new HouseSelectPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("originImages", originImages);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void doMain() {
        rcvImg = (RecyclerView) findView(R.id.rcv_img);
        Bundle bundle = getArguments();
        // Without arguments originImages stays null, and the adapter then reports zero items.
        if (bundle != null) {
            originImages = bundle.getStringArrayList("originImages");
        }
        initRcv();
    }

    private void initRcv() {
        // The same list object goes to the adapter and the drag callback, so a reorder or insert
        // through any of them changes the one shared list.
        postArticleImgAdapter = new HouseSelectPhotoAdapter(getActivity(), this, originImages);
        rcvImg.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rcvImg.setAdapter(postArticleImgAdapter);
        HouseSelectPhotoCallBack houseSelectPhotoCallBack=new HouseSelectPhotoCallBack(postArticleImgAdapter, originImages);
        itemTouchHelper = new ItemTouchHelper(houseSelectPhotoCallBack);
        itemTouchHelper.attachToRecyclerView(rcvImg);
        rcvImg.addOnItemTouchListener(new OnRecyclerItemClickListener(rcvImg) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Matches the plus tile by its prefix string. Taps on other cells are handled by
                // the adapter's own click listener.
                if (originImages.get(vh.getAdapterPosition())
                        .contains(getString(R.string.glide_plus_icon_string))) {
                    //加号
                    requestPermission();
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The last position holds the plus tile, so it cannot be picked up and dragged.
                if (vh.getLayoutPosition() != originImages.size() - 1) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });


        // Both callbacks are left empty, so drag and delete states cause no UI change here.
        houseSelectPhotoCallBack.setDragListener(new HouseSelectPhotoCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
            }

            @Override
            public void dragState(boolean start) {
            }
        });
    }



    /**
     * 跳转选择图片框架
     */
    private void goPicker() {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.picker_pic;
        option.crop = false;
        option.multiSelect = true;
        // The item count includes the plus tile. With 3 photos plus the tile the count is 4, so up
        // to 6 may be picked, reaching 9 photos, the most the adapter shows. At 10 items the limit
        // is 0.
        option.multiSelectMaxCount = 10 - postArticleImgAdapter.getItemCount();
        PickImageHelper.pickImages(getActivity(), HouseSelectPhotoFragment.this, PICK_AVATAR_REQUEST, option);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code or a non-OK result code fall through to the preview
        // branch or are ignored.
        if (resultCode == Activity.RESULT_OK
                && requestCode == PICK_AVATAR_REQUEST) {
            // A local pick can return several PhotoInfo entries. Otherwise a single path arrives
            // in "file_path".
            boolean isLocal = data.getBooleanExtra("from_local", false);
            // Inserts before the last element, the plus tile. For [a, plus] the index is 1, so new
            // paths land between a and the tile.
            int insertIndex = originImages.size() - 1;
            if (isLocal) {
                List<PhotoInfo> photoInfos = PickerContract.getPhotos(data);
                List<String> list = new ArrayList<>();
                if (!Tool.isEmptyList(photoInfos)) {
                    for (PhotoInfo photo :
                            photoInfos) {
                        list.add(photo.getAbsolutePath());
                    }
                }
                originImages.addAll(insertIndex, list);
                postArticleImgAdapter.notifyDataSetChanged();
            } else {
                String file = data.getStringExtra("file_path");
                originImages.add(insertIndex, file);
                postArticleImgAdapter.notifyDataSetChanged();
            }
        }else if(requestCode==PreviewImagesActivity.REQUEST_CODE&& resultCode==Activity.RESULT_OK){
            // "images" lists paths dropped in the preview and "top" names the image to move to the
            // front. For example, [a, b, c, plus] with top = c becomes [c, a, b, plus].
            ArrayList<String> images = data.getStringArrayListExtra("images");
            String file = data.getStringExtra("top");
            if(!Tool.isEmptyList(images)){
                originImages.removeAll(images);
                postArticleImgAdapter.notifyDataSetChanged();
            }
            // Stops at the first match so the image moves only once. If "top" is absent or not in
            // the list, the order is unchanged.
            for (int i = 0; i <originImages.size() ; i++) {
                if(originImages.get(i).equals(file)){
                    originImages.remove(i);
                    originImages.add(0,file);
                    postArticleImgAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /*-----------------------------权限-------------------------------*/


    @AfterPermissionGranted(OPEN_CAMERA)
    public void requestPermission() {
        String[] permission = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Both camera and storage permissions are needed before the picker opens. If either is
        // missing, a request is made with the OPEN_CAMERA code.
        if (EasyPermissions.hasPermissions(mBaseActivity, permission)) {
            DLog.log("*****有权限啦啦啦******");
            goPicker();
        } else {
            DLog.log("******没有权限******");
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", OPEN_CAMERA, permission);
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

    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the first denied permission. If the system will no longer show its own prompt
        // for it, a dialog offers to open the system settings instead.
        for (int i = 0; i < grantResults.length; i++) {
            DLog.log(grantResults[i] + "-------------grantResults" + i);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mBaseActivity, permissions[i])) {
                    DLog.log("选了不再询问---" + i);
                    UITool.showDialogTwoButton(mBaseActivity, "请前往“设置”开启相机相册权限", new Runnable() {
                        @Override
                        public void run() {
                            Tool.startSystemSet();
                        }
                    });
                }
                // Any denial returns before super, so the superclass handling runs only when every
                // permission was granted.
                return;
            } else {
                DLog.log("权限已申请---" + i);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public int getContentViewResId() {
        return R.layout.fragment_house_select_photo;
    }
}
