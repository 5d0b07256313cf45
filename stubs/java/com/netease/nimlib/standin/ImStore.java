/*
 * Stand-in for the NIM server (not served): the whole IM state, in memory, in one place. Accounts
 * and tokens, profiles, friends, blacklists, message-notice settings, teams and their members,
 * the messages (one record per message, with the accounts that deleted it), and per account the
 * recent conversations with their unread counts. The SDK stand-in services read and change it
 * for the logged-in account. Listeners hear every change.
 *
 * Link to the API server stand-in: the server runs in the same JVM as the app (RunApp and the
 * tests start it there), so it calls this store directly, the way the real server calls the IM
 * server: when it issues tokens it registers the account and token (registerAccount, putUserInfo),
 * and its friend/* and group/* paths make and read the friends, blacklists and teams here
 * (addFriend, deleteFriend, friendsOf, blackListOf, createTeam, addTeamMembers,
 * removeTeamMember, renameTeam, dismissTeam, teamMembers). So AuthService.login accepts exactly
 * the accid/token that user/login issued, and both sides see the same friends and groups.
 */
package com.netease.nimlib.standin;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImStore {
    public static final int OK = 200;
    public static final int CODE_BAD_TOKEN = 302;
    public static final int CODE_NO_ACCOUNT = 404;
    public static final int CODE_NO_PERMISSION = 802;
    public static final int CODE_NO_TEAM = 803;
    /** A local failure: also the answer to a request made while nobody is logged in. */
    public static final int CODE_EXCEPTION = 1000;
    public static final int CODE_IN_BLACKLIST = 7101;

    /** Hears the store's changes, on the thread that made them. */
    public interface Listener {
        /** A message the viewer can see was stored, in the viewer's copy. */
        default void onMessage(String viewer, IMMessage message) {
        }

        /** The account's recent conversations or unread counts changed. */
        default void onRecentChanged(String account) {
        }

        default void onFriendChanged(String account, List<String> added, List<String> deleted) {
        }

        default void onBlackListChanged(String account, List<String> added, List<String> removed) {
        }

        default void onUserInfoChanged(String account) {
        }

        default void onCustomNotification(String account, String content) {
        }
    }

    private static final ImStore INSTANCE = new ImStore();

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, UserInfo> userInfos = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    /** Per account, the sessions whose message notices it turned off. */
    private final Map<String, Set<String>> muted = new HashMap<>();
    private final Map<String, TeamRecord> teams = new LinkedHashMap<>();
    private final List<Record> messages = new ArrayList<>();
    private final Map<String, LinkedHashMap<String, Recent>> recents = new HashMap<>();
    private long lastSeq;

    private ImStore() {
    }

    public static ImStore get() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    // ---- accounts and profiles ----

    /** Makes the account known with its token; logins for it must then bring that token. */
    public synchronized void registerAccount(String account, String token) {
        tokens.put(account, token);
    }

    /**
     * 404 for an empty account or one the server never issued a token for, 302 when the token is
     * not the one the server issued last.
     */
    public synchronized int checkLogin(String account, String token) {
        String known = TextUtils.isEmpty(account) ? null : tokens.get(account);
        if (known == null) {
            return CODE_NO_ACCOUNT;
        }
        if (!known.equals(token)) {
            return CODE_BAD_TOKEN;
        }
        return OK;
    }

    public void putUserInfo(String account, String name, String avatar) {
        synchronized (this) {
            userInfos.put(account, new UserInfo(account, name, avatar));
        }
        for (Listener l : listeners) {
            l.onUserInfoChanged(account);
        }
    }

    /** Changes only the fields given; a field given as null is cleared. */
    public void updateUserInfo(String account, Map<UserInfoFieldEnum, Object> fields) {
        synchronized (this) {
            UserInfo old = userInfos.get(account);
            String name = fields.containsKey(UserInfoFieldEnum.Name) ? text(fields.get(UserInfoFieldEnum.Name))
                    : old == null ? null : old.name;
            String avatar = fields.containsKey(UserInfoFieldEnum.AVATAR) ? text(fields.get(UserInfoFieldEnum.AVATAR))
                    : old == null ? null : old.avatar;
            userInfos.put(account, new UserInfo(account, name, avatar));
        }
        for (Listener l : listeners) {
            l.onUserInfoChanged(account);
        }
    }

    public synchronized NimUserInfo getUserInfo(String account) {
        return userInfos.get(account);
    }

    // ---- friends, blacklist, notices ----

    public void addFriend(String a, String b) {
        synchronized (this) {
            set(friends, a).add(b);
            set(friends, b).add(a);
        }
        for (Listener l : listeners) {
            l.onFriendChanged(a, Collections.singletonList(b), Collections.<String>emptyList());
            l.onFriendChanged(b, Collections.singletonList(a), Collections.<String>emptyList());
        }
    }

    public void deleteFriend(String a, String b) {
        synchronized (this) {
            set(friends, a).remove(b);
            set(friends, b).remove(a);
        }
        for (Listener l : listeners) {
            l.onFriendChanged(a, Collections.<String>emptyList(), Collections.singletonList(b));
            l.onFriendChanged(b, Collections.<String>emptyList(), Collections.singletonList(a));
        }
    }

    public synchronized boolean isFriend(String a, String b) {
        return set(friends, a).contains(b);
    }

    /** The account's friends, in the order they became friends. */
    public synchronized List<String> friendsOf(String account) {
        return new ArrayList<>(set(friends, account));
    }

    /** The accounts the owner blacklisted, in the order they were added. */
    public synchronized List<String> blackListOf(String owner) {
        return new ArrayList<>(set(blackLists, owner));
    }

    /** Messages from target to owner are refused from then on. */
    public void addToBlackList(String owner, String target) {
        synchronized (this) {
            set(blackLists, owner).add(target);
        }
        for (Listener l : listeners) {
            l.onBlackListChanged(owner, Collections.singletonList(target), Collections.<String>emptyList());
        }
    }

    public void removeFromBlackList(String owner, String target) {
        synchronized (this) {
            set(blackLists, owner).remove(target);
        }
        for (Listener l : listeners) {
            l.onBlackListChanged(owner, Collections.<String>emptyList(), Collections.singletonList(target));
        }
    }

    public synchronized void setMessageNotify(String owner, String sessionId, boolean notify) {
        if (notify) {
            set(muted, owner).remove(sessionId);
        } else {
            set(muted, owner).add(sessionId);
        }
    }

    /** True unless the owner turned the notices of that session off. */
    public synchronized boolean isNeedMessageNotify(String owner, String sessionId) {
        return !set(muted, owner).contains(sessionId);
    }

    // ---- teams ----

    /** Makes (or remakes) a team; the owner is always a member. */
    public synchronized void createTeam(String tid, String name, String owner, Collection<String> members) {
        TeamRecord team = new TeamRecord(tid, name);
        team.members.add(owner);
        team.members.addAll(members);
        teams.put(tid, team);
    }

    /**
     * A member adds accounts to the team; the ones that were not members yet go into added.
     * 803 when there is no such team, 802 when by is not a member.
     */
    public synchronized int addTeamMembers(String tid, String by, List<String> accounts, List<String> added) {
        TeamRecord team = teams.get(tid);
        if (team == null) {
            return CODE_NO_TEAM;
        }
        if (by == null || !team.members.contains(by)) {
            return CODE_NO_PERMISSION;
        }
        for (String account : accounts) {
            if (team.members.add(account)) {
                added.add(account);
            }
        }
        return OK;
    }

    /** For a member who quits or is removed. */
    public synchronized void removeTeamMember(String tid, String account) {
        TeamRecord team = teams.get(tid);
        if (team != null) {
            team.members.remove(account);
        }
    }

    public synchronized void dismissTeam(String tid) {
        teams.remove(tid);
    }

    public synchronized void renameTeam(String tid, String name) {
        TeamRecord team = teams.get(tid);
        if (team != null) {
            team.name = name;
        }
    }

    /** The members in the order they joined; empty when there is no such team. */
    public synchronized List<String> teamMembers(String tid) {
        TeamRecord team = teams.get(tid);
        return team == null ? new ArrayList<String>() : new ArrayList<>(team.members);
    }

    /** The ids of the teams the account is a member of, oldest first. */
    public synchronized List<String> teamsOf(String account) {
        List<String> list = new ArrayList<>();
        for (TeamRecord team : teams.values()) {
            if (team.members.contains(account)) {
                list.add(team.tid);
            }
        }
        return list;
    }

    /** The team as the viewer sees it, or null when there is no such team. */
    public synchronized Team getTeam(String tid, String viewer) {
        TeamRecord team = teams.get(tid);
        if (team == null) {
            return null;
        }
        return new TeamView(team.tid, team.name, viewer != null && team.members.contains(viewer));
    }

    // ---- messages ----

    /**
     * Stores a message from the account and answers the send: 200; 7101 when the receiver has
     * blacklisted the sender (the sender still sees it, failed); 803 / 802 for a missing team or
     * a sender outside it; 1000 when from is null (nobody logged in). The message object passed in
     * is updated to the stored state (sender, time, status). Each account that can see it gets
     * the message in its recent list, the receivers with one more unread.
     */
    public int send(String from, IMMessage message) {
        MessageImpl m = (MessageImpl) message;
        Record record;
        List<String> receivers = new ArrayList<>();
        int code = OK;
        synchronized (this) {
            m.direct = MsgDirectionEnum.Out;
            if (from == null) {
                m.status = MsgStatusEnum.fail;
                return CODE_EXCEPTION;
            }
            m.fromAccount = from;
            UserInfo info = userInfos.get(from);
            m.fromNick = info == null ? null : info.name;
            m.time = System.currentTimeMillis();
            if (m.sessionType == SessionTypeEnum.Team) {
                TeamRecord team = teams.get(m.sessionId);
                if (team == null || !team.members.contains(from)) {
                    m.status = MsgStatusEnum.fail;
                    return team == null ? CODE_NO_TEAM : CODE_NO_PERMISSION;
                }
                for (String member : team.members) {
                    if (!member.equals(from)) {
                        receivers.add(member);
                    }
                }
            } else {
                receivers.add(m.sessionId);
            }
            m.seq = ++lastSeq;
            m.status = MsgStatusEnum.success;
            record = new Record(m.copy());
            if (m.sessionType == SessionTypeEnum.P2P && set(blackLists, m.sessionId).contains(from)) {
                code = CODE_IN_BLACKLIST;
                m.status = MsgStatusEnum.fail;
                record.msg.status = MsgStatusEnum.fail;
                record.hiddenFor.add(m.sessionId);
                receivers.clear();
            }
            messages.add(record);
            touchRecent(from, record, false);
            for (String receiver : receivers) {
                touchRecent(receiver, record, true);
            }
        }
        for (Listener l : listeners) {
            l.onMessage(from, record.viewFor(from));
            for (String receiver : receivers) {
                l.onMessage(receiver, record.viewFor(receiver));
            }
            l.onRecentChanged(from);
            for (String receiver : receivers) {
                l.onRecentChanged(receiver);
            }
        }
        return code;
    }

    /**
     * The viewer's messages of a session on one side of the anchor (not the anchor itself), at
     * most limit of them, those nearest the anchor; in time order when asc, else newest first.
     */
    public synchronized List<IMMessage> query(String viewer, IMMessage anchor, QueryDirectionEnum direction,
                                              int limit, boolean asc) {
        MessageImpl a = (MessageImpl) anchor;
        List<IMMessage> found = new ArrayList<>();
        for (Record r : messages) {
            if (!r.visibleIn(viewer, a.sessionId, a.sessionType)) {
                continue;
            }
            boolean newer = a.seq > 0 ? r.msg.seq > a.seq : a.time == 0 || r.msg.time > a.time;
            boolean older = a.seq > 0 ? r.msg.seq < a.seq : a.time == 0 || r.msg.time < a.time;
            if (direction == QueryDirectionEnum.QUERY_NEW ? newer : older) {
                found.add(r.viewFor(viewer));
            }
        }
        if (found.size() > limit) {
            found = direction == QueryDirectionEnum.QUERY_NEW
                    ? new ArrayList<>(found.subList(0, limit))
                    : new ArrayList<>(found.subList(found.size() - limit, found.size()));
        }
        if (!asc) {
            Collections.reverse(found);
        }
        return found;
    }

    /** Deletes one message for the viewer only. */
    public synchronized void deleteMessage(String viewer, IMMessage message) {
        for (Record r : messages) {
            if (r.msg.isTheSame(message)) {
                r.hiddenFor.add(viewer);
            }
        }
    }

    /** Deletes the viewer's messages of one session; the conversation stays in the recent list. */
    public synchronized void clearHistory(String viewer, String sessionId, SessionTypeEnum type) {
        for (Record r : messages) {
            if (r.visibleIn(viewer, sessionId, type)) {
                r.hiddenFor.add(viewer);
            }
        }
    }

    /** Deletes all the viewer's messages, and with clearRecent also its recent list. */
    public void clearAll(String viewer, boolean clearRecent) {
        synchronized (this) {
            for (Record r : messages) {
                if (r.visibleTo(viewer)) {
                    r.hiddenFor.add(viewer);
                }
            }
            if (clearRecent) {
                recents.remove(viewer);
            }
        }
        if (clearRecent) {
            fireRecentChanged(viewer);
        }
    }

    // ---- recent conversations ----

    /** Newest first. */
    public synchronized List<RecentContact> recentContacts(String viewer) {
        List<RecentContact> list = new ArrayList<>();
        LinkedHashMap<String, Recent> map = recents.get(viewer);
        if (map != null) {
            for (Recent recent : map.values()) {
                list.add(new RecentView(recent, recent.last.viewFor(viewer)));
            }
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    /** A null type removes the contact's conversations of both types. */
    public void deleteRecent(String viewer, String contactId, SessionTypeEnum type) {
        boolean changed = false;
        synchronized (this) {
            LinkedHashMap<String, Recent> map = recents.get(viewer);
            if (map != null) {
                Iterator<Recent> it = map.values().iterator();
                while (it.hasNext()) {
                    Recent recent = it.next();
                    if (recent.contactId.equals(contactId) && (type == null || recent.type == type)) {
                        it.remove();
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            fireRecentChanged(viewer);
        }
    }

    public void clearUnread(String viewer, String sessionId, SessionTypeEnum type) {
        boolean changed = false;
        synchronized (this) {
            LinkedHashMap<String, Recent> map = recents.get(viewer);
            Recent recent = map == null ? null : map.get(type + ":" + sessionId);
            if (recent != null && recent.unread > 0) {
                recent.unread = 0;
                changed = true;
            }
        }
        if (changed) {
            fireRecentChanged(viewer);
        }
    }

    public synchronized int totalUnread(String viewer) {
        int total = 0;
        LinkedHashMap<String, Recent> map = recents.get(viewer);
        if (map != null) {
            for (Recent recent : map.values()) {
                total += recent.unread;
            }
        }
        return total;
    }

    // ---- notices ----

    /** A notice outside any chat, for the account's CustomNotification receiver. */
    public void sendCustomNotification(String account, String content) {
        for (Listener l : listeners) {
            l.onCustomNotification(account, content);
        }
    }

    // ---- inside ----

    private void touchRecent(String account, Record record, boolean unread) {
        MessageImpl view = record.viewFor(account);
        LinkedHashMap<String, Recent> map = recents.get(account);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(account, map);
        }
        String key = view.sessionType + ":" + view.sessionId;
        Recent recent = map.get(key);
        if (recent == null) {
            recent = new Recent(view.sessionId, view.sessionType);
            map.put(key, recent);
        }
        recent.last = record;
        if (unread) {
            recent.unread++;
        }
    }

    private void fireRecentChanged(String account) {
        for (Listener l : listeners) {
            l.onRecentChanged(account);
        }
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }

    private static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /** One stored message: the sender's view of it, and who deleted it. */
    private static final class Record {
        final MessageImpl msg;
        final Set<String> hiddenFor = new HashSet<>();

        Record(MessageImpl msg) {
            this.msg = msg;
        }

        /** A team message is seen by the sender and the team's present members. */
        boolean visibleTo(String viewer) {
            if (viewer == null || hiddenFor.contains(viewer)) {
                return false;
            }
            if (viewer.equals(msg.fromAccount)) {
                return true;
            }
            if (msg.sessionType == SessionTypeEnum.P2P) {
                return viewer.equals(msg.sessionId);
            }
            TeamRecord team = INSTANCE.teams.get(msg.sessionId);
            return team != null && team.members.contains(viewer);
        }

        boolean visibleIn(String viewer, String sessionId, SessionTypeEnum type) {
            if (!visibleTo(viewer) || msg.sessionType != type) {
                return false;
            }
            if (type == SessionTypeEnum.Team) {
                return msg.sessionId.equals(sessionId);
            }
            return viewer.equals(msg.fromAccount) ? msg.sessionId.equals(sessionId)
                    : msg.fromAccount.equals(sessionId);
        }

        MessageImpl viewFor(String viewer) {
            MessageImpl view = msg.copy();
            boolean mine = viewer.equals(msg.fromAccount);
            view.direct = mine ? MsgDirectionEnum.Out
                    : MsgDirectionEnum.In;
            if (msg.sessionType == SessionTypeEnum.P2P && !mine) {
                view.sessionId = msg.fromAccount;
            }
            return view;
        }
    }

    private static final class Recent {
        final String contactId;
        final SessionTypeEnum type;
        Record last;
        int unread;
        long tag;
        Map<String, Object> extension;

        Recent(String contactId, SessionTypeEnum type) {
            this.contactId = contactId;
            this.type = type;
        }
    }

    /** A recent conversation as the viewer sees it when asked; tag and extension write through. */
    private static final class RecentView implements RecentContact {
        private final Recent recent;
        private final MessageImpl last;
        private MsgStatusEnum status;

        RecentView(Recent recent, MessageImpl last) {
            this.recent = recent;
            this.last = last;
            this.status = last.status;
        }

        @Override
        public String getRecentMessageId() {
            return last.uuid;
        }

        @Override
        public String getContactId() {
            return recent.contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return recent.type;
        }

        @Override
        public String getFromAccount() {
            return last.fromAccount;
        }

        @Override
        public String getFromNick() {
            return last.fromNick;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return last.msgType;
        }

        @Override
        public String getContent() {
            return last.content;
        }

        @Override
        public MsgStatusEnum getMsgStatus() {
            return status;
        }

        @Override
        public void setMsgStatus(MsgStatusEnum msgStatus) {
            status = msgStatus;
        }

        @Override
        public long getTime() {
            return last.time;
        }

        @Override
        public long getTag() {
            synchronized (INSTANCE) {
                return recent.tag;
            }
        }

        @Override
        public void setTag(long tag) {
            synchronized (INSTANCE) {
                recent.tag = tag;
            }
        }

        @Override
        public Map<String, Object> getExtension() {
            synchronized (INSTANCE) {
                return recent.extension;
            }
        }

        @Override
        public MsgAttachment getAttachment() {
            return last.getAttachment();
        }

        @Override
        public int getUnreadCount() {
            synchronized (INSTANCE) {
                return recent.unread;
            }
        }

        @Override
        public void setExtension(Map<String, Object> extension) {
            synchronized (INSTANCE) {
                recent.extension = extension;
            }
        }
    }

    private static final class TeamRecord {
        final String tid;
        String name;
        final Set<String> members = new LinkedHashSet<>();

        TeamRecord(String tid, String name) {
            this.tid = tid;
            this.name = name;
        }
    }

    private static final class TeamView implements Team {
        private final String id;
        private final String name;
        private final boolean myTeam;

        TeamView(String id, String name, boolean myTeam) {
            this.id = id;
            this.name = name;
            this.myTeam = myTeam;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isMyTeam() {
            return myTeam;
        }
    }

    private static final class UserInfo implements NimUserInfo {
        final String account;
        final String name;
        final String avatar;

        UserInfo(String account, String name, String avatar) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
