package com.evtavel.agent.view.recycleview;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.evtavel.agent.bean.CircleDetailInfo;

import java.util.List;

/**
 * Diff of two moment lists: a moment is the same item when its mid matches, and unchanged when
 * what its row shows (text, counts, flags) is equal.
 */
public class DiffCallBack extends DiffUtil.Callback {

    private final List<CircleDetailInfo> oldList;
    private final List<CircleDetailInfo> newList;

    public DiffCallBack(List<CircleDetailInfo> oldList, List<CircleDetailInfo> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        CircleDetailInfo a = oldList.get(oldItemPosition);
        CircleDetailInfo b = newList.get(newItemPosition);
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.mid != null && TextUtils.equals(a.mid, b.mid);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        CircleDetailInfo a = oldList.get(oldItemPosition);
        CircleDetailInfo b = newList.get(newItemPosition);
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return TextUtils.equals(a.content, b.content)
                && TextUtils.equals(a.title, b.title)
                && TextUtils.equals(a.nick, b.nick)
                && TextUtils.equals(a.icon, b.icon)
                && TextUtils.equals(a.upCount, b.upCount)
                && TextUtils.equals(a.commentCount, b.commentCount)
                && a.isUped == b.isUped
                && a.isCollected == b.isCollected
                && a.isTop == b.isTop
                && a.isEssence == b.isEssence;
    }
}
