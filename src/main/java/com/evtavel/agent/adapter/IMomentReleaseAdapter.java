/*
 * Backs a grid of local image paths for a post, where a null entry at the end acts as the "add
 * picture" cell. The overridden notifyDataSetChanged keeps that rule: it drops one null and
 * appends a fresh one only while fewer than maxCount paths are held, then tells the listener.
 * Tapping the add cell goes through requestPermission to goGallery, which opens a picker seeded
 * with the current paths and replaces the list with the picker's selection on dismiss. The context
 * must be a FragmentActivity, and a BaseActivity for the settings dialog.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.listencer.DeleReleseImagLisener;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ScreenUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;
import com.evtavel.agent.utlis.selepicture.GalleryPopFragment;
import com.evtavel.agent.utlis.selepicture.LArrayList;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class IMomentReleaseAdapter extends BaseAdapter implements EasyPermissions.PermissionCallbacks {
	private Context context;
	private int type;
	/**
	 * Upper limit on picked images; the constructor lowers it to 9 for type 1, and every other
	 * type keeps 20.
	 */
	private int maxCount = 20;//最大张数
	private List<String> list = new ArrayList<String>();
	private DeleReleseImagLisener lisener;
	private GalleryPopFragment gallery;

	public IMomentReleaseAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
		if (type == 1) {
			maxCount = 9;
		} else if (type == 2) {
			maxCount = 20;
		}
		// Runs once at construction so the empty list gets its add cell, giving a count of 1
		// before any image is chosen.
		notifyDataSetChanged();
	}

	public List<String> getSelectedPaths() {
		ArrayList<String> paths = new ArrayList<>(0);
		paths.addAll(list);
		// remove(null) drops only the first null, which is the single add cell that
		// notifyDataSetChanged allows.
		paths.remove(null);
		return paths;
	}

	public void setSelected(ArrayList<String> list) {
		this.list.clear();
		this.list.addAll(list);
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


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, so convertView is never reused and nothing carries
		// over between rows.
		convertView = View.inflate(context, R.layout.activity_imoment_release_item, null);
		View container = convertView.findViewById(R.id.container);
		ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
		// Each cell is a square of 23/75 of the screen width: on a 1080 px wide screen that is
		// 24840 / 75 = 331 px per side, so three cells take 993 px.
		layoutParams.width = ScreenUtil.getScreenWidth() * 23 / 75;
		layoutParams.height = ScreenUtil.getScreenWidth() * 23 / 75;
		container.setLayoutParams(layoutParams);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		View delete = convertView.findViewById(R.id.delete);
		View fengmian = convertView.findViewById(R.id.fengmian);//封面标签

		// The cover label stays visible only on position 0, so the first image is the one marked
		// as cover.
		if(position!=0) {
			fengmian.setVisibility(View.GONE);
		}

		// The null entry is the add cell. It has no delete button or cover label, and tapping it
		// starts the permission check that leads to the gallery.
		if (list.get(position) == null) {
			delete.setVisibility(View.GONE);
			fengmian.setVisibility(View.GONE);
			image.setImageResource(R.mipmap.tianjiatupian);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestPermission();
				}
			});
		} else {
			image.setImageBitmap(null);
			ImageDisplayer.displayImage("file://" + list.get(position), image, Bitmap.Config.RGB_565, R.mipmap.icon_license, true, true);
			delete.setVisibility(View.VISIBLE);
			delete.setTag(list.get(position));
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the path held in the tag using equals, so if the same path appears
					// twice only the first copy goes. The refresh then re-adds the add cell if the
					// count has dropped below maxCount.
					list.remove(v.getTag());
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	private void goGallery() {
		gallery = GalleryPopFragment.newInstance(true);
		// The add cell is taken out so the picker sees only real paths. It is then put back so the
		// grid keeps it while the picker is open.
		list.remove(null);
		gallery.setSelectList(list);
		list.add(null);
		gallery.setMaxCount(maxCount);
		gallery.show(((FragmentActivity) context).getSupportFragmentManager(), null);
		gallery.setOnDismissCallback(new Runnable() {
			@Override
			public void run() {
				// On dismiss the grid takes exactly the picker's selection, and
				// notifyDataSetChanged appends the add cell again.
				LArrayList fileList = gallery.getSelectList();
				list.clear();
				list.addAll(fileList);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public void notifyDataSetChanged() {
		list.remove(null);
		if (list.size() < maxCount){
			list.add(null);
		}
		if (lisener!=null){
			lisener.deleImg();
		}
		super.notifyDataSetChanged();
	}

	public void refresh(List<String> list){
		// Unlike setSelected, this keeps the caller's list object, so the null add cell is added
		// to and removed from that same list.
		this.list = list;
		notifyDataSetChanged();
	}

	public void setListener(DeleReleseImagLisener lisener) {
		this.lisener = lisener;
	}

	private static final int OPEN_CAMERA = 100;

	/**
	 * Because of the annotation, EasyPermissions calls this again with OPEN_CAMERA once both
	 * permissions are granted through its result handling.
	 */
	@AfterPermissionGranted(OPEN_CAMERA)
	public void requestPermission() {
		String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(context, perms)) {
			DLog.log("*****有权限啦啦啦******");
			goGallery();
		} else {
			DLog.log("******没有权限******");
			EasyPermissions.requestPermissions(context, "需要获取您的相册、照相使用权限", OPEN_CAMERA, perms);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		DLog.log("*****有权限啦啦啦******" + "onPermissionsGranted");
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		DLog.log("******没有权限******" + "onPermissionsDenied");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
		int i = 0;
		// Stops at the first denied permission. If the system will no longer show its prompt, the
		// user is offered the settings screen. Either way the result is not passed to
		// EasyPermissions, so the gallery opens only when every permission was granted.
		for (i = 0; i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				boolean a = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i]);
				if (a == true) {
					//1，权限请求失败，但还没有勾选“不再提醒”
				} else {
					//2，权限请求失败，但用户已经勾选了“不再提醒”
					//在此可以提示用户前往设置中手动开启权限
					DLog.log("选了不再询问---" + i);
					UITool.showDialogTwoButton((BaseActivity) context, "请前往“设置”开启相机相册权限", new Runnable() {
						@Override
						public void run() {
							Tool.startSystemSet();
						}
					});
				}
				return;
			} else {
				DLog.log("权限已申请---" + i);
			}
		}
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
}
