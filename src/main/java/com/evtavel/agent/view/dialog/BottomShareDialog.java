/*
 * Shows a bottom share sheet as a grid of platform entries, with an optional collect entry in the
 * third slot. A tap either shares the stored title, text, link and image through the UMeng share
 * helper or toggles the collected state on the server. The constructor fixes the icon and label
 * lists, and callers then use one of the open overloads, which store the content and the item, set
 * the third label from the collected state and call show(). The first show runs onCreate, which
 * builds the grid over the names and icons lists. A grid tap maps its position to a SHARE_MEDIA,
 * skipping the collect slot, and every tap dismisses the dialog.
 */
package com.evtavel.agent.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.evtavel.agent.R;
import com.evtavel.agent.activity.base.BaseActivity;
import com.evtavel.agent.adapter.base.BaseCommonAdapter;
import com.evtavel.agent.adapter.base.ViewHolder;
import com.evtavel.agent.bean.CircleDetailInfo;
import com.evtavel.agent.bean.MeMainLog;
import com.evtavel.agent.net.OtherClient;
import com.evtavel.agent.net.base.Client;
import com.evtavel.agent.utlis.DLog;
import com.evtavel.agent.utlis.ToastUtil;
import com.evtavel.agent.utlis.Tool;
import com.evtavel.agent.utlis.umeng.UMShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BottomShareDialog extends Dialog {
    private String title;
    private String content;
    private String url;
    private String imageString;
    /**
     * A value of -1 marks that no resource image is set, and share only uses this field when it is
     * greater than zero.
     */
    private int imageInt = -1;
    private Bitmap imageBitmap;
    private Activity activity;
    private CircleDetailInfo imoment;//朋友圈对象
    private MeMainLog meMainLog;//梧桐号对象
    /**
     * True while an add or remove request is in flight. collect() returns early while it is set,
     * and every request callback clears it.
     */
    private boolean isCollecting;
    private OnCollectCallBack collectCallBack;

    public interface OnCollectCallBack {
        public void onCollectClick();
    }

    public void setCollectCallBack(OnCollectCallBack collectCallBack) {
        this.collectCallBack = collectCallBack;
    }

    private boolean hasCollect;//是否需要显示收藏
    private boolean isCollected;//这个朋友圈对象有没有被收藏

    /**
     * iconsArray and namesArray are parallel arrays of six entries each, with the collect entry at
     * index 2.
     */
    private int[] iconsArray = {
            R.mipmap.icon_wxf,
            R.mipmap.icon_wxquan,
            R.mipmap.collection_share,
            R.mipmap.icon_wbo,
            R.mipmap.icon_qq,
            R.mipmap.qzone_selected};

    private String[] namesArray = {
            "微信好友",
            "朋友圈",
            "收藏",
            "微博",
            "QQ好友",
            "QQ空间"};

    /**
     * Holds only the five share targets and has no entry for collect. A grid position therefore
     * indexes this array directly when there is no collect slot, and is shifted down by one past
     * index 2 when there is.
     */
    private SHARE_MEDIA[] shareArray = {
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE};

    /**
     * When hasCollect is true, all six entries go into icons and names. Otherwise indexes 0 and 1
     * are copied and each later index takes the next array entry, skipping collect: i = 2 takes
     * entry 3, i = 3 takes 4, i = 4 takes 5, and i = 5 adds nothing. That gives five entries that
     * line up with shareArray.
     */
    public BottomShareDialog(Activity activity, boolean hasCollect) {
        super(activity, R.style.comment_dialog);
        this.activity = activity;
        this.hasCollect = hasCollect;
        for (int i = 0; i < iconsArray.length; i++) {
            if (hasCollect || i < 2) {
                icons.add(iconsArray[i]);
                names.add(namesArray[i]);
            } else {
                if (i < iconsArray.length - 1) {
                    icons.add(iconsArray[i + 1]);
                    names.add(namesArray[i + 1]);
                }
            }
        }
    }

    public BottomShareDialog(Activity activity) {
        this(activity, false);
    }

    /**
     * Declared below the constructor, but these initializers still run before the constructor body
     * fills the lists.
     */
    private List<Integer> icons = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void open(String title, String content, String url, int imageResId) {
        // Each public overload stores its image or item and then goes through the private open.
        // Image fields are not cleared between calls, and share prefers the URL, then the resource
        // id, then the bitmap.
        this.imageInt = imageResId;
        open(title, content, url);
    }

    public void open(String title, String content, String url, String imageUrl, CircleDetailInfo imoment) {
        this.imageString = imageUrl;
        this.imoment = imoment;
        this.meMainLog = null;
        // The collect label follows imoment.isCollected, where 1 means already collected. Clearing
        // meMainLog makes collect() act on this moment, and imoment must not be null.
        isCollected = imoment.isCollected == 1;
        open(title, content, url);
    }

    public void open(String title, String content, String url, String imageUrl, MeMainLog meMainLog) {
        this.imageString = imageUrl;
        this.meMainLog = meMainLog;
        this.imoment = null;
        isCollected = meMainLog.isCollected == 1;
        open(title, content, url);
    }

    public void open(String title, String content, String url, String imageUrl) {
        this.imageString = imageUrl;
        open(title, content, url);
    }

    public void open(String title, String content, String url, int imageResId, boolean isCollected) {
        // The explicit flag is stored before delegating, and the overload it delegates to does not
        // change it.
        this.isCollected = isCollected;
        open(title, content, url, imageResId);
    }

    public void open(String title, String content, String url, String imageUrl, boolean isCollected) {
        this.isCollected = isCollected;
        open(title, content, url, imageUrl);
    }

    public void open(String title, String content, String url, Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
        open(title, content, url);
    }

    private void open(String title, String content, String url) {
        // Title, content and url are kept for share(). When a collect slot exists, index 2 of
        // names is replaced rather than appended, so the list length stays the same however many
        // times the dialog is opened. For example, isCollected true turns the label into the
        // cancel-collect text.
        this.title = title;
        this.content = content;
        this.url = url;
        if (hasCollect) {//按收藏状态改变收藏文字
            names.remove(2);
            if (isCollected) {
                names.add(2, "取消收藏");
            } else {
                names.add(2, "收藏");
            }
        }
        // On the first call this also runs onCreate, which builds the grid.
        show();
    }

    private void init() {

        setCancelable(true);

        View view = getLayoutInflater().inflate(R.layout.dialog_share_menu, null);
        setContentView(view);

        // Looked up after setContentView so that it finds the inflated layout.
        GridView shareGv = (GridView) findViewById(R.id.gv_share);
        shareGv.setAdapter(new BaseCommonAdapter<String>(activity, names, R.layout.item_share) {
            @Override
            public void convert(ViewHolder holder, final String item) {
                // icons and names are parallel lists, so the adapter position picks both the icon
                // and the label for a cell.
                int position = holder.getPosition();
                ImageView iv = (ImageView) holder.getView(R.id.iv_share_icon);
                iv.setImageResource(icons.get(position));
                holder.setText(R.id.tv_share_name, names.get(position));
            }
        });
        shareGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With hasCollect, a tap at position 4 maps to shareArray[3], which is QQ. Without
                // the collect slot, position 3 maps straight to shareArray[3].
                if (hasCollect && position == 2) {//收藏
                    // A set callback replaces the built-in collect request entirely.
                    if (collectCallBack != null)
                        collectCallBack.onCollectClick();
                    else
                        collect();

                } else if (hasCollect && position > 2) {//分享
                    if (shareArray[position - 1] == SHARE_MEDIA.QQ || shareArray[position - 1] == SHARE_MEDIA.QZONE) {
                        // QQ and QZone shares need storage write permission. Without it,
                        // permission is requested and nothing is shared, so the user must tap
                        // again. activity must be a BaseActivity here.
                        if (ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {//没有权限，就去请求
                            Tool.requestWritePermission((BaseActivity) activity);
                        } else {
                            share(shareArray[position - 1]);
                        }
                    } else {
                        share(shareArray[position - 1]);
                    }
                } else {
                    // Positions 0 and 1 land here in both layouts, because they index shareArray
                    // directly.
                    if (shareArray[position] == SHARE_MEDIA.QQ || shareArray[position] == SHARE_MEDIA.QZONE) {
                        if (ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {//没有权限，就去请求
                            Tool.requestWritePermission((BaseActivity) activity);
                        } else {
                            share(shareArray[position]);
                        }
                    } else {
                        share(shareArray[position]);
                    }
                }
                // Runs after every tap, including a collect tap and a permission request.
                dismiss();
            }
        });
        findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first use. The window is then stretched to the full
        // display width and pinned to the bottom on every show.
        super.show();
        setWindowParams();
    }

    /**
     * 设置dialog参数
     */
    private void setWindowParams() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = display.getWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
    }

    /**
     * Builds a share request for one platform from the title, text and link stored by open. Only a
     * successful Weibo share shows a toast, and results for other platforms, errors and cancels
     * are only logged.
     */
    private void share(SHARE_MEDIA media) {
        UMShareUtil umShareUtil = new UMShareUtil(activity)
                .setPlatform(media)
                .setTitle(title)
                .setText(content)
                .setUrl(url).setCallBack(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        if (share_media == SHARE_MEDIA.SINA)
                            ToastUtil.show("分享成功");
                        DLog.log("分享成功" + share_media.toString());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        DLog.log("同步失败" + share_media.toString() + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        DLog.log("同步取消" + share_media.toString());
                    }
                });
        // Only one image is attached, in this order of precedence, and if none is set the share
        // carries no image.
        if (imageString != null) {
            umShareUtil.setImage(imageString);
        } else if (imageInt > 0) {
            umShareUtil.setImage(imageInt);
        } else if (imageBitmap != null) {
            umShareUtil.setImage(imageBitmap);
        }
        umShareUtil.share();
    }

    /**
     * 收藏
     */
    private void collect() {
        // Stops a second tap from sending a duplicate request before the first one answers.
        if (isCollecting)
            return;
        isCollecting = true;

        boolean isAdd = true;
        String mid = null;
        String parentId = null;
        String type = null;
        if (imoment != null) {
            // isCollected == 0 means not yet collected, so the request adds; any other value
            // removes.
            isAdd = imoment.isCollected == 0;
            mid = imoment.mid;
            parentId = imoment.parentId;
            type = "moment";
        }
        // Only the object from the latest open is held. type is "moment" for both.
        if (meMainLog != null) {
            isAdd = meMainLog.isCollected == 0;
            mid = meMainLog.mid;
            parentId = meMainLog.parentId;
            type = "moment";
        }
        // With no item from open there is nothing to send, so the busy flag is dropped and no
        // request is made.
        if (mid == null) {
            isCollecting = false;
            return;
        }
        if (isAdd) {
            OtherClient.addCollect(mid, parentId, type, new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    isCollecting = false;
                    // Updating the item's flag makes the next collect() call and the next open's
                    // label reflect the new state.
                    if (imoment != null)
                        imoment.isCollected = 1;
                    if (meMainLog != null)
                        meMainLog.isCollected = 1;
                    ToastUtil.show("收藏成功");
                }

                @Override
                public void onStateError(int state, String msg) {
                    isCollecting = false;
                    ToastUtil.show(msg == null ? "server error " : msg);
                }

                @Override
                public void onNetError(int e) {
                    isCollecting = false;
                    DLog.log("网络故障");
                    ToastUtil.show("网络故障");
                }
            });
        } else {
            // Removal sends only the id and type, without parentId.
            OtherClient.delCollect(mid, type, new Client.RequestCallback<String>() {
                @Override
                public void onSuccess(String result) throws JSONException {
                    isCollecting = false;
                    if (imoment != null)
                        imoment.isCollected = 0;
                    if (meMainLog != null)
                        meMainLog.isCollected = 0;
                    ToastUtil.show("已取消");
                }

                @Override
                public void onStateError(int state, String msg) {
                    isCollecting = false;
                    ToastUtil.show(msg == null ? "server error " : msg);
                }

                @Override
                public void onNetError(int e) {
                    isCollecting = false;
                    DLog.log("网络故障");
                    ToastUtil.show("网络故障");
                }
            });
        }
    }

}
