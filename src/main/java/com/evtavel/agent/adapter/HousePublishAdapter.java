/*
 * Binds a list of ManagerHouse listings to two row layouts and connects each row's buttons to
 * HouseClient requests. Items of type "3013" or "3014" use a text-only row. All other items use a
 * row with an image, area, floor, room string, review badges and a rejection reason. Delete,
 * list/take-down and refresh each ask for confirmation first, and they share one isLoad flag, so a
 * new request of those three is dropped while one is still running. Successful deletes and status
 * changes update mList and the shown row. Edit fetches the listing's editable data and opens
 * RentSaleActivity with it.
 */
package com.evtavel.agent.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.activity.house.HouseDetailNormalActivity;
import com.evtavel.agent.activity.house.SecondHouseDetailsActivity;
import com.evtavel.agent.activity.house_manage.PublishLandActivity;
import com.evtavel.agent.activity.house_manage.PublishOfficeRentActivity;
import com.evtavel.agent.activity.house_manage.PublishOfficeSaleActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomChushouActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomHezuActivity;
import com.evtavel.agent.activity.house_manage.PublishRoomZhengzuActivity;
import com.evtavel.agent.activity.house_manage.PublishStoreRentActivity;
import com.evtavel.agent.activity.house_manage.PublishStoreSaleActivity;
import com.evtavel.agent.activity.house_manage.PublishVillaActivity;
import com.evtavel.agent.activity.house_manage.RentListDetailActivity;
import com.evtavel.agent.adapter.base.BaseListViewAdapter;
import com.evtavel.agent.bean.ManagerHouse;
import com.evtavel.agent.listencer.AdapterListener;
import com.evtavel.agent.net.HouseClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.net.base.RequestParam;
import com.evtavel.agent.release_house.HouseReleasePo;
import com.evtavel.agent.release_house.activity.RentSaleActivity;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ImageDisplayer;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.UITool;

public class HousePublishAdapter extends BaseListViewAdapter<ManagerHouse> {
    /**
     * The host screen is used for confirmation dialogs, the wait dialog, colour resources and
     * starting activities, so the adapter must not outlive it.
     */
    private BaseActivity mContext;

    /**
     * Set just before a delete, list/take-down or refresh request is sent, and cleared in every
     * success and error callback of that request.
     */
    private boolean isLoad = false;
    /**
     * These values must stay within 0..getViewTypeCount()-1, because ListView uses them to index
     * its recycled views.
     */
    private final int TYPE_3013or3014 = 0;
    private final int TYPE_OTHER = 1;

    public HousePublishAdapter(BaseActivity context) {
        this.mContext = context;
    }

    /**
     * Must equal the number of distinct values getItemViewType can return, here TYPE_3013or3014
     * and TYPE_OTHER.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Chooses the row kind from the item's type string: "3013" gives 0 and any other string gives
     * 1.
     */
    @Override
    public int getItemViewType(int i) {
        ManagerHouse bean = getItem(i);
        if (bean.type.equals("3013") || bean.type.equals("3014")) {
            return TYPE_3013or3014;
        } else {
            return TYPE_OTHER;
        }
    }

    /**
     * The text-only layout item_house_manager pairs with ViewHolder, and item_house_manager2 pairs
     * with ViewHolder2.
     */
    @Override
    public int getItemLayoutId(int viewType) {
        if (getItemViewType(viewType) == TYPE_3013or3014) {
            return R.layout.item_house_manager;
        } else {
            return R.layout.item_house_manager2;
        }
    }

    /**
     * The holder class must match the layout picked by getItemLayoutId, because showItemData casts
     * the holder according to the same view type.
     */
    @Override
    public Object createViewHolder(View view, int viewType) {
        int itemType = getItemViewType(viewType);
        if (itemType == TYPE_3013or3014) {
            return new ViewHolder(view);
        } else {
            return new ViewHolder2(view);
        }
    }

