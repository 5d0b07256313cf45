/*
 * Stand-in for the NIM UI kit (not served): the recent conversations of the logged-in account,
 * built in code. Four entries on top (recommended, nearby, system messages, strangers), then one
 * row per conversation, newest first: name, last message and unread count. A tap goes to the
 * callback; a long press deletes the conversation. The list follows the IM store. The strangers'
 * list (the one given a DeleEmityCallback, told when it is emptied) holds only conversations with
 * people who are not friends.
 */
package com.netease.nim.uikit.recent;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;

import java.util.ArrayList;
import java.util.List;

public class RecentFenzuContactFragment extends Fragment {
    private RecentContactsCallback callback;
    private DeleEmityCallback deleEmityCallback;
    private final List<RecentContact> items = new ArrayList<>();
    private RecentAdapter adapter;

    /** Told when a deletion leaves the list empty. */
    public interface DeleEmityCallback {
        void deleEmityChat();
    }

    private final ImStore.Listener storeListener = new ImStore.Listener() {
        @Override
        public void onRecentChanged(String account) {
            if (account.equals(ImClient.getAccount())) {
                ImClient.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            reload();
                        }
                    }
                });
            }
        }
    };

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public void setDeleEmityCallback(DeleEmityCallback callback) {
        this.deleEmityCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout entries = new LinearLayout(context);
        entries.addView(entry(context, "推荐", new Runnable() {
            @Override
            public void run() {
                callback.tuijinaClick();
            }
        }));
        entries.addView(entry(context, "附近", new Runnable() {
            @Override
            public void run() {
                callback.fujinClick();
            }
        }));
        entries.addView(entry(context, "系统消息", new Runnable() {
            @Override
            public void run() {
                callback.sysClick();
            }
        }));
        entries.addView(entry(context, "陌生人", new Runnable() {
            @Override
            public void run() {
                callback.moshengrenClick();
            }
        }));
        root.addView(entries);

        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        ImStore.get().addListener(storeListener);
        reload();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImStore.get().removeListener(storeListener);
        adapter = null;
    }

    private Button entry(Context context, String text, final Runnable action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    action.run();
                }
            }
        });
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    private void reload() {
        String me = ImClient.getAccount();
        items.clear();
        if (me != null) {
            items.addAll(shown(me));
        }
        adapter.notifyDataSetChanged();
        if (callback != null) {
            callback.onRecentContactsLoaded();
            callback.onUnreadCountChange(me == null ? 0 : ImStore.get().totalUnread(me));
        }
    }

    private List<RecentContact> shown(String me) {
        List<RecentContact> list = ImStore.get().recentContacts(me);
        for (int i = list.size() - 1; deleEmityCallback != null && i >= 0; i--) {
            RecentContact recent = list.get(i);
            if (recent.getSessionType() != SessionTypeEnum.P2P || ImStore.get().isFriend(me, recent.getContactId())) {
                list.remove(i);
            }
        }
        return list;
    }

    private String nameOf(RecentContact recent) {
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(recent.getContactId());
            return team != null && !TextUtils.isEmpty(team.getName()) ? team.getName() : recent.getContactId();
        }
        NimUserInfo info = ImStore.get().getUserInfo(recent.getContactId());
        return info != null && !TextUtils.isEmpty(info.getName()) ? info.getName() : recent.getContactId();
    }

    /** Text shows as it is; an attachment as the app's digest, or a placeholder. */
    private String digestOf(RecentContact recent) {
        if (recent.getMsgType() == MsgTypeEnum.text) {
            return recent.getContent();
        }
        String digest = callback == null || recent.getAttachment() == null ? null
                : callback.getDigestOfAttachment(recent.getAttachment());
        return digest != null ? digest : "[自定义消息]";
    }

    private final class RecentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RecentContact getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            RecentContact recent = items.get(position);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);

            TextView name = new TextView(context);
            int unread = recent.getUnreadCount();
            name.setText(unread > 0 ? nameOf(recent) + " (" + unread + ")" : nameOf(recent));
            name.setTextSize(16);
            row.addView(name);

            TextView digest = new TextView(context);
            digest.setText(digestOf(recent));
            digest.setTextColor(Color.GRAY);
            digest.setSingleLine(true);
            row.addView(digest);

            // Each row takes its own taps, as a row of the kit's list does.
            final RecentContact item = recent;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(item);
                    }
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NIMClient.getService(MsgService.class).deleteRecentContact(item);
                    if (shown(ImClient.getAccount()).isEmpty() && deleEmityCallback != null) {
                        deleEmityCallback.deleEmityChat();
                    }
                    return true;
                }
            });
            return row;
        }
    }
}
