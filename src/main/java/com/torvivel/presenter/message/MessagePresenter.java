/*
 * Drives the conversation-list screen from the Hyphenate EMClient's in-memory conversations.
 * initData builds an empty adapter, then refresh fills it with every conversation holding at least
 * one message, newest last message first, along with the stored MessageUser names and avatars. del
 * and doIntent take view positions and index into the list refresh produced, so the list and
 * adapter must stay in step. Login callbacks go through a Handler that toggles the fragment's
 * progress bar, and onDestroy clears its queue and drops the view and context.
 */
package com.torvivel.presenter.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torvivel.TangoApplication;
import com.torvivel.db.utils.MessageUserDB;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.MessageUser;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.activity.message.MessageChatActivity;
import com.torvivel.ui.adapter.MessageAdapter;
import com.torvivel.ui.fragment.IMessageFView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息
 */
public class MessagePresenter extends HuanXinLoginPresenter implements IMessagePresenter {

    private IMessageFView iMessageFView;
    private Context context;
    /**
     * Replaced wholesale by refresh; positions coming from the view index into it.
     */
    private List<EMConversation> list = new ArrayList<>();
    /**
     * Stored peer profiles from MessageUserDB, handed to the adapter beside the conversation list.
     */
    private Map<String, MessageUser> listUser = new HashMap<>();
    private UserInfo personal;
    private UserInfoDB userInfoDB;
    private MessageAdapter messageAdapter;
    /**
     * The same intent with the TANGGUO.BROADCAST action is reused for every deletion broadcast.
     */
    private Intent intent = new Intent("TANGGUO.BROADCAST");
    private MessageUserDB messageUserDB;
    private final int MessageSuccess = 10001, MessageError = 10002, MessageProgress = 10003;

    public MessagePresenter(IMessageFView iMessageFView, Context context) {
        this.iMessageFView = iMessageFView;
        this.context = context;

    }

    @Override
    public void OnMessageSuccess() {
        super.OnMessageSuccess();
        Message message = Message.obtain(handler, MessageSuccess);
        handler.sendMessage(message);
    }

    @Override
    public void OnMessageError(int code, String message) {
        super.OnMessageError(code, message);
        Message msg = Message.obtain(handler, MessageError);
        handler.sendMessage(msg);
    }

    @Override
    public void OnMessageProgress(int progress, String message) {
        super.OnMessageProgress(progress, message);
        Message msg = Message.obtain(handler, MessageProgress);
        handler.sendMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iMessageFView = null;
        context = null;

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        listUser = new HashMap<>();

        messageUserDB = new MessageUserDB(context);
        getUserinfo();

        messageAdapter = new MessageAdapter(context, list, listUser);
        iMessageFView.refreshList(messageAdapter);

        refresh();

    }

    @Override
    public void del(int position) {
        // Deletes by the user name on the conversation's last message, with true also removing its
        // stored messages, then drops the row locally instead of reloading every conversation.
        EMClient.getInstance().chatManager().deleteConversation(list.get(position).getLastMessage().getUserName(), true);
        list.remove(position);
        if (list.size() <= 0) {
            iMessageFView.setTvNoteVisibility(true);
        } else {
            iMessageFView.setTvNoteVisibility(false);
        }

        // Profiles are re-read so the adapter gets a fresh map together with the shortened list.
        listUser = messageUserDB.getMessageUserList();
        messageAdapter.setData(list, listUser);

        //会话已删除，发送广播
        TangoApplication.instance.sendBroadcast(intent);
    }

    @Override
    public void refresh() {
        try {
            // Any exception is only printed, and the adapter keeps whatever data it had.
            list = loadConversationList();

            if (list.size() > 0) {
                iMessageFView.setTvNoteVisibility(false);
            } else {
                iMessageFView.setTvNoteVisibility(true);
            }

            listUser = messageUserDB.getMessageUserList();
            messageAdapter.setData(list, listUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void doIntent(int position) {
        // Opens the chat screen with the peer's user name, taken from the conversation at that
        // list position, in the name extra.
        context.startActivity(new Intent(context, MessageChatActivity.class)
                .putExtra("name", list.get(position).getLastMessage().getUserName()));
    }

    @Override
    public void huanXinLogin() {
        if (personal == null) {
            return;
        }
        huanxinLogin(personal.getMobile(), personal.getHuanxin());
    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserinfo() {
        // Only the first stored user is used; with none stored, personal keeps its earlier value
        // and huanXinLogin does nothing.
        userInfoDB = new UserInfoDB(context);
        if (userInfoDB.getUserList() != null && userInfoDB.getUserList().size() > 0) {
            personal = userInfoDB.getUserList().get(0);
        }
    }

    /**
     * 获取会话列表
     *
     * @return 有消息的会话，按最后一条消息的时间排序
     */
    protected List<EMConversation> loadConversationList() {
        //获取所有会话
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<EMConversation> sortList = new ArrayList<>();
        // Iterates while holding the map's lock, so other code that locks the same map cannot
        // change it mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Leaving out empty conversations means the comparator, del and doIntent always
                // find a last message.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(conversation);
                }
            }
        }
        // A sorting failure is only printed and the list is returned as it stands.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sortList;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList 要排序的会话列表
     */
    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {
                // Sorts by last message time, newest first: a later con2 returns 1 and goes ahead
                // of con1. Example: times 100 and 200 end up ordered 200, 100.
                if (con1.getLastMessage().getMsgTime() == con2.getLastMessage().getMsgTime()) {
                    return 0;
                } else if (con2.getLastMessage().getMsgTime() > con1.getLastMessage().getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the presenter; it uses the view without a
     * null check, so onDestroy empties its queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MessageSuccess:
                    iMessageFView.setProgressBar(View.GONE);
                    break;
                case MessageError:
                    iMessageFView.setProgressBar(View.GONE);
                    break;
                case MessageProgress:
                    iMessageFView.setProgressBar(View.VISIBLE);
                    break;
            }
        }
    };
}
