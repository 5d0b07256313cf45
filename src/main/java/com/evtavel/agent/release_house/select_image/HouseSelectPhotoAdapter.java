/*
 * Binds a list of image paths and URLs into square grid cells, loads each with Glide, and labels
 * the first real photo as the cover. A cell's delete icon removes that entry from the list. Remote
 * (http/https) entries also go into the static dele list, and retainImgs is rebuilt from the
 * remote entries that remain. Tapping any cell except the plus tile opens PreviewImagesActivity on
 * a copy of the list without the plus tile. mDatas is the list handed in, so removals made here
 * are seen by whoever else holds that list.
 */
package com.evtavel.agent.release_house.select_image;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evtavel.agent.R;
import com.evtavel.agent.utlis.ScreenUtil;
import com.evtavel.agent.utlis.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布新房源图片dapter
 */
public class HouseSelectPhotoAdapter extends RecyclerView.Adapter<HouseSelectPhotoAdapter.MyViewHolder> {
    /**
     * The fragment passes its originImages here and also gives it to the drag callback, so all
     * three work on one list.
     */
    public List<String> mDatas;
    /**
     * These are static so the activity can read them through the class. The activity empties both
     * each time it opens. dele is then only appended to; retainImgs is rebuilt on every deletion.
     */
    public static ArrayList<String> dele = new ArrayList<>();//删除承租已存在图片
    public static ArrayList<String> retainImgs=new ArrayList<>();//保留承租已存在图片
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private Fragment fragment;

    public HouseSelectPhotoAdapter(Context context, Fragment fragment, List<String> datas) {
        this.mDatas = datas;
        this.mContext = context;
        this.fragment = fragment;

        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.adapter_house_select_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Positions 9 and above are hidden. With 9 photos plus the add tile, the tile sits at
        // index 9 and disappears, so at most nine cells show.
        if (position >= 9) {
            holder.item.setVisibility(View.GONE);
        } else {
            holder.item.setVisibility(View.VISIBLE);
        }
        Glide.with(mContext)
                .load(mDatas.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        // Rebuilt on each bind and compared with equals, so it must match the activity's plusPath
        // exactly.
        String plusPath = mContext.getString(R.string.glide_plus_icon_string) + Tool.getPackageInfo(mContext).packageName
                + "/mipmap/2131558612";
        if (mDatas.get(position).equals(plusPath)) {
            holder.coverIv.setVisibility(View.GONE);
            holder.delIv.setVisibility(View.GONE);
        } else {
            holder.delIv.setVisibility(View.VISIBLE);
            // Only the first real photo gets the cover label. The plus tile never shows the cover
            // label or the delete icon.
            if (position == 0 && !mDatas.get(0).equals(plusPath)) {
                holder.coverIv.setVisibility(View.VISIBLE);
            } else {
                holder.coverIv.setVisibility(View.GONE);
            }
        }

        // The tag holds the entry as it was at bind time. The dele list records this tag, not a
        // fresh lookup.
        holder.delIv.setTag(mDatas.get(position));
        holder.delIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only entries containing "http:" or "https:" count as already-uploaded photos, so
                // only they are recorded in dele.
                if (mDatas.get(position).contains("http:") || mDatas.get(position).contains("https:")) {
                    //删除已存在照片
                    dele.add(v.getTag().toString());
                    mDatas.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds every remaining row so that each row's listeners capture its new
                    // position after the shift.
                    notifyItemRangeChanged(0, mDatas.size());//刷新图片
                } else {
                    //删除本地照片
                    mDatas.remove(position);
                    notifyDataSetChanged();
                }

                //保留承租已存在图片做处理--修改承租过滤已存在图片
                retainImgs.clear();
                for (String url :
                        mDatas) {
                    if (url.contains("http:") || url.contains("https:")){
                        retainImgs.add(url);
                    }
                }

            }
        });

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus tile is detected by the prefix string alone, so any entry containing
                // that prefix counts as the add tile.
                if (!mDatas.get(position).contains(mContext.getString(R.string.glide_plus_icon_string))) {
                    PreviewImagesActivity.ImageSize imageSize = new PreviewImagesActivity.ImageSize(v.getMeasuredWidth(), v.getMeasuredHeight());
                    // Works on a copy so that removing the plus tile for the preview leaves mDatas
                    // untouched.
                    ArrayList<String> images = new ArrayList<>(mDatas);
                    String plus = mContext.getString(R.string.glide_plus_icon_string)
                            + Tool.getPackageInfo(mContext).packageName
                            + "/mipmap/2131558612";
                    if (images.contains(plus)) {
                        images.remove(plus);
                    }
                    PreviewImagesActivity.startImagePagerActivity(mContext, fragment, images, position, imageSize);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero cells instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        FrameLayout item;
        ImageView imageView;
        TextView coverIv;
        ImageView delIv;
        View view;

        public MyViewHolder(View view) {
            super(view);
            item = (FrameLayout) view.findViewById(R.id.container);
            // Each cell is square, a third of the screen width minus 30dp. If screenWidth is 1080
            // and dip2px(30) returns 90, each side is (1080 - 90) / 3 = 330 px.
            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams((ScreenUtil.screenWidth - Tool.dip2px(30)) / 3, (ScreenUtil.screenWidth - Tool.dip2px(30)) / 3);
            item.setLayoutParams(itemLayoutParams);
            imageView = (ImageView) view.findViewById(R.id.image);
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams((ScreenUtil.screenWidth - Tool.dip2px(30)) / 3, (ScreenUtil.screenWidth - Tool.dip2px(30)) / 3);
            imageView.setLayoutParams(imageLayoutParams);
            coverIv = (TextView) view.findViewById(R.id.tv_fengmian);
            // The cover label spans the cell width, is 26dp tall, and is pinned to the bottom of
            // the cell.
            FrameLayout.LayoutParams coverIvLayoutParams = new FrameLayout.LayoutParams((ScreenUtil.screenWidth - Tool.dip2px(30)) / 3, Tool.dip2px(26));
            coverIvLayoutParams.gravity = Gravity.BOTTOM;
            coverIv.setLayoutParams(coverIvLayoutParams);
            delIv = (ImageView) view.findViewById(R.id.delete);
            this.view = view.findViewById(R.id.view);
            // A 5dp-tall strip at the full cell width.
            FrameLayout.LayoutParams viewLayoutParams = new FrameLayout.LayoutParams((ScreenUtil.screenWidth - Tool.dip2px(30)) / 3, Tool.dip2px(5));
            this.view.setLayoutParams(viewLayoutParams);
        }
    }
}
