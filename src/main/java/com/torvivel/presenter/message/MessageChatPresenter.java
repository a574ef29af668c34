/*
 * Drives a one-to-one chat screen with the peer named by toChatUsername, on top of the Hyphenate
 * EMClient. initData must run first: it shows the locally stored peer nickname and avatar, builds
 * the adapter, opens the conversation, then asks a remote lookup for fresher values. Sent and
 * incoming messages end the same way, by re-reading conversation.getAllMessages() into the adapter
 * and scrolling to the last row on the UI thread. Login callbacks inherited from
 * HuanXinLoginPresenter are forwarded through a Handler that shows or hides the view's progress
 * bar. onDestroy nulls the view and context, which the send-status and lookup callbacks check
 * before using them.
 */
package com.torvivel.presenter.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.db.utils.MessageUserDB;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.MessageHouseModel;
import com.torvivel.entity.MessageUser;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.activity.message.IMessageChatView;
import com.torvivel.ui.adapter.MessageChatAdapter;
import com.torvivel.utils.StringUtils;
import com.torvivel.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 会话消息
 */
public class MessageChatPresenter extends HuanXinLoginPresenter implements IMessageChatPresenter {

    private IMessageChatView iMessageChatView;
    private Context context;
    /**
     * Peer's chat user name; it is also the key for the stored MessageUser and is passed as the
     * mobile number to the profile lookup.
     */
    private String toChatUsername = "";
    private MessageChatAdapter adapter;
    /**
     * Replaced by a fresh conversation.getAllMessages() after every change rather than edited in
     * place, and handed to the adapter again each time through setData.
     */
    private List<EMMessage> msgs;
    /**
     * Set by onConversationInit and null before that, so getMessageList and the send callbacks
     * rely on initData having run.
     */
    private EMConversation conversation;
    /**
     * Peer nickname and avatar from the local MessageUserDB; an empty value means the title or
     * avatar is left unset.
     */
    private String face = "", nickname = "";
    /**
     * First stored UserInfo; its mobile and huanxin values are the login credentials used by
     * huanXinLogin.
     */
    private UserInfo personal;
    private UserInfoDB userInfoDB;
    private MessageUserDB messageUserDB;
    private MessageUser user;
    /**
     * Message codes for the handler, one for each login callback.
     */
    private final int MessageSuccess = 10001, MessageError = 10002, MessageProgress = 10003;
    /**
     * Number of messages onConversationInit tries to hold in memory before the list is shown.
     */
    private int pagesize = 20;
    private Resources resources;

    /**
     * Only stores the arguments; initData does the setup.
     */
    public MessageChatPresenter(IMessageChatView iMessageChatView, Context context, String toChatUsername, Resources resources) {
        this.iMessageChatView = iMessageChatView;
        this.context = context;
        this.toChatUsername = toChatUsername;
        this.resources = resources;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued login-status messages and posted profile updates before the view is
        // dropped, because handleMessage uses the view without a null check.
        handler.removeCallbacksAndMessages(null);
        iMessageChatView = null;
        context = null;
        toChatUsername =null;
        resources =null;
    }

    @Override
    public void initData() {
        // Kept in a field because the profile lookup later saves its result through it as well.
        messageUserDB = new MessageUserDB(context);
        getUserinfo();
        user = messageUserDB.getMessageUser(toChatUsername);

        msgs = new ArrayList<>();
        if (user != null) {
            nickname = user.getUser_nick() == null ? "" : user.getUser_nick().toString();
            face = user.getUser_avatar() == null ? "" : user.getUser_avatar();
            // A stored nickname equal to the raw user name counts as no nickname, so the title is
            // not set to the id.
            if (nickname.equals(toChatUsername)) {
                nickname = "";
            }
        }
        if (!StringUtils.isEmpty(nickname)){
            iMessageChatView.setTitleVlaue(nickname.trim());
        }

        // The adapter starts on an empty list; the conversation's messages replace it a few lines
        // later.
        adapter = new MessageChatAdapter(context, toChatUsername, msgs);
        if (!StringUtils.isEmpty(face)) {
            adapter.setChat(face);
        }
        iMessageChatView.refreshList(adapter);

        // Must follow adapter creation, since onConversationInit sets adapter data and scrolls the
        // view.
        onConversationInit();
        // Re-read after onConversationInit so the list includes any older messages it loaded from
        // the database.
        msgs = conversation.getAllMessages();
        adapter.setData(msgs);

        // size() - 1 is the index of the last row; with no messages this passes -1.
        iMessageChatView.setListViewTop(msgs.size() - 1);

        // Runs after local values are shown; a successful reply overwrites the title and avatar
        // and stores them for next time.
        getNickNameAndAvatar(toChatUsername);
    }

