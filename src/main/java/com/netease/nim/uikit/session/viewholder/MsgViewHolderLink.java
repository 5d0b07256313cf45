/*
 * Message row for LINK attachments, showing a house card. inflateContentView finds the image,
 * name, address and price views, and bindContentView fills them from the message's raw attachment
 * text and sizes the card.
 */
package com.netease.nim.uikit.session.viewholder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.extension.LinkAttachment;
import com.netease.nim.uikit.utils.ImageLoader;

public class MsgViewHolderLink extends MsgViewHolderBase {
    private TextView titleView;
    private TextView addressText;
    private TextView priceText;
    private ImageView imageIv;
    private View houseItem;

    public MsgViewHolderLink(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected int getContentResId() {
        return R.layout.nim_message_item_house;
    }

    protected void inflateContentView() {
        Log.e("3333333333333333333333", "MsgViewHolderLink");
        houseItem = findViewById(R.id.ll_houseItem);
        imageIv = (ImageView) findViewById(R.id.iv_image);
        titleView = (TextView) findViewById(R.id.tv_name);
        addressText = (TextView) findViewById(R.id.tv_address);
        priceText = (TextView) findViewById(R.id.tv_price);


    }

    protected void bindContentView() {
        LinkAttachment attachment = (LinkAttachment) message.getAttachment();
        String data = message.getAttachStr();
        // The attachment string is the packData envelope; its "data" member is read back as text
        // and parsed again to reach name, address, price and img.
        JSONObject jsonObject = JSON.parseObject(data);
        data = jsonObject.getString("data");
        jsonObject = JSON.parseObject(data);
        titleView.setText(jsonObject.getString("name"));
        addressText.setText(jsonObject.getString("address"));
        priceText.setText(jsonObject.getString("price"));
        // A missing or empty img shows the placeholder picture, as handled in glideHouseItemIcon.
        ImageLoader.glideHouseItemIcon(context,  jsonObject.getString("img"), imageIv);
        int boundWidth = getLocationDefEdge();
        int[] bounds = ImageUtil.getBoundWithLength(boundWidth, R.drawable.edit_bground, true);
        // Card width comes from bounds[0], computed from half the screen width; the height wraps
        // its content.
        setLayoutParams(bounds[0], ViewGroup.LayoutParams.WRAP_CONTENT, houseItem);
    }

    /**
     * Half of ScreenUtil.screenWidth, truncated: a width of 1080 gives 540.
     */
    public static int getLocationDefEdge() {
        return (int) (ScreenUtil.screenWidth * 0.5); // 屏幕宽50%

    }

    protected void onItemClick() {

    }
}
