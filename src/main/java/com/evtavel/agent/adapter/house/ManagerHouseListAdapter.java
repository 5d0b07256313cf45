/*
 * Binds each ManagerHouse in a list of managed listings to a row. It wires the row's delete, edit,
 * list/delist and refresh buttons, and a tap on the row opens the detail screen. Delete,
 * list/delist and refresh each first ask for confirmation in a two-button dialog. They then call a
 * HouseClient request whose callback updates mDatas and the row. One busy flag per kind of request
 * drops a second request of that kind until the first callback arrives, no matter which row it
 * came from.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house.HouseDetailNormalActivity;
import com.evtavel.agent.activity.house_manage.PublishLandActivity;
import com.evtavel.agent.activity.house_manage.PublishOfficeRentActivity;
import com.evtavel.agent.activity.house_manage.PublishOfficeSaleActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomChushouActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomHezuActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomZhengzuActivity;
import com.evtavel.agent.activity.house_manage.PublishStoreRentActivity;
import com.evtavel.agent.activity.house_manage.PublishStoreSaleActivity;
import com.evtavel.agent.activity.house_manage.PublishVillaActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.ManagerHouse;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

import java.util.List;

public class ManagerHouseListAdapter extends BaseCommonAdapter<ManagerHouse> {
    /**
     * Busy flags, one per request kind. Each is set before its HouseClient call and cleared in
     * every callback branch. While a flag is set, a new request of that kind returns at once with
     * no message, even from another row.
     */
    private boolean isLoadDEL;
    private boolean isLoadRefresh;
    private boolean isLoadXiajia;
    private int type;
    /**
     * Holds the constructor's Context cast to BaseActivity, so the adapter can only be built with
     * a BaseActivity. It supplies the wait dialog, the confirmation dialogs and startActivity.
     */
    private BaseActivity mContext;

    public ManagerHouseListAdapter(Context context, List<ManagerHouse> mDatas, int layoutId, int type) {
        super(context, mDatas, layoutId);
        this.type = type;
        mContext = (BaseActivity) context;
    }

    @Override
    public void convert(final ViewHolder helper, final ManagerHouse item) {

        // Rows are recycled, so every text and the thumbnail are set again on each bind rather
        // than only when the view is created.
        helper.setText(R.id.name_tv, item.title);
        helper.setText(R.id.tv2, item.houseType + "  " + item.address);
        helper.setText(R.id.tv3, item.price);
        helper.setText(R.id.tv4, item.acreage + "  " + item.floor);
        helper.setText(R.id.tv5, item.timeUpdate);
        ImageDisplayer.displayImage(item.img, (ImageView) helper.getView(R.id.head_iv), R.mipmap.error_rect);

        // The button shows the action, not the current state. State 0 (delisted) offers 上架 and
        // state 1 (listed) offers 下架, matching the toasts in xiajia.
        if (item.state == 0) {
            helper.setText(R.id.xiajia_tv, "上架");
        } else if (item.state == 1) {
            helper.setText(R.id.xiajia_tv, "下架");
        }

        helper.getView(R.id.del_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UITool.showDialogTwoButton(mContext, "是否确定删除？", new Runnable() {
                            @Override
                            public void run() {
                                // When Tool.isEmptyStr reports parentId empty, it is replaced by
                                // "" before the delete request, and the item keeps the replaced
                                // value.
                                if (Tool.isEmptyStr(item.parentId)) {
                                    item.parentId = "";
                                }
                                // The position is read when the dialog is confirmed, and del
                                // removes that index from mDatas once the server answers.
                                del(item.id, item.type, item.parentId, helper.getPosition());
                            }
                        });
                    }
                }
        );

        // 修改
        helper.getView(R.id.edit_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // item.type must hold a decimal integer for parseInt. The code picks the
                        // publish screen and the trade extra (1 or 2) it opens with. For example,
                        // "3022" opens PublishRoomHezuActivity with trade 2 and the item's
                        // parentId, and "2012" opens PublishOfficeRentActivity with trade 2.
                        switch (Integer.parseInt(item.type)) {
                            case 3012:    //整租
                                intent = new Intent(mContext, PublishRoomZhengzuActivity.class);
                                intent.putExtra("trade", 2);
                                break;
                            case 3001:   //出售
                                intent = new Intent(mContext, PublishRoomChushouActivity.class);
                                intent.putExtra("trade", 1);
                                break;
                            case 3042:
                                intent = new Intent(mContext, PublishVillaActivity.class);
                                intent.putExtra("trade", 2);
                                break;
                            case 3041:
                                intent = new Intent(mContext, PublishVillaActivity.class);
                                intent.putExtra("trade", 1);
                                break;
                            case 3051:
                                intent = new Intent(mContext, PublishVillaActivity.class);
                                intent.putExtra("trade", 1);
                                break;

                            case 3052:
                                intent = new Intent(mContext, PublishVillaActivity.class);
                                intent.putExtra("trade", 2);
                                break;
                            case 3022:
                                intent = new Intent(mContext, PublishRoomHezuActivity.class);
                                intent.putExtra("trade", 2);
                                intent.putExtra("parentId", item.parentId);
                                break;

                            // These three codes all open PublishLandActivity with trade 1. The
                            // next three open the same screen with trade 2.
                            case 4011:
                            case 4021:
                            case 4031:
                                intent = new Intent(mContext, PublishLandActivity.class);
                                intent.putExtra("trade", 1);
                                break;
                            case 4012:
                            case 4022:
                            case 4032:
                                intent = new Intent(mContext, PublishLandActivity.class);
                                intent.putExtra("trade", 2);
                                break;
                            case 6001:
                                intent = new Intent(mContext, PublishRoomChushouActivity.class);
                                intent.putExtra("trade", 1);
                                break;

                            /* 写字楼*/
                            case 2011: // 写字楼-售
                                intent = new Intent(mContext, PublishOfficeSaleActivity.class);
                                intent.putExtra("trade", 1);
                                break;
                            case 2012: //写字楼-租
                                intent = new Intent(mContext, PublishOfficeRentActivity.class);
                                intent.putExtra("trade", 2);
                                break;

                            /* 商铺*/
                            case 1001:  // 商铺-售
                                intent = new Intent(mContext, PublishStoreSaleActivity.class);
                                intent.putExtra("trade", 1);
                                break;
                            case 1002: // 商铺-租
                                intent = new Intent(mContext, PublishStoreRentActivity.class);
                                intent.putExtra("trade", 2);
                                break;


                        }

                        // A code not matched above leaves intent null and only shows the 修改失败
                        // toast. A matched code also gets udp set to true, the type as a string
                        // and the item id, so the publish screen knows which listing it edits.
                        if (intent != null) {
                            intent.putExtra("udp", true);
                            intent.putExtra("type", String.valueOf(item.type));
                            intent.putExtra("id", item.id);
                            mContext.startActivity(intent);
                        } else {
                            ToastUtil.show("修改失败");
                        }
                    }
                }
        );

        // 上下架
        helper.getView(R.id.xiajia_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The prompt follows the same inversion as the label: state 0 asks to list
                        // the house, any other state asks to delist it.
                        String msg = (item.state == 0) ? "确定上架该房源？" : "确定下架该房源？";
                        UITool.showDialogTwoButton(mContext, msg, new Runnable() {
                            @Override
                            public void run() {
                                // The tapped TextView is passed along so xiajia can relabel it
                                // directly on success without rebinding the list.
                                xiajia(item.id, item.type, item.state, item.parentId, helper.getPosition(), ((TextView) v));
                            }
                        });
                    }
                }
        );

        // 刷新
        helper.getView(R.id.refresh_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A delisted house (state 0) is refused here with a toast, so
                        // managerHouseRefresh is only requested for other states.
                        if (item.state == 0) {
                            ToastUtil.show("该房源是下架状态，不能刷新");
                        } else {
                            UITool.showDialogTwoButton(mContext, "确定刷新此房源？", new Runnable() {
                                @Override
                                public void run() {
                                    refresh(item.id, item.type);
                                }
                            });
                        }
                    }
                }
        );

        // The whole row opens HouseDetailNormalActivity with the item's id, type and parentId.
        // parentId is passed as stored here, without the "" replacement done before delete.
        helper.getConvertView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HouseDetailNormalActivity.start(mContext, item.id, item.type, item.parentId);
                    }
                }
        );
    }

    /**
     * Deletes one listing on the server and, on success, removes index position from mDatas.
     * Unlike xiajia and refresh, no wait dialog is shown, so isLoadDEL alone keeps repeated taps
     * from sending more deletes.
     */
    private void del(String id, String type, String parentId, final int position) {
        if (isLoadDEL) {
            return;
        }
        isLoadDEL = true;
        HouseClient.managerHouseDel(id, type, parentId, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoadDEL = false;
                // Removes by index. With three rows, deleting position 1 moves the former row 2 to
                // index 1, and notifyDataSetChanged redraws the rows to match.
                mDatas.remove(position);
                ToastUtil.show("已删除");
                notifyDataSetChanged();

            }

            @Override
            public void onStateError(int code, String msg) {
                // On a server-reported failure the list is left unchanged. The toast shows the
                // server's message, or "server error" when it is null.
                isLoadDEL = false;
                DLog.log("-请求数据失败");
                ToastUtil.show(msg == null ? "server error" : msg);
            }

            @Override
            public void onNetError(int code) {
                isLoadDEL = false;
                DLog.log("-网络故障");
                ToastUtil.show("网络故障");

            }
        });
    }


    /**
     * Sends the item's current state, and the server replies with the new state as "0" or "1". For
     * example, a listed item (state 1) that gets "0" back is relabeled 上架, stored as state 0 and
     * toasted 已下架. Any other reply only clears the flag and the wait dialog.
     */
    private void xiajia(String id, String type, int state, String parentId, final int position, final TextView textView) {
        if (isLoadXiajia) {
            return;
        }
        isLoadXiajia = true;
        mContext.showWaitDialog();
        HouseClient.managerHouseXiajia(id, type, state, parentId, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mContext.dismissWaitDialog();
                isLoadXiajia = false;
                DLog.log("----" + result);
                if (result.equals("0")) {
                    textView.setText("上架");
                    // The model is updated as well as the label, so a later bind and the refresh
                    // check in convert see the new state.
                    mDatas.get(position).state = 0;
                    ToastUtil.show("已下架");
                } else if (result.equals("1")) {
                    textView.setText("下架");
                    mDatas.get(position).state = 1;
                    ToastUtil.show("已上架");
                }
            }

            @Override
            public void onStateError(int code, String msg) {
                mContext.dismissWaitDialog();
                isLoadXiajia = false;
                DLog.log("-请求数据失败");
                ToastUtil.show(msg == null ? "server error" : msg);

            }

            @Override
            public void onNetError(int code) {
                // A network failure only dismisses the dialog and logs. No toast is shown, and the
                // item and label stay as they were.
                mContext.dismissWaitDialog();
                isLoadXiajia = false;
                DLog.log("-网络故障");
            }
        });
    }


    /**
     * Asks the server to refresh one house. A success only shows a toast; mDatas and the row are
     * not changed.
     */
    private void refresh(String id, String type) {
        if (isLoadRefresh) {
            return;
        }
        isLoadRefresh = true;
        mContext.showWaitDialog();
        HouseClient.managerHouseRefresh(id, type, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                mContext.dismissWaitDialog();
                isLoadRefresh = false;
                ToastUtil.show("刷新成功");
            }

            @Override
            public void onStateError(int code, String msg) {
                mContext.dismissWaitDialog();
                isLoadRefresh = false;
                DLog.log("-请求数据失败");
                ToastUtil.show(msg == null ? "server error" : msg);

            }

            @Override
            public void onNetError(int code) {
                // As in xiajia, a network failure here is only logged, with no toast.
                mContext.dismissWaitDialog();
                isLoadRefresh = false;
                DLog.log("-网络故障");
            }
        });
    }

}
