/*
 * Stand-in for the NIM UI kit (not served): a chat screen, built in code. From the top: the
 * title (android.R.id.title), a row with the app's SessionCustomization buttons, the session's
 * messages from the IM store (android.R.id.list), and a text field (android.R.id.edit) with a
 * send button (android.R.id.button1, "发送") that sends a text message.
 */
package com.netease.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.standin.ImClient;
import com.netease.nimlib.standin.ImStore;
import com.netease.nimlib.standin.MessageImpl;


public abstract class BaseMessageActivity extends Activity implements MessageListPanelHelper.LocalMessageObserver {
    protected static final String EXTRA_SESSION_ID = "session_id";

    /** Handed from start() to the onCreate of the screen it opens. */
    private static SessionCustomization pendingCustomization;

    protected String sessionId;
    protected SessionCustomization customization;
    private MsgAdapter adapter;
    private ListView listView;
    private EditText input;

    private final ImStore.Listener storeListener = new ImStore.Listener() {
        @Override
        public void onMessage(String viewer, final IMMessage message) {
            if (viewer.equals(ImClient.getAccount()) && message.getSessionType() == getSessionType()
                    && message.getSessionId().equals(sessionId)) {
                ImClient.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            adapter.add(message);
                            listView.setSelection(adapter.getCount() - 1);
                        }
                    }
                });
            }
        }
    };

    protected abstract SessionTypeEnum getSessionType();

    protected abstract String getTitleText();

    /** Used when the screen is made again without start() (e.g. after being killed). */
    protected abstract SessionCustomization getDefaultCustomization();

    /** Adds what this kind of session sends along with each message. */
    protected void decorate(IMMessage message) {
    }

    protected static void startSession(Context context, Intent intent, SessionCustomization customization) {
        pendingCustomization = customization;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        customization = pendingCustomization != null ? pendingCustomization : getDefaultCustomization();
        pendingCustomization = null;
        setContentView(buildViews());

        String me = ImClient.getAccount();
        if (me != null) {
            IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, getSessionType(), 0);
            adapter.setData(ImStore.get().query(me, anchor, QueryDirectionEnum.QUERY_NEW, Integer.MAX_VALUE, true));
            listView.setSelection(adapter.getCount() - 1);
        }
        ImStore.get().addListener(storeListener);
        MessageListPanelHelper.getInstance().registerObserver(this, true);
    }

    private View buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (customization != null && customization.backgroundColor != 0) {
            root.setBackgroundColor(customization.backgroundColor);
        }

        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText(getTitleText());
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, dp(12), 0, dp(12));
        root.addView(title);

        if (customization != null && customization.buttons != null && !customization.buttons.isEmpty()) {
            LinearLayout bar = new LinearLayout(this);
            bar.setGravity(Gravity.END);
            for (final SessionCustomization.OptionsButton option : customization.buttons) {
                Button button = new Button(this);
                button.setText(option.text);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        option.onClick(BaseMessageActivity.this, v, sessionId);
                    }
                });
                bar.addView(button);
            }
            root.addView(bar);
        }

        listView = new ListView(this);
        listView.setId(android.R.id.list);
        adapter = new MsgAdapter(this);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(this);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setHint("输入消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(this);
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputBar.addView(send);
        root.addView(inputBar);
        return root;
    }

    /** An empty field sends nothing. The message shows when the store has it; a refusal shows a toast. */
    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(sessionId, getSessionType(), text);
        decorate(message);
        input.setText("");
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code != ImStore.OK && !isDestroyed()) {
                    Toast.makeText(BaseMessageActivity.this, "发送失败: " + code, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** While on screen, the session's messages are read as they come. */
    @Override
    protected void onResume() {
        super.onResume();
        ImClient.setChattingSession(sessionId, getSessionType());
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, getSessionType());
    }

    @Override
    protected void onPause() {
        super.onPause();
        ImClient.setChattingSession(null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onClearMessages(String account) {
        if (account != null && account.equals(sessionId)) {
            adapter.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImStore.get().removeListener(storeListener);
        MessageListPanelHelper.getInstance().registerObserver(this, false);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * A row per message: the sender's name (tap and long press go to the app's
     * SessionEventListener), then the content. A message whose attachment has a registered view
     * holder is shown by it; other custom messages by a placeholder line.
     */
    private static final class MsgAdapter extends BaseMultiItemFetchLoadAdapter {

        MsgAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Context context = getContext();
            final IMMessage message = getItem(position);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(message.getDirect() == MsgDirectionEnum.Out ? Gravity.END : Gravity.START);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad / 2, pad, pad / 2);

            TextView name = new TextView(context);
            name.setText(displayName(message));
            name.setTextSize(12);
            name.setTextColor(Color.GRAY);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionEventListener listener = NimUIKitImpl.getSessionListener();
                    if (listener != null) {
                        listener.onAvatarClicked(context, message);
                    }
                }
            });
            name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SessionEventListener listener = NimUIKitImpl.getSessionListener();
                    if (listener != null) {
                        listener.onAvatarLongClicked(context, message);
                    }
                    return true;
                }
            });
            row.addView(name);

            View content = null;
            Class<? extends MsgViewHolderBase> holderClass = NimUIKit.getViewHolder(message.getAttachment());
            if (holderClass != null) {
                MsgViewHolderBase holder;
                try {
                    holder = holderClass.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot make " + holderClass.getName(), e);
                }
                content = holder.getView(row, message);
            }
            if (content == null) {
                TextView text = new TextView(context);
                text.setTextSize(16);
                text.setText(message.getMsgType() == MsgTypeEnum.text ? message.getContent() : "[自定义消息]");
                content = text;
            }
            row.addView(content);

            if (message instanceof MessageImpl && ((MessageImpl) message).getStatus() == MsgStatusEnum.fail) {
                TextView failed = new TextView(context);
                failed.setText("发送失败");
                failed.setTextSize(12);
                failed.setTextColor(Color.RED);
                row.addView(failed);
            }
            return row;
        }

        private static String displayName(IMMessage message) {
            NimUserInfo info = ImStore.get().getUserInfo(message.getFromAccount());
            if (info != null && info.getName() != null && !info.getName().isEmpty()) {
                return info.getName();
            }
            if (message.getFromNick() != null && !message.getFromNick().isEmpty()) {
                return message.getFromNick();
            }
            return message.getFromAccount();
        }
    }
}
