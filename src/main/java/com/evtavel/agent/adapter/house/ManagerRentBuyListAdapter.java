/*
 * Binds each ManagerHouse of a rent/buy request list to a row with delete, edit, list/delist and
 * refresh buttons, and a row tap that opens RentListDetailActivity. Delete, list/delist and
 * refresh confirm through a two-button dialog and then call HouseClient. Their callbacks update
 * mDatas, the tapped label or just a toast. A busy flag per request kind, shared by all rows,
 * drops repeat requests until the pending callback clears it. The context must be a BaseActivity
 * for the dialogs and startActivity.
 */
package com.evtavel.agent.adapter.house;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house_manage.PublishRentSaleActivity;
import com.evtavel.agent.activity.house_manage.RentListDetailActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.ManagerHouse;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

import java.util.List;

public class ManagerRentBuyListAdapter extends BaseCommonAdapter<ManagerHouse> {
    /**
     * Busy flags, one per request kind, cleared in every callback branch. While a flag is set, a
     * new request of that kind returns with no message.
     */
    private boolean isLoadDEL;
    private boolean isLoadRefresh;
    private boolean isLoadXiajia;
    BaseActivity mContext;


    public ManagerRentBuyListAdapter(Context context, List<ManagerHouse> mDatas, int layoutId, int type) {
        super(context, mDatas, layoutId);
        // The cast means only a BaseActivity can be passed as the context.
        mContext = (BaseActivity) context;
    }

    @Override
    public void convert(final ViewHolder helper, final ManagerHouse item) {

        // The title row prefers item.info and falls back to item.title when Tool.isEmptyStr
        // reports info empty.
        helper.setText(R.id.title_tv, Tool.isEmptyStr(item.info) ? item.title : item.info);
        helper.setText(R.id.address_tv, item.houseRoom);
        helper.setText(R.id.price_tv, item.price);
        helper.setText(R.id.time_tv, item.timeCreate);

        // The label names the action: state 0 shows 上架 (list it) and state 1 shows 下架 (delist it).
        if (item.state == 0) {
            helper.setText(R.id.xiajia_tv, "上架");
        } else if (item.state == 1) {
            helper.setText(R.id.xiajia_tv, "下架");
        }

        helper.getView(R.id.del_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UITool.showDialogTwoButton(mContext, "是否确定删除？", new Runnable() {
                    @Override
                    public void run() {
                        // When Tool.isEmptyStr reports parentId empty, it is replaced by "" before
                        // the request, and the item keeps that value.
                        if (Tool.isEmptyStr(item.parentId)) {
                            item.parentId = "";
                        }
                        // The adapter position is read at confirmation time, and del later removes
                        // that index.
                        del(item.id, item.type, item.parentId, helper.getPosition());
                    }
                });
            }
        });

        // 修改
        helper.getView(R.id.edit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the house list, every item opens the same PublishRentSaleActivity. It
                // passes udp set to true, the id and item.type as given, with no trade extra.
                Intent intent = new Intent(mContext, PublishRentSaleActivity.class);
                intent.putExtra("udp", true);
                intent.putExtra("id", item.id);
                intent.putExtra("type", item.type);
                mContext.startActivity(intent);
            }
        });

        // 上下架
        helper.getView(R.id.xiajia_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The prompt matches the label's inversion: state 0 asks to list, any other state
                // asks to delist.
                String msg = (item.state == 0) ? "确定上架该房源？" : "确定下架该房源？";
                UITool.showDialogTwoButton(mContext, msg, new Runnable() {
                    @Override
                    public void run() {
                        // Passing the tapped TextView lets xiajia relabel this one button without
                        // rebinding the list.
                        xiajia(item.id, item.type, item.state, item.parentId, helper.getPosition(), ((TextView) v));
                    }
                });
            }
        });

        // 刷新
        helper.getView(R.id.refresh_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delisted item (state 0) is refused with a toast, so refresh runs only for
                // other states.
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
        });

        // Only the view with id item opens the detail screen. The final false argument and accId
        // are passed to RentListDetailActivity.start unchanged.
        helper.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RentListDetailActivity.start(mContext, item.id, item.type, item.accId, false);
            }
        });
    }

    /**
     * No wait dialog is shown here, so isLoadDEL alone guards against repeated deletes. On success
     * the item at position is removed and all rows rebind. For example, after deleting position 0
     * of two rows, the former row 1 becomes row 0.
     */
    private void del(String id, String type, String parentId, final int position) {
        if (isLoadDEL) return;
        isLoadDEL = true;
        HouseClient.managerHouseDel(id, type, parentId, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                isLoadDEL = false;
                mDatas.remove(position);
                notifyDataSetChanged();
                ToastUtil.show("已删除");
            }

            @Override
            public void onStateError(int code, String msg) {
                // On a server error the list stays unchanged. The code and message are logged, and
                // the message is toasted, or "server error" when it is null.
                isLoadDEL = false;
                DLog.log("code:" + code + "--msg:" + msg);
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
     * The server replies with the new state as "0" or "1". The matching label, stored state and
     * toast are set from that reply, and any other reply changes nothing but the flag and the
     * dialog.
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
                if (result.equals("0")) {
                    textView.setText("上架");
                    // The model is updated too, so later binds and the refresh check see the new
                    // state.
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
                // A network failure only dismisses the dialog and logs, with no toast.
                mContext.dismissWaitDialog();
                isLoadXiajia = false;
                DLog.log("-网络故障");
            }
        });
    }


    /**
     * A successful refresh changes no data and only confirms with a toast.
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
                mContext.dismissWaitDialog();
                isLoadRefresh = false;
                DLog.log("-网络故障");
            }
        });
    }

}