    /**
     * Reloads the whole conversation once per incoming message from the peer. Example: a batch of
     * three messages, two from the peer and one from someone else, posts two reload runnables and
     * ignores the third.
     */
    @Override
    public void getMessageList(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String username = null;
            // 单聊消息
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                // Group and chat-room messages leave username null, so they never match the peer.
                username = message.getFrom();
            }

            if (username != null && username.equals(toChatUsername)) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps the unread count of the open conversation at zero while its screen
                        // is showing.
                        conversation.markAllMessagesAsRead();
                        // 重新获取所有消息
                        msgs = conversation.getAllMessages();
                        adapter.setData(msgs);
                        iMessageChatView.setListViewTop(msgs.size() - 1);
                    }
                });
            }
        }
    }

    @Override
    public void sendMessage(String info, String toChatUsername) {
        // 创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage(info, toChatUsername);
        // Marks the message as plain text; sendCustomMessage sets a different type value on the
        // same kind of text message.
        message.setAttribute("type","Txt");

        message.setChatType(EMMessage.ChatType.Chat);
        // The status callback is attached before the send so that the send's outcome triggers a
        // list reload.
        refreshMessageAdapter(message);
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    public void sendCustomMessage(MessageHouseModel messageHouseModel, String toChatUsername) {
        // 创建一条房源消息
        Gson gson = new Gson();
        // A house card is sent as a text message with a fixed placeholder body; its fields travel
        // in attributes, and only the type attribute separates it from plain text.
        EMMessage message = EMMessage.createTxtSendMessage("[房源]", toChatUsername);

        message.setAttribute("type", "ChatTextExtTypeHouseMessage");
        message.setAttribute("houseId", messageHouseModel.getHouseId());
        message.setAttribute("title",messageHouseModel.getTitle());
        message.setAttribute("coverImg",messageHouseModel.getCoverImg());
        message.setAttribute("price",messageHouseModel.getPrice());
        message.setAttribute("provinceName",messageHouseModel.getProvinceName());
        message.setAttribute("cityName",messageHouseModel.getCityName());
        message.setChatType(EMMessage.ChatType.Chat);
        refreshMessageAdapter(message);
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    public void sendImg(String info, String toChatUsername) {
        // 创建发图片消息
        EMMessage message = EMMessage.createImageSendMessage(info, false, toChatUsername);
        message.setChatType(EMMessage.ChatType.Chat);
        refreshMessageAdapter(message);
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    public void doTakePhoto() {
        try {
            // 发送拍好的照片
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // A fixed file name at the root of external storage; when storage is not mounted a
                // toast is shown instead and nothing is sent.
                String imgth = Environment.getExternalStorageDirectory()
                        + "/image.jpg";
                sendImg(imgth, toChatUsername);
            } else {
                ToastUtils.showShort(context, resources.getString(R.string.message_chat_sd_no));
            }
        } catch (Exception e) {

            // Any exception is only printed, so the user gets no message.
            e.printStackTrace();
        }
    }

    @Override
    public void doPickPhotoFromGallery(Intent data) {
        // Turns the picked Uri into a file path: from the DATA column when the content resolver
        // returns a cursor, otherwise by treating the Uri's path as a file path.
        try {
            // 发送照片
            Uri selectedImage = data.getData();
            // A null Uri returns without sending or showing a toast.
            if (selectedImage != null) {
                Cursor cursor = context.getContentResolver()
                        .query(selectedImage, null, null, null, null);
                Toast toast = null;
                if (cursor != null) {
                    String picturePath;
                    try {
                        // Only the first row is read; the cursor is closed in the finally block
                        // even if reading the column throws.
                        cursor.moveToFirst();
                        int columnIndex = cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        picturePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }

                    // Both a null path and the literal text null count as no image and end with a
                    // toast.
                    if (picturePath == null || picturePath.equals("null")) {
                        toast = Toast.makeText(context, "找不到图片", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    sendImg(picturePath, toChatUsername);
                } else {
                    // No cursor: the Uri's own path is used, as with a file Uri whose path is the
                    // image file itself.
                    File file = new File(selectedImage.getPath());
                    if (!file.exists()) {

                        toast = Toast.makeText(context, "找不到图片", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;

                    }
                    sendImg(file.getAbsolutePath(), toChatUsername);
                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void huanXinLogin() {
        // personal stays null unless getUserinfo found a stored user; then there is no login.
        if (personal == null) {
            return;
        }
        // The stored mobile serves as the user name and the huanxin field as the password.
        huanxinLogin(personal.getMobile(), personal.getHuanxin());
    }

    @Override
    public void OnMessageSuccess() {
        super.OnMessageSuccess();
        // super runs first so groups and conversations load; the progress bar change is then
        // posted to the handler's thread.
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
        // Every progress report posts a new message, and the handler just shows the bar again.
        handler.sendMessage(msg);
    }

    /**
     * Opens the conversation with the peer, creating it when absent (the true argument), zeroes
     * its unread count and tops memory up toward pagesize messages from the local database.
     * Example: 5 in memory and 40 stored gives 5 < 40 and 5 < 20, so up to 15 older messages are
     * loaded, counted back from the oldest one in memory.
     */
    protected void onConversationInit() {

        // 获取当前conversation对象
        conversation =
                EMClient.getInstance().chatManager()
                        .getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
        // 把此会话的未读数置为0
        conversation.markAllMessagesAsRead();
        // 已加载的消息不足一页时，从数据库多加载一些
        msgs = conversation.getAllMessages();
        int msgCount = msgs != null ? msgs.size() : 0;
        if (msgCount < conversation.getAllMsgCount() && msgCount < pagesize) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }

            conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
        }
        // Sets the adapter to the list read before the database load; initData reads it again
        // right after.
        adapter.setData(msgs);

        iMessageChatView.setListViewTop(msgs.size() - 1);
    }

    /**
     * 获取用户信息
     */
    private void getUserinfo() {
        // Only the first stored user is used; with none stored, personal keeps its earlier value,
        // null at first, and huanXinLogin then does nothing.
        userInfoDB = new UserInfoDB(context);
        if (userInfoDB.getUserList() != null && userInfoDB.getUserList().size() > 0) {
            personal = userInfoDB.getUserList().get(0);
        }
    }

    /**
     * 刷新列表
     *
     * @param message 已发送的消息
     */
    private void refreshMessageAdapter(EMMessage message) {
        // Success and failure both reload the conversation so the sent message's new status shows;
        // progress reports are ignored.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                // Copied to a local and checked because the callback can arrive from another
                // thread after onDestroy has nulled the field.
                final Context ctx = context;
                if (ctx == null) {
                    return;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The view may have been released between posting the runnable and running
                        // it.
                        if (iMessageChatView == null) {
                            return;
                        }
                        msgs = conversation.getAllMessages();
                        adapter.setData(msgs);
                        iMessageChatView.setListViewTop(msgs.size() - 1);
                    }

                });
            }

            @Override
            public void onError(int arg0, String arg1) {
                final Context ctx = context;
                if (ctx == null) {
                    return;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (iMessageChatView == null) {
                            return;
                        }
                        msgs = conversation.getAllMessages();
                        adapter.setData(msgs);
                        iMessageChatView.setListViewTop(msgs.size() - 1);
                    }

                });
            }

            @Override
            public void onProgress(int arg0, String arg1) {

            }
        });

    }

    //根据手机号获取用户头像和昵称
    private void getNickNameAndAvatar(final String mobile) {
        // Asynchronous lookup; a failure, an empty body or a non-zero code leaves the locally
        // stored name and avatar in place.
        TangApis.getToMobileGetInfo("86", mobile, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the HTTP client's worker thread, so view changes are posted to the
                // handler below.
                String res = response.body().string();
                if (!StringUtils.isEmpty(res)) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        int code = jsonObject.getInt("code");
                        // A reply lacking data, avatar or nickname throws a JSONException, which
                        // the empty catch ignores, so nothing changes.
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        if (code == 0) {
                            final String avatar = dataJson.getString("avatar");
                            final String nickname = dataJson.getString("nickname");
                            //本地留一份数据
                            MessageUser user = new MessageUser(mobile, nickname, avatar);
                            // Saved on the worker thread before the view update, so the next
                            // initData for this peer shows these values straight away.
                            messageUserDB.saveMessageUser(user);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (iMessageChatView == null) {
                                        return;
                                    }
                                    iMessageChatView.setTitleVlaue(nickname.trim());
                                    adapter.setChat(avatar);
                                }
                            });
                        }

                    } catch (Exception ex) {

                    }
                }
            }
        });
    }

    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructs the
     * presenter; it hides the progress bar on success or error and shows it on progress.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MessageSuccess:
                    iMessageChatView.setProgressBar(View.GONE);
                    break;
                case MessageError:
                    iMessageChatView.setProgressBar(View.GONE);
                    break;
                case MessageProgress:
                    iMessageChatView.setProgressBar(View.VISIBLE);
                    break;
            }
        }
    };

}
