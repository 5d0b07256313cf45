/*
 * Lays out TagsBean items as TagView chips in a FlowLayout and keeps them in mTags in the order
 * they were added. Each chip carries its bean as the view tag, which is how clicks find their item
 * and how removeTag finds the chip. Background, text colour and delete-mode settings are read only
 * when a chip is inflated, so they must be set before addTag or setTags to take effect. A check
 * change writes into the bean before the listener is told.
 */
package com.evtavel.agent.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import com.evtavel.agent.R;
import com.evtavel.agent.bean.TagsBean;

import java.util.ArrayList;
import java.util.List;

public class TagListView extends FlowLayout implements View.OnClickListener {

    public interface OnTagClickListener {
        void onTagClick(TagView textView, TagsBean item);
    }

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tagView, TagsBean item);
    }

    private OnTagCheckedChangedListener mOnTagCheckedChangedListener;
    private OnTagClickListener mOnTagClickListener;
    private int mTagViewBackgroundResId;
    private int mTagViewTextColorResId;
    private boolean mIsDeleteMode;
    /**
     * Kept in step with the chips: each add path appends here and then inflates, and removeTag and
     * setTags change both.
     */
    private final List<TagsBean> mTags = new ArrayList<>();

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TagView) {
            // The view tag is the bean set in inflateTagView.
            TagsBean item = (TagsBean) v.getTag();
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onTagClick((TagView) v, item);
            }
        }
    }

    /**
     * 绘制标签界面
     *
     * @param item     数据item
     * @param checkbox 是否可选中
     */
    private void inflateTagView(final TagsBean item, boolean checkbox) {
        TagView tagView = (TagView) View.inflate(getContext(), R.layout.tag, null);
        tagView.setText(item.getName());
        tagView.setTag(item);
        // Zero, the unset value, falls back to the default colour; a set resource is read as a
        // ColorStateList so the colour can follow view states.
        if (mTagViewTextColorResId <= 0) {
            tagView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBackground));
        } else {
            tagView.setTextColor(ContextCompat.getColorStateList(getContext(), mTagViewTextColorResId));
        }
        if (mTagViewBackgroundResId > 0) {
            tagView.setBackgroundResource(mTagViewBackgroundResId);
        } else {
            tagView.setBackgroundResource(R.drawable.tag_bg);
        }
        // The checked state is applied before the change listener is attached, so the first value
        // neither writes back to the bean nor notifies mOnTagCheckedChangedListener.
        tagView.setChecked(item.isChecked());
        tagView.setCheckEnable(checkbox);

        // Delete mode adds 5 dp of right padding and a close icon as the right drawable.
        if (mIsDeleteMode) {
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
            tagView.setPadding(tagView.getPaddingLeft(), tagView.getPaddingTop(), right, tagView.getPaddingBottom());
            tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.forum_tag_close, 0);

        }
        // Per-item resources come last and win. The item background replaces the list or default
        // one, and item drawables replace all compound drawables. For example, in delete mode an
        // item with only a left drawable loses the close icon, because its right slot is set to 0.
        if (item.getBackgroundResId() > 0) {
            tagView.setBackgroundResource(item.getBackgroundResId());
        }
        if (item.getLeftDrawableResId() > 0 || item.getRightDrawableResId() > 0) {
            tagView.setCompoundDrawablesWithIntrinsicBounds(item.getLeftDrawableResId(), 0, item.getRightDrawableResId(), 0);
        }
        tagView.setOnClickListener(this);
        tagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton tagView, boolean isChecked) {
                // The bean is updated first, so the listener sees the new state in
                // item.isChecked().
                item.setChecked(isChecked);
                if (mOnTagCheckedChangedListener != null) {
                    mOnTagCheckedChangedListener.onTagCheckedChanged((TagView) tagView, item);
                }
            }
        });
        // Chips are appended at the end, matching their place in mTags.
        addView(tagView);
    }

    public void addTag(int id, String text) {
        addTag(id, text, false);
    }

    /**
     * checkbox decides whether the new tag can be checked.
     */
    public void addTag(int id, String text, boolean checkbox) {
        addTag(new TagsBean(id, text), checkbox);
    }

    public void addTag(TagsBean item) {
        addTag(item, false);
    }

    public void addTag(TagsBean item, boolean checkbox) {
        mTags.add(item);
        inflateTagView(item, checkbox);
    }

    public void addTags(List<TagsBean> tags) {
        addTags(tags, false);
    }

    public void addTags(List<TagsBean> tags, boolean checkbox) {
        // Each item goes through addTag, so one checkbox flag applies to all of them.
        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), checkbox);
        }
    }

    public List<TagsBean> getTags() {
        // Returns the live list, not a copy; editing it changes no chips.
        return mTags;
    }

    public View getViewByTag(TagsBean tag) {
        // findViewWithTag compares tags with equals and searches descendants, returning null when
        // no chip carries this bean.
        return findViewWithTag(tag);
    }

    public void removeTag(TagsBean tag) {
        mTags.remove(tag);
        removeView(getViewByTag(tag));
    }

    public void setDeleteMode(boolean isDeleteMode) {
        // Affects only chips inflated after this call.
        mIsDeleteMode = isDeleteMode;
    }

    public void setOnTagCheckedChangedListener(OnTagCheckedChangedListener listener) {
        mOnTagCheckedChangedListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setTagViewBackgroundRes(int resId) {
        mTagViewBackgroundResId = resId;
    }

    public void setTagViewTextColorRes(int resId) {
        mTagViewTextColorResId = resId;
    }

    public void setTags(List<? extends TagsBean> tags) {
        setTags(tags, false);
    }

    public void setTags(List<? extends TagsBean> tags, boolean checkbox) {
        // Removes every child view and clears the list, then rebuilds from tags in order, so chips
        // from earlier calls are dropped.
        removeAllViews();
        mTags.clear();
        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), checkbox);
        }
    }
}
