/*
 * Runs a one-to-one chat screen on the Hyphenate chat SDK. MessageChatPresenter does the messaging
 * work and calls back into this activity through IMessageChatView. onCreate reads the extras, sets
 * the title and builds the views before it creates the presenter, so handlers set in initView
 * reach the presenter only when they fire. Incoming messages arrive through a listener that is
 * registered with the chat manager in initData and removed in onDestroy, and are passed to the
 * presenter. The presenter hands back an adapter, a scroll position and the progress visibility.
 * Camera and gallery results come back through onActivityResult and are forwarded to the
 * presenter.
 */
package com.torvivel.ui.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.entity.HouseModel;
import com.torvivel.entity.MessageHouseModel;
import com.torvivel.presenter.message.MessageChatPresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.adapter.MessageChatAdapter;
import com.torvivel.ui.view.ChatBottomView;

import java.io.Serializable;
import java.util.List;

/**
 * 会话界面: 与一个用户的单聊。
 * extra "name" 对方的环信账号(手机号); 从房源详情进入时 extra "houseInfo" 为 HouseModel, 可发送房源卡片。
 */
public class MessageChatActivity extends BaseActivity implements IMessageChatView {

    /** ChatBottomView 启动相机/相册时使用的请求码 */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_GALLERY = 1;

    private ListView list_chat;
    private ProgressBar progress_bar;
    private ChatBottomView chat_bottom;
    private MessageChatPresenter messageChatPresenter;
    private String toChatUsername;
    private HouseModel houseModel;

    /**
     * Passes each incoming batch unchanged to the presenter, which decides what the list shows.
     */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            messageChatPresenter.getMessageList(messages);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_chat);
        getIntentData();
        setTitle();
        initView();
        initData();
    }

    private void getIntentData() {
        // Shown as the title until setTitleVlaue replaces it, and used as the recipient of text
        // messages and house cards.
        toChatUsername = getIntent().getStringExtra("name");
        // 旧界面传入的 "houseInfo" 是 ChatHouseInfo, 只有 HouseModel 能发送房源卡片
        Serializable house = getIntent().getSerializableExtra("houseInfo");
        // instanceof is false for null and for any other type, which leaves houseModel null and
        // the house card bar hidden.
        if (house instanceof HouseModel) {
            houseModel = (HouseModel) house;
        }
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(toChatUsername);
        showTitleLine();
    }

    private void initView() {
        list_chat = (ListView) findViewById(R.id.list_chat);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        chat_bottom = (ChatBottomView) findViewById(R.id.chat_bottom);
        // The bottom view is given the recipient before anything is sent, and it passes that name
        // back through sendMessage.
        chat_bottom.ToUserName(toChatUsername);
        // SendMessagerListener is called on the ChatBottomView class rather than on chat_bottom.
        // messageChatPresenter is read only when a message is sent, after initData has set it.
        ChatBottomView.SendMessagerListener(new ChatBottomView.SendMessager() {
            @Override
            public void sendMessage(String string, String toUserName) {
                messageChatPresenter.sendMessage(string, toUserName);
            }
        });

        RelativeLayout rl_chat_house = (RelativeLayout) findViewById(R.id.rl_chat_house);
        if (houseModel != null) {
            rl_chat_house.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_chat_house_title)).setText(houseModel.getTitle());
            ((TextView) findViewById(R.id.tv_chat_house_price)).setText("¥" + houseModel.getPrice());
            findViewById(R.id.bt_chat_house_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card carries only these six fields of the house model, and it is sent to
                    // the current chat partner.
                    MessageHouseModel messageHouseModel = new MessageHouseModel();
                    messageHouseModel.setHouseId(houseModel.getHouseId());
                    messageHouseModel.setTitle(houseModel.getTitle());
                    messageHouseModel.setCoverImg(houseModel.getCoverImg());
                    messageHouseModel.setPrice(houseModel.getPrice());
                    messageHouseModel.setProvinceName(houseModel.getProvinceName());
                    messageHouseModel.setCityName(houseModel.getCityName());
                    messageChatPresenter.sendCustomMessage(messageHouseModel, toChatUsername);
                }
            });
        } else {
            rl_chat_house.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // Created after initView; the send and card handlers set there look up this field only
        // when they are clicked.
        messageChatPresenter = new MessageChatPresenter(this, this, toChatUsername, getResources());
        messageChatPresenter.initData();
        // 已登录应用但未登录聊天服务器时重新登录, 进度由 setProgressBar 显示
        if (TangoApplication.hasLoginAuth() && !EMClient.getInstance().isLoggedInBefore()) {
            messageChatPresenter.huanXinLogin();
        }
        // Registered after the presenter exists, because the listener calls into it as soon as
        // messages arrive.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. The camera branch uses no data intent, while the gallery
        // branch needs one because it is passed on to doPickPhotoFromGallery.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                messageChatPresenter.doTakePhoto();
            } else if (requestCode == REQUEST_GALLERY && data != null) {
                messageChatPresenter.doPickPhotoFromGallery(data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before the presenter is torn down, so no late batch reaches a
        // destroyed presenter.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        messageChatPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void refreshList(MessageChatAdapter messageChatAdapter) {
        // The presenter supplies the adapter, and setListViewTop then sets the scroll position.
        list_chat.setAdapter(messageChatAdapter);
    }

    @Override
    public void setProgressBar(int vis) {
        // vis is a View visibility constant such as View.VISIBLE or View.GONE.
        progress_bar.setVisibility(vis);
    }

    @Override
    public void setTitleVlaue(final String username) {
        // 对方资料的网络回调不在主线程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitleStr(username);
            }
        });
    }

    @Override
    public void setListViewTop(int count) {
        // Scrolls so that the row at index count is shown; the presenter chooses that index.
        list_chat.setSelection(count);
    }
}
