/*
 * Edits one rented room of a shared-rental listing: it collects a room type, rent, area and at
 * least one image, then posts them through HouseClient.pubHezu. onCreate reads the launch extras
 * and builds the views. When the "udp" flag is set, it also fills those views from a RoomEntity
 * passed as JSON. The title-bar action runs publishData. For a new room it compresses every
 * selected image; for an existing one it goes through getUdp, which sends only the image changes.
 * Both paths end in commitData. The isLoading flag and the wait dialog are shared across these
 * steps, and the failure branches clear both.
 */
package com.evtavel.agent.activity.house_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.house_manage.base.PublishHouseBaseActivity;
import com.evtavel.agent.adapter.UpdateImageAdapter;
import com.evtavel.agent.adapter.base.DialogListAdapter;
import com.evtavel.agent.bean.RoomEntity;
import com.evtavel.agent.chatConfig.UserInfoValue;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.compress.CompressImg;
import com.evtavel.agent.view.picker.utils.ComDialog;
import com.evtavel.agent.view.scroview.NoScrollGv;
import com.evtavel.agent.view.titlebar.AppTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class RentDetailActivity extends PublishHouseBaseActivity {
    /**
     * Launch intent, kept so commitData can reuse it as the result intent carrying the parentId
     * from the server reply.
     */
    private Intent intent;
    private UpdateImageAdapter adapterg;
    private TextView hpub_typeId;
    /**
     * Numeric room-type code sent as roomType; it is set from the picker or from the loaded room,
     * while hpub_typeId only shows the label.
     */
    private String roomTypeVal;
    private EditText hpub_pricesId, hpub_sizeId;
    /**
     * URLs of images the room already had when loaded for update; getUdp compares the current
     * selection against it and trims it in place.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Listing this room belongs to; when it is empty, commitData takes the id from the server
     * reply instead.
     */
    private String parentId = "";
    private RoomEntity roomEntity;

    public static void start(Context con) {
        start(con, RentDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_detail);
        // initUI must run before setUdpData, which writes into the adapter and fields it creates;
        // initAdv sets isUdp before the check below.
        initAdv();
        initUI();

        if (isUdp) {
            roomEntity = JSON.parseObject(intent.getStringExtra("data"), RoomEntity.class);
            setUdpData();
        }
    }

    private void initAdv() {
        intent = getIntent();
        parentId = intent.getStringExtra("parentId");
        isUdp = intent.getBooleanExtra("udp", false);
        // With a known parent listing, leaving without publishing returns 1012; a successful
        // commit later replaces it with 1011.
        if (!Tool.isEmpty(parentId)) setResult(1012, intent);
    }

    private void initUI() {
        adapterg = new UpdateImageAdapter(this);
        NoScrollGv gv = (NoScrollGv) findViewById(R.id.gv);
        gv.setAdapter(adapterg);

        hpub_pricesId = (EditText) findViewById(R.id.hpub_pricesId);
        hpub_sizeId = (EditText) findViewById(R.id.hpub_sizeId);
        hpub_typeId = (TextView) findViewById(R.id.hpub_panel_typeId);

        AppTitleBar appTitle = (AppTitleBar) findViewById(R.id.appTitleBarId);
        appTitle.setTitleRightClick(new AppTitleBar.TitleBarRightClickListener() {
            @Override
            public void setRightClick() {
                publishData();
            }
        });

        hpub_typeId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoomType();
            }
        });
    }

    private void setUdpData() {
        if (!Tool.isEmptyStr(roomEntity.getYImg())) {
            imgList.clear();
            // Stored images arrive as one comma-separated string, e.g. "u1,u2" becomes two grid
            // entries.
            String[] strUrl = roomEntity.getYImg().split(",");
            for (String str : strUrl) {
                imgList.add(str);
            }
            adapterg.setImgLists(imgList);
        }
        // Deletion marks are cleared so a freshly loaded room starts with nothing queued for
        // removal.
        if (!Tool.isEmptyList(adapterg.getDeleList())) {
            adapterg.getDeleList().clear();
        }

        // The label is derived from the stored code, while roomTypeVal keeps the code itself so an
        // untouched picker resubmits the same value.
        hpub_typeId.setText(getRoomTypeKeyByValue(roomEntity.getRoomType()));
        roomTypeVal = roomEntity.getRoomType();
        hpub_pricesId.setText(roomEntity.getPrice());
        hpub_sizeId.setText(roomEntity.getAcreage());
    }

    private void publishData() {
        // Ignores taps while a request is in flight; the flag is set before any async work and
        // every failure branch below resets it.
        if (isLoading)return;
        showWaitDialog();
        isLoading = true;
        // At least one image is required; this also guarantees getUdp can read element 0 of the
        // selection.
        if (!Tool.isEmptyList(adapterg.getSelectedPaths())) {
            // Entries are keyed by display names (room type, rent, area) for Tool.checkMapValue;
            // when it fails, the dialog is dismissed and nothing is sent.
            mMap.put("房间类型", hpub_typeId.getText().toString());
            mMap.put("租金", hpub_pricesId.getText().toString());
            mMap.put("面积", hpub_sizeId.getText().toString());
            if (Tool.checkMapValue(mMap)) {
                RequestParam par = new RequestParam();
                par.add("accId", UserInfoValue.get().accid);
                par.add("action", "first");
                par.add("roomType", roomTypeVal);
                par.add("parentId", parentId);
                par.add("price", hpub_pricesId.getText().toString());
                par.add("acreage", hpub_sizeId.getText().toString());
                // An update targets the existing room and uploads only new files; a new room
                // uploads every selected path.
                if (isUdp) {
                    par.add("roomId", roomEntity.getRoomId());
                    getUdp(par);
                } else {
                    compressImgData(adapterg.getSelectedPaths(), par);
                }
            } else {
                dismissWaitDialog();
                isLoading = false;
            }
        } else {
            ToastUtil.show("必须上传图片");
            dismissWaitDialog();
            isLoading = false;
        }
    }

    private void getUdp(RequestParam par) {
        String deleImg = "";
        String imgType = "1";
        String uploadUrls = "";
        List<String> addList = new ArrayList<>();
        addList.addAll(adapterg.getSelectedPaths());

        // The first selected entry becomes the cover image, whether it is a stored URL or a local
        // path.
        String firstImg = addList.get(0);
        if (!Tool.isEmptyList(imgList)) {
            if (!Tool.isEmptyList(adapterg.getDeleList())) {
                StringBuffer str1 = new StringBuffer();
                for (int i = 0; i < adapterg.getDeleList().size(); i++) {
                    str1.append(adapterg.getDeleList().get(i) + ",");
                }
                // Trailing comma dropped: deleted ["a","b"] gives "a,b".
                deleImg = str1.toString().substring(0, str1.toString().length() - 1);
                // imgList itself is trimmed, so the stored URLs that remain are what gets sent as
                // imgs.
                imgList.removeAll(adapterg.getDeleList());
            }
            if (!Tool.isEmptyList(imgList)) {
                StringBuffer str2 = new StringBuffer();
                for (int i = 0; i < imgList.size(); i++) {
                    str2.append(imgList.get(i) + ",");
                }
                uploadUrls = str2.toString().substring(0, str2.toString().length() - 1);
            }
        }

        // imgType stays "1" when the cover is a stored http: URL and becomes "2" for a local file.
        if (!addList.get(0).contains("http:")) imgType = "2";
        // Example: stored "u1,u2", u1 deleted, selection [u2, /sd/c.jpg] gives delImg "u1", imgs
        // "u2", imgType "1", firstImg "u2", leaving only /sd/c.jpg to upload.
        if (!Tool.isEmptyList(imgList)) addList.removeAll(imgList);
        par.add("imgs", uploadUrls);
        par.add("delImg", deleImg);
        par.add("imgType", imgType);
        par.add("firstImg", firstImg);

        // With no new local files, the request goes straight to commitData.
        if (!Tool.isEmptyList(addList)) {
            compressImg(addList, par);
        } else {
            commitData(par);
        }
    }

    private void compressImgData(List<String> urls, final RequestParam par) {
        List<File> files = new ArrayList<>();
        if (!Tool.isEmptyList(urls)) {
            for (String url : urls) {
                files.add(new File(url));
            }
        } else {
            // An empty list shows this hint and then also falls into the empty-files branch below,
            // so two toasts appear.
            ToastUtil.show("确认图片是否必须上传");
        }
        if (Tool.isEmptyList(files)) {
            dismissWaitDialog();
            isLoading = false;
            ToastUtil.show("图片不能为空");
        } else {
            // Compression runs asynchronously; the request is sent only from its success callback,
            // with the compressed files under img[].
            CompressImg.compressImages2(files, new CompressImg.CompressOverListener() {
                @Override
                public void onSuccess(List<File> list) {
                    par.addFiles("img[]", list);
                    commitData(par);
                }

                @Override
                public void onError() {
                    dismissWaitDialog();
                    isLoading = false;
                    ToastUtil.show("发布失败，请重试");
                }
            });
        }
    }

    @Override
    public void commitData(RequestParam par) {
        HouseClient.pubHezu(par, new Client.RequestCallback<RoomEntity>() {
            @Override
            public void onSuccess(RoomEntity bean) throws JSONException {
                // The wait dialog stays open on success; finishing leads to onDestroy, which
                // dismisses it.
                if (isUdp) {
                    adapterg.ReflashAdapter();
                    ToastUtil.show("已修改");
                }
                // The server's parentId is returned with result 1011 so the list screen can
                // reload, even when this screen was opened without one.
                intent.putExtra("parentId", bean.getParentId());
                setResult(1011, intent);
                finish();
            }

            @Override
            public void onStateError(int statue, String msg) {
                dismissWaitDialog();
                isLoading = false;
                if (isUdp) {
                    ToastUtil.show("修改失败:" + statue + "\n" + msg);
                } else {
                    ToastUtil.show("提交失败:" + statue + "\n" + msg);
                }
            }

            @Override
            public void onNetError(int neterror) {
                dismissWaitDialog();
                isLoading = false;
                ToastUtil.show("网络异常");
            }
        });
    }

    private void showRoomType() {
        // Labels and codes are parallel arrays, so one index picks both: the third row shows "隔断"
        // and stores code "3".
        String[] arry = new String[]{"主卧", "次卧", "隔断", "床位"};
        final String[] arryVal = new String[]{"1", "2", "3", "4"};
        final View view = LayoutInflater.from(this).inflate(R.layout.house_calculter_num, null);
        final BottomSheetDialog d = ComDialog.make(this, view);
        TextView tv = (TextView) view.findViewById(R.id.titleId);
        tv.setText("建筑类别");

        view.findViewById(R.id.house_calculater_cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComDialog.dimss(d);
            }
        });

        ListView lv = (ListView) view.findViewById(R.id.com_listViewId);
        lv.setAdapter(new DialogListAdapter(this, Arrays.asList(arry), R.layout.house_acom_item01, R.id.house_acom_tvId));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hpub_typeId.setText(arry[position]);
                roomTypeVal = arryVal[position];
                ComDialog.dimss(d);
            }
        });
        ComDialog.show(d);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here covers the success path, which finishes without closing the dialog
        // itself.
        super.onDestroy();
        dismissWaitDialog();
    }
}