    /**
     * Recomputes the view type from the position and casts the holder to match it. Every click
     * listener is set again on each bind, because rows are recycled and each listener captures
     * this bind's item and position.
     */
    @Override
    public void showItemData(Object holder, final int position, final ManagerHouse item) {
        int type = getItemViewType(position);
        if (type == TYPE_3013or3014) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // UITool.setName builds the title from item.info and item.title together.
            UITool.setName(viewHolder.titleTv, item.info, item.title);
            viewHolder.addressTv.setText(item.houseRoom);
            viewHolder.priceTv.setText(item.price);
            viewHolder.timeTv.setText(item.timeUpdate);
            // The button shows the action that is available: "下架" (take down) for a listed item
            // (state 1), and "上架" (list) for any other state.
            viewHolder.xiajiaTv.setText(item.state == 1 ? "下架" : "上架");
            // Captured at bind time, so the dialog text below reflects the state when the row was
            // drawn. Refresh and share are shown only for listed items.
            final boolean shangjia = item.state == 1;
            UITool.setViewGoneOrVisible(shangjia, viewHolder.refreshTv);
            UITool.setViewGoneOrVisible(shangjia, viewHolder.shareTv);
            viewHolder.shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tool.shareHouse(mContext, item);
                }
            });
            viewHolder.delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UITool.showDialogTwoButton(mContext, "确认删除该房源？", new Runnable() {
                        @Override
                        public void run() {
                            // Replaces a parentId that Tool.isEmptyStr reports as empty with an
                            // empty string before it is sent with the delete request.
                            if (Tool.isEmptyStr(item.parentId))
                                item.parentId = "";
                            delHouse(item, new AdapterListener() {
                                @Override
                                public void onclickItem(int value) {
                                    // Removes the item by object rather than by index, so the
                                    // right row is dropped even if positions have shifted since
                                    // this bind.
                                    mList.remove(item);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            });
            viewHolder.xiajiaTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String dialogTip = shangjia ? "确认下架该房源？" : "确认上架该房源？";
                    UITool.showDialogTwoButton(mContext, dialogTip, new Runnable() {
                        @Override
                        public void run() {
                            // xiajiaHouse works out the new state itself. In the callback, value 0
                            // means the item was taken down and 1 means it was listed.
                            xiajiaHouse(item, new AdapterListener() {
                                @Override
                                public void onclickItem(final int value) {
                                    ToastUtil.show(value == 0 ? "已下架" : "已上架");
                                    // Reads the item's old state, because the new value is written
                                    // to mList only after this check. For a reviewed (4) or
                                    // rejected (5) item, the whole list is redrawn; otherwise only
                                    // this row's buttons are restyled in place.
                                    if (item.state == 4 || item.state == 5) {
                                        notifyDataSetChanged();
                                    } else {
                                        setShangXiaJia(value, viewHolder.xiajiaTv, viewHolder.refreshTv, viewHolder.shareTv);
                                    }
                                    // Stores the new state on the list item, so the next bind and
                                    // later taps in this row see it.
                                    mList.get(position).state = value;
                                }
                            });
                        }
                    });
                }
            });
            // Editing does not use the isLoad guard; it loads the listing's editable data through
            // initUdpData.
            viewHolder.editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initUdpData(item.parentId, item.id, item.type);
                }
            });
            viewHolder.refreshTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A taken-down item (state 0) cannot be refreshed, so the request is refused
                    // before any dialog is shown.
                    if (item.state == 0) {
                        ToastUtil.show("该房源是下架状态，不能刷新");
                        return;
                    }
                    UITool.showDialogTwoButton(mContext, "确认刷新此房源？", new Runnable() {
                        @Override
                        public void run() {
                            refresh(item.id, item.type);
                        }
                    });
                }
            });
            // Tapping anywhere on the row body opens the detail screen for this item's id and
            // type.
            viewHolder.itemBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == TYPE_3013or3014) {
                        RentListDetailActivity.start(mContext, item.id, item.type, item.accId, false);
                    } else {
                        HouseDetailNormalActivity.start(mContext, item.id, item.type, item.parentId);
                    }
                }
            });
        } else {
            final ViewHolder2 viewHolder = (ViewHolder2) holder;
            // Loads the listing image, falling back to R.mipmap.error_rect.
            ImageDisplayer.displayImage(item.img, viewHolder.iconIv, R.mipmap.error_rect);
            viewHolder.titleTv.setText(item.title);
            viewHolder.addressTv.setText(item.houseType + "  " + item.address);
            viewHolder.priceTv.setText(item.price);
            viewHolder.acreage.setText(item.acreage + "  " + item.floor);
            // The room string label is hidden when empty, so a recycled row does not keep text
            // from another item.
            if (!Tool.isEmptyStr(item.roomStr)) {
                viewHolder.housetypeTv.setText("" + item.roomStr);
                viewHolder.housetypeTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.housetypeTv.setVisibility(View.GONE);
            }

            // The rejection reason appears only for a rejected item (state 5) that has a non-empty
            // reason. In every other case it is hidden, again because the view is recycled.
            if (item.state == 5 && !TextUtils.isEmpty(item.reason)) {
                viewHolder.reasonTv.setVisibility(View.VISIBLE);
                // 显示审核不通过原因
                viewHolder.reasonTv.setText(item.reason);
            } else {
                viewHolder.reasonTv.setVisibility(View.GONE);
            }

            viewHolder.timeTv.setText(item.timeUpdate);
            // Styles the list/take-down button and shows or hides refresh and share, depending on
            // the state at bind time.
            setShangXiaJia(item.state, viewHolder.xiajiaTv, viewHolder.refreshTv, viewHolder.shareTv);
            setProveView(viewHolder.ivShenHeZhong, viewHolder.ivShenHeFailed, item.state);
            viewHolder.shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tool.shareHouse(mContext, item);
                }
            });
            viewHolder.delTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UITool.showDialogTwoButton(mContext, "确认删除该房源？", new Runnable() {
                        @Override
                        public void run() {
                            if (Tool.isEmptyStr(item.parentId))
                                item.parentId = "";
                            delHouse(item, new AdapterListener() {
                                @Override
                                public void onclickItem(int value) {
                                    mList.remove(item);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            });
            // setOnClickListener makes a view clickable again. So this handler still runs for
            // states 4 and 5, even though setShangXiaJia has just turned clicking off for them.
            viewHolder.xiajiaTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog text for each state is: 0 gives "list", 1 gives "take down", 4
                    // gives an empty string, and any other state, such as 5, gives "list".
                    String dialogTip = item.state == 0 ? "确认上架该房源？" : item.state == 1 ? "确认下架该房源？" :
                            item.state == 4 ? "" : "确认上架该房源？";

                    // An item under review (state 4) only gets an info dialog saying it will be
                    // listed automatically once approved, so the empty dialog text above is never
                    // shown.
                    if (item.state == 4) {
                        UITool.showOneButtonTwoTitle2(mContext, "房源审核中", "待审核通过后房源会自动上架", null);
                        return;
                    }

                    UITool.showDialogTwoButton(mContext, dialogTip, new Runnable() {
                        @Override
                        public void run() {
                            xiajiaHouse(item, new AdapterListener() {
                                @Override
                                public void onclickItem(final int value) {
                                    ToastUtil.show(value == 0 ? "已下架" : "已上架");
                                    // 审核中和审核失败的情况，上架成功后需要刷新列表
                                    if (item.state == 4 || item.state == 5) {
                                        notifyDataSetChanged();
                                    } else {
                                        setShangXiaJia(value, viewHolder.xiajiaTv, viewHolder.refreshTv, viewHolder.shareTv);
                                    }

                                    // Written after the branch above, so that branch could test
                                    // the state from before the change. For example, a rejected
                                    // item (5) that is taken down is redrawn by
                                    // notifyDataSetChanged and then holds state 0.
                                    mList.get(position).state = value;
                                }
                            });
                        }
                    });
                }
            });
            viewHolder.editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initUdpData(item.parentId, item.id, item.type);
                }
            });
            viewHolder.refreshTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.state == 0) {
                        ToastUtil.show("该房源是下架状态，不能刷新");
                        return;
                    }
                    UITool.showDialogTwoButton(mContext, "确认刷新此房源？", new Runnable() {
                        @Override
                        public void run() {
                            refresh(item.id, item.type);
                        }
                    });
                }
            });
            viewHolder.itemBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == TYPE_3013or3014) {
                        RentListDetailActivity.start(mContext, item.id, item.type, item.accId, false);
                    } else {
                        // The type is read again from the adapter at this position when the user
                        // taps.
                        String ptype = getItem(position).type;
                        switch (ptype) {
                            // Types 3001, 3041, 3042, 3051 and 3052 open
                            // SecondHouseDetailsActivity with only the id and type.
                            case "3001":
                                SecondHouseDetailsActivity.start(mContext, item.id, item.type);
                                break;
                            case "3041":
                                SecondHouseDetailsActivity.start(mContext, item.id, item.type);
                                break;
                            case "3042":
                                SecondHouseDetailsActivity.start(mContext, item.id, item.type);
                                break;
                            case "3051":
                                SecondHouseDetailsActivity.start(mContext, item.id, item.type);
                                break;
                            case "3052":
                                SecondHouseDetailsActivity.start(mContext, item.id, item.type);
                                break;
                            // Every other type opens HouseDetailNormalActivity, which also
                            // receives parentId.
                            default:
                                HouseDetailNormalActivity.start(mContext, item.id, item.type, item.parentId);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the delete request for the item's id, type and parentId. No wait dialog is shown.
     */
    private void delHouse(ManagerHouse item, final AdapterListener listener) {
        // Returns silently if another delete, list/take-down or refresh request is in flight, so a
        // second tap sends nothing.
        if (isLoad) return;
        isLoad = true;
        HouseClient.managerHouseDel(item.id, item.type, item.parentId, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                isLoad = false;
                // The caller ignores the value 1 passed here; reaching onclickItem is itself the
                // success signal.
                listener.onclickItem(1);
            }

            // A state error shows the server's message; a network error shows Tool.ERROR_STE. In
            // both cases the listener is not called and the list is left as it is.
            @Override
            public void onStateError(int status, String message) {
                isLoad = false;
                ToastUtil.show(message);
            }

            @Override
            public void onNetError(int errorCode) {
                isLoad = false;
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Sends the current state with the request, then reports the resulting state through the
     * listener. The listener is called only on success.
     */
    private void xiajiaHouse(final ManagerHouse item, final AdapterListener listener) {
        if (isLoad) return;
        isLoad = true;
        // The wait dialog is closed in every callback, alongside clearing isLoad.
        mContext.showWaitDialog();
        HouseClient.managerHouseXiajia(item.id, item.type, item.state, item.parentId, new Client.RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                isLoad = false;
                mContext.dismissWaitDialog();
                // The response is parsed as an int. If parsing fails, value falls back to -1, and
                // that value is used only for states other than 0, 1, 4 and 5.
                int value;
                try {
                    value = Integer.parseInt(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    value = -1;
                }
                // The new state is derived from the old one instead of the response. For example,
                // state 0 gives 1, states 1, 4 and 5 give 0, and a state of 3 with a response of
                // "2" gives 2.
                value = item.state == 0 ? 1 : (item.state == 1 || item.state == 4 || item.state == 5) ? 0 : value;
                listener.onclickItem(value);
            }

            @Override
            public void onStateError(int status, String message) {
                mContext.dismissWaitDialog();
                isLoad = false;
                DLog.log("-请求数据失败");
                // On a state error the message is toasted once, or "server error" when the
                // message is null.
                ToastUtil.show(message == null ? "server error" : message);
            }

            @Override
            public void onNetError(int errorCode) {
                mContext.dismissWaitDialog();
                isLoad = false;
                // A network error is only logged; no toast is shown, and the row keeps its old
                // state.
                DLog.log("-网络故障");
            }
        });
    }

    /**
     * Asks the server to refresh one listing by id and type. The row itself does not change, so
     * there is no listener.
     */
    private void refresh(String id, String type) {
        if (isLoad) return;
        isLoad = true;
        mContext.showWaitDialog();
        HouseClient.managerHouseRefresh(id, type, new Client.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                mContext.dismissWaitDialog();
                isLoad = false;
                // Only a successful refresh shows a toast. A state error shows the server message
                // or "server error", and a network error is only logged.
                ToastUtil.show("刷新成功");
            }

            @Override
            public void onStateError(int status, String message) {
                mContext.dismissWaitDialog();
                isLoad = false;
                DLog.log("-请求数据失败");
                ToastUtil.show(message == null ? "server error" : message);
            }

            @Override
            public void onNetError(int errorCode) {
                mContext.dismissWaitDialog();
                isLoad = false;
                DLog.log("-网络故障");
            }
        });
    }

    private void edit(String type, String id, String parentId) {
        Intent intent = null;
        int typeV = Integer.parseInt(type);
        switch (typeV) {
            case 1001:
                intent = new Intent(mContext, PublishStoreSaleActivity.class);
                intent.putExtra("trade", 1);
                break;
            case 1002:
                intent = new Intent(mContext, PublishStoreRentActivity.class);
                intent.putExtra("trade", 2);
                break;
            case 2011:
                intent = new Intent(mContext, PublishOfficeSaleActivity.class);
                intent.putExtra("trade", 1);
                break;
            case 2012:
                intent = new Intent(mContext, PublishOfficeRentActivity.class);
                intent.putExtra("trade", 2);
                break;
            case 3001:
                intent = new Intent(mContext, PublishRoomChushouActivity.class);
                intent.putExtra("trade", 1);
                break;
            case 3012:
                intent = new Intent(mContext, PublishRoomZhengzuActivity.class);
                intent.putExtra("trade", 2);
                break;
            case 3022:
                intent = new Intent(mContext, PublishRoomHezuActivity.class);
                intent.putExtra("trade", 2);
                intent.putExtra("parentId", parentId);
                break;
            case 3041:
                intent = new Intent(mContext, PublishVillaActivity.class);
                intent.putExtra("trade", 1);
                break;
            case 3042:
                intent = new Intent(mContext, PublishVillaActivity.class);
                intent.putExtra("trade", 2);
                break;
            case 3051:
                intent = new Intent(mContext, PublishVillaActivity.class);
                intent.putExtra("trade", 1);
                break;
            case 3052:
                intent = new Intent(mContext, PublishVillaActivity.class);
                intent.putExtra("trade", 2);
                break;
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
        }
        if (intent != null) {
            intent.putExtra("udp", true);//修改的
            intent.putExtra("type", String.valueOf(typeV));
            intent.putExtra("id", id);
            mContext.startActivity(intent);
        } else {
            ToastUtil.show("修改失败");
        }

    }


    /**
     * This call is not guarded by isLoad, so repeated taps can start several fetches. The loading
     * dialog is closed on every outcome, and errors show a toast.
     */
    public void initUdpData(String parentId, String id, String type) {
        // The loading dialog is shown before the request and closed in each callback.
        UITool.showLoadingDialog(mContext, true);
        RequestParam param = new RequestParam();
        // parentId is sent only when it is non-empty. id and type are always sent.
        if (!Tool.isEmptyStr(parentId))
            param.add("parentId", parentId);
        param.add("id", id);
        param.add("type", type);
        HouseClient.getModifyData(param, new Client.RequestCallback<HouseReleasePo>() {
            @Override
            public void onSuccess(HouseReleasePo response) {
                UITool.dissLoadingDialog();
                // The fetched HouseReleasePo is passed straight to RentSaleActivity, which opens
                // with the listing's existing values.
                RentSaleActivity.start(mContext, response);
            }

            @Override
            public void onStateError(int status, String message) {
                UITool.dissLoadingDialog();
                ToastUtil.show(message == null ? "server error" : message);
            }

            @Override
            public void onNetError(int errorCode) {
                UITool.dissLoadingDialog();
                ToastUtil.show(Tool.ERROR_STE);
            }
        });
    }

    /**
     * Holds the views shared by both row layouts, looked up once when the row is created and
     * reused on every later bind.
     */
    class ViewHolder {
        TextView titleTv, priceTv, addressTv, timeTv, editTv, shareTv, xiajiaTv, refreshTv, delTv;
        View itemBody;

        public ViewHolder(View view) {
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            priceTv = (TextView) view.findViewById(R.id.price_tv);
            addressTv = (TextView) view.findViewById(R.id.address_tv);
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            shareTv = (TextView) view.findViewById(R.id.share_tv);
            delTv = (TextView) view.findViewById(R.id.del_tv);
            xiajiaTv = (TextView) view.findViewById(R.id.xiajia_tv);
            editTv = (TextView) view.findViewById(R.id.edit_tv);
            refreshTv = (TextView) view.findViewById(R.id.refresh_tv);
            itemBody = view.findViewById(R.id.itemBody);
            // The review badges are looked up here for both layouts, but only the image-row branch
            // passes them to setProveView.
            ivShenHeFailed = view.findViewById(R.id.ivShenHeFailed);
            ivShenHeZhong = view.findViewById(R.id.ivShenHeZhong);
        }

        public View ivShenHeZhong;
        public View ivShenHeFailed;
    }

    /**
     * Adds the image, area, room-string and rejection-reason views used only by the
     * item_house_manager2 row.
     */
    class ViewHolder2 extends ViewHolder {
        RoundedImageView iconIv;
        TextView acreage, housetypeTv, reasonTv;

        public ViewHolder2(View view) {
            // The base constructor runs first, so the shared buttons and badges are found in this
            // layout too.
            super(view);
            iconIv = (RoundedImageView) view.findViewById(R.id.head_iv);
            reasonTv = (TextView) view.findViewById(R.id.tv_reason);
            acreage = (TextView) view.findViewById(R.id.acreage_tv);
            housetypeTv = (TextView) view.findViewById(R.id.house_type_tv);
        }
    }

    /**
     * Each badge is shown only for its own state, so any state other than 4 or 5 hides both.
     */
    private void setProveView(View ivShenHeZhong, View ivShenHeFailed, int state) {
        ivShenHeZhong.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
        ivShenHeFailed.setVisibility(state == 5 ? View.VISIBLE : View.GONE);//状态 0 下架 1上架 4房源审核中 5房源审核失败
    }

    /**
     * Sets the list/take-down button's label, background, colour and clickability from a state
     * code, then shows refresh and share only for state 1.
     */
    private void setShangXiaJia(int state, TextView xiajiaTv, View refreshTv, View shareTv) {
        // Any state other than 0, 1, 4 or 5 keeps this "list" label and leaves the background,
        // colour and clickability as they were.
        String stateString = "上架";
        switch (state) {
            case 0:
                stateString = "上架";
                xiajiaTv.setBackgroundResource(R.drawable.shape_gray_stoke_ra);
                xiajiaTv.setClickable(true);
                xiajiaTv.setTextColor(mContext.getResources().getColor(R.color.gray_575757));

                break;
            case 1:
                stateString = "下架";
                xiajiaTv.setBackgroundResource(R.drawable.shape_gray_stoke_ra);
                xiajiaTv.setClickable(true);
                xiajiaTv.setTextColor(mContext.getResources().getColor(R.color.gray_575757));

                break;
            // States 4 and 5 turn the button grey (cccccc) and make it unclickable, labelled
            // "list", until the review finishes.
            case 4:
                stateString = "上架";
                xiajiaTv.setBackgroundResource(R.drawable.shape_gray_stoke_ra_cccccc);
                xiajiaTv.setClickable(false);
                xiajiaTv.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));

                break;

            case 5:
                stateString = "上架";
                xiajiaTv.setBackgroundResource(R.drawable.shape_gray_stoke_ra_cccccc);
                xiajiaTv.setClickable(false);
                xiajiaTv.setTextColor(mContext.getResources().getColor(R.color.gray_cccccc));

                break;
        }
        xiajiaTv.setText(stateString);
        // Refresh and share only make sense for a listed item, so they are hidden for every other
        // state, including review states.
        UITool.setViewGoneOrVisible(state == 1, refreshTv);
        UITool.setViewGoneOrVisible(state == 1, shareTv);
    }
}
