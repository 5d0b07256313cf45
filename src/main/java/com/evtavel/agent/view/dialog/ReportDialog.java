/*
 * Lets the user report an item. show opens a BottomMenuDialog listing fixed reason strings, and
 * the chosen reason is sent with the stored identifiers through OtherClient.sysComplain. The
 * outcome reaches the optional listener as true or false.
 */
package com.evtavel.agent.view.dialog;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not a dialog itself; context must be an Activity because show casts it.
 */
public class ReportDialog{

	private Context context;
	private String guid,type,cityId,parentId,parentType,parentName;
	private OnReportResultListener reportResultListener;
	private String[] reportMsgs = {"广告","色情低俗", "赌博", "政治敏感","欺诈骗钱","恶意谩骂"};
	
	public ReportDialog(Context context, String guid, String type, String cityId, String parentId, String parentType, String parentName, OnReportResultListener reportResultListener) {
		this.context = context;
		this.guid = guid;
		this.type = type;
		this.cityId = cityId;
		this.parentId = parentId;
		this.parentType = parentType;
		this.parentName = parentName;
		this.reportResultListener = reportResultListener;
	}
	
	public void show(){
		new BottomMenuDialog((Activity)context, reportMsgs, new BottomMenuDialog.OnBottomMenuSelectListener() {
			@Override
			public void onSelected(int position) {
				// The menu position indexes reportMsgs, so menu order and array order must match;
				// position 0 sends the first entry.
				report(reportMsgs[position]);
			}
		}).show();
	}
	
	private void report(String message){
		OtherClient.sysComplain(guid,message,type,cityId,parentId,parentType,parentName,
				new Client.RequestCallback<JSONObject>() {
		@Override
		public void onSuccess(JSONObject object) throws JSONException {
			// The toast appears only on code 200, but the listener gets true for any response that
			// reaches onSuccess.
			if(200 == object.getInt("code")){
				// data holds a JSON string that is parsed again to read its msg field.
				ToastUtil.show((String) JSON.parseObject(object.getString("data")).get("msg"));
			}
			if(reportResultListener != null)
				reportResultListener.onResult(true);
		}

		@Override
		public void onStateError(int errorCode, String error) {
			DLog.log("code:" + errorCode + "--msg:" + error);
			ToastUtil.show(error);

			if(reportResultListener != null)
			reportResultListener.onResult(false);
		}

		@Override
		public void onNetError(int errorCode) {
			// Network failures are only logged, with no toast, unlike state errors.
			DLog.log("网络异常");
			if(reportResultListener != null)
			reportResultListener.onResult(false);
		}
	});
	}
	
	public interface OnReportResultListener{
		void onResult(boolean success);
	}
}
