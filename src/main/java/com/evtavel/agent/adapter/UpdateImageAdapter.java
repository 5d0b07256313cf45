/*
 * Manages a grid of picked images for upload. list holds image paths or URLs and, while fewer than
 * maxCount are present, one trailing null entry that is drawn as the add tile. The overridden
 * notifyDataSetChanged restores that placeholder on every change, so each mutator ends by calling
 * it. Tapping the add tile checks camera and storage permissions, then opens a gallery picker
 * whose result replaces the list. The delete badge removes an entry and records remote URLs in
 * dele, which callers read back through getDeleList.
 */
package com.evtavel.agent.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.selepicture.GalleryPopFragment;
import com.evtavel.agent.utlis.selepicture.LArrayList;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class UpdateImageAdapter extends BaseAdapter implements EasyPermissions.PermissionCallbacks{
	private GalleryPopFragment gallery;
	private List<String> list = new ArrayList<>();
	/**
	 * Holds remote URLs the user removed, with duplicates skipped by setDeleList.
	 */
	private ArrayList<String> dele = new ArrayList<>();
	private Context context;
	private int maxCount = 9;
	/**
	 * Path shown as the cover image; it is taken from the first entry given to setImgLists and
	 * kept first after the gallery reselects.
	 */
	private String fengmianUri = "";
	private static final int OPEN_CAMERA=100;
	public UpdateImageAdapter(Context context) {
		this.context=context;
		notifyDataSetChanged();
	}
	
	public UpdateImageAdapter(Context context,int maxCount) {//多选（当单选maxCount=1； 多选maxCount=9）
		this.context=context;
		this.maxCount = maxCount;
		notifyDataSetChanged();
	}
	public UpdateImageAdapter(Context context,List<String> list) {
		this.context=context;
		this.list.addAll(0, list) ;
		notifyDataSetChanged();
	}

	//获取要删除的
	public ArrayList<String> getDeleList(){
		return dele;
	}
	//记录要删除的
	public void setDeleList(String deleString){
		if (!dele.contains(deleString)){
			dele.add(deleString);
		}
	}
	
	public ArrayList<String> getSelectedPaths() {
		ArrayList<String> selectList = new ArrayList<>(0);
		selectList.addAll(list);
		// Drops the first null, which is the add-tile placeholder.
		selectList.remove(null);
		return selectList;
	}
	
	public void ReflashAdapter() {
		list.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		View item = View.inflate(context, R.layout.add_image_item, null);
		ImageView iv_addimage = (ImageView) item.findViewById(R.id.iv_addimage);
		View delete = item.findViewById(R.id.delete);
		View fengmian = item.findViewById(R.id.fengmian);
		// A null entry is the add tile: it shows no delete or cover badge, and tapping it starts
		// the permission check.
		if (list.get(position) == null) {
			delete.setVisibility(View.GONE);
			fengmian.setVisibility(View.GONE);
			iv_addimage.setImageResource(R.mipmap.tianjiazhaopian);
			iv_addimage.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestPermission();

						}
					});
		} else {
			// The cover badge stays visible only on the first real image.
			if (position!=0){
				fengmian.setVisibility(View.GONE);
			}
			// Paths containing "http:" or "https:" load directly as URLs; anything else is treated as a local
			// file path.
			if (list.get(position).contains("http:") || list.get(position).contains("https:")){
				ImageDisplayer.displayImage(list.get(position), iv_addimage, Bitmap.Config.ARGB_4444, R.mipmap.icon_license, true, true);
			}else {
				ImageDisplayer.displayImage("file://" + list.get(position), iv_addimage, Bitmap.Config.ARGB_4444, R.mipmap.icon_license, true, true);
			}
			delete.setVisibility(View.VISIBLE);
			delete.setTag(list.get(position));
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Remote URLs are also recorded in dele before the redraw; local paths are
					// only removed from the list.
					if (list.get(position).contains("http:") || list.get(position).contains("https:")){
						list.remove(position);
						setDeleList(v.getTag().toString());
						DLog.log("v.get="+v.getTag().toString());
					}else {
						list.remove(position);
					}
					notifyDataSetChanged();
				}
			});
		}
		return item;
	}
	/**
	 * 从相册选择图片
	 */
	private void goGallery() {
		gallery = GalleryPopFragment.newInstance(true);
		// The gallery is given the list without the placeholder, which is put back straight after.
		list.remove(null);
		gallery.setSelectList(list);
		list.add(null);
		gallery.setMaxCount(maxCount);
		gallery.show((((FragmentActivity) context).getSupportFragmentManager()), null);
		gallery.setOnDismissCallback(new Runnable() {
			@Override
			public void run() {
				LArrayList gLlist = gallery.getSelectList();
				// If the cover image survived reselection, it is moved to the front so it stays
				// the cover.
				if (!Tool.isEmptyList(gLlist)&&!TextUtils.isEmpty(fengmianUri) && gLlist.contains(fengmianUri)){
					gLlist.remove(fengmianUri);
					gLlist.add(0, fengmianUri);
				}
				list.clear();
				list.addAll(gLlist);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public void notifyDataSetChanged() {
		// Example with maxCount 9: 8 paths gain a trailing null, giving 9 rows with the add tile
		// last; 9 paths get none, so the add tile disappears at the limit.
		list.remove(null);
		if (list.size()<maxCount){
			list.add(null);
		}
		super.notifyDataSetChanged();
	}

	public void setImgLists(List<String> uploadUriList) {
		list.clear();
		list.addAll(uploadUriList);
		// Expects a non-empty list, because its first element becomes the cover.
		fengmianUri = list.get(0);
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//-------------------------------权限请求-------------------

	@AfterPermissionGranted(OPEN_CAMERA)
	public void requestPermission() {
		// The annotation lets EasyPermissions call this method again once every permission for
		// OPEN_CAMERA is granted, and that call then opens the gallery.
		String[] perms = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(context, perms)) {
			DLog.log( "*****有权限啦啦啦******");
			goGallery();
		} else {
			DLog.log("******没有权限******");
			EasyPermissions.requestPermissions(context, "需要获取您的相册、照相使用权限", OPEN_CAMERA, perms);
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
		// Any denied permission ends the loop and returns before the result reaches
		// EasyPermissions, so only a fully granted request can re-run requestPermission. A denial
		// with the rationale suppressed also offers a shortcut to the system settings.
		for(int i=0;i<grantResults.length;i++){
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				//说明用户已经同意该权限
				DLog.log("权限已申请---" + i);
			} else {
				//用户不同意且选了不再询问时，引导前往设置
				if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])) {
					DLog.log( "选了不再询问---" + i);
					UITool.showDialogTwoButton((BaseActivity) context, "请前往“设置”开启相机相册权限", new Runnable() {
						@Override
						public void run() {
							Tool.startSystemSet();
						}
					});
				}
				return;
			}
		}
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
}
