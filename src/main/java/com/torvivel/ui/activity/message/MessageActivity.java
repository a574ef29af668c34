/*
 * Shows the chat conversation list as a swipe-to-delete list, with a login prompt row and a
 * chat-server reconnect banner. A MessagePresenter created in initView fills the list through
 * refreshList and setTvNoteVisibility, and it handles taps, deletes and reconnect requests. The
 * activity asks the presenter to refresh on every resume and whenever a broadcast with the action
 * "TANGGUO.BROADCAST" arrives. Hyphenate EMClient connection callbacks are posted through a
 * Handler created on the main thread, so the banner changes happen there. onCreate must run
 * initView before initData and initBroadcast, because those steps use the views and the presenter
 * that initView sets up.
 */
package com.torvivel.ui.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.torvivel.R;
import com.torvivel.TangoApplication;
import com.torvivel.presenter.message.MessagePresenter;
import com.torvivel.ui.activity.BaseActivity;
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.adapter.MessageAdapter;
import com.torvivel.ui.fragment.IMessageFView;
import com.torvivel.ui.view.swipemenulistview.SwipeMenu;
import com.torvivel.ui.view.swipemenulistview.SwipeMenuCreator;
import com.torvivel.ui.view.swipemenulistview.SwipeMenuItem;
import com.torvivel.ui.view.swipemenulistview.SwipeMenuListView;
import com.torvivel.utils.UIUtils;

public class MessageActivity extends BaseActivity implements IMessageFView, View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {
    private SwipeMenuListView list_message;
    private MessagePresenter messagePresenter;
    private RelativeLayout layout_failure;
    private RelativeLayout rl_islogin;
    private Button btn_login;
    private MsgReceiver msgReceiver;
    private TextView tv_message_note;
    private LinearLayout lin_huanxin_failure;
    private ProgressBar progress_bar;
    private MyConnectionListener connectionListener;
    /**
     * These are the Message.what codes that MyConnectionListener posts and the handler switches
     * on. The two values only need to differ from each other.
     */
    private final int connect = 10001;
    private final int disconnect = 10002;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message);
        setTitle();
        initView();
        initData();
        initBroadcast();
    }
    @Override
    public void onResume() {
        super.onResume();
        isLogin();
        messagePresenter.refresh();
        messagePresenter.getUserinfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the application instance, so it has to be removed here or
        // it would keep calling refresh after this activity is gone.
        uninitBroadcast();
        if (messagePresenter != null) {
            messagePresenter.onDestroy();
            messagePresenter = null;
        }
        // The listener added in initData is removed here, so the chat SDK stops posting to this
        // activity's handler.
        EMClient.getInstance().removeConnectionListener(connectionListener);
        // Passing null drops every pending connect and disconnect message that was queued but not
        // yet handled.
        handler.removeCallbacksAndMessages(null);
    }

    private void setTitle() {
        showLeftWithBg(R.mipmap.img_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleStr(getResources().getString(R.string.tab_message));
        showTitleLine();
    }


    private void initView() {
        this.list_message = (SwipeMenuListView) findViewById(R.id.list_message);
        this.layout_failure = (RelativeLayout) findViewById(R.id.layout_failure);
        this.rl_islogin = (RelativeLayout) findViewById(R.id.rl_islogin);
        this.btn_login = (Button) findViewById(R.id.btn_login);
        this.tv_message_note = (TextView) findViewById(R.id.tv_message_note);
        this.lin_huanxin_failure = (LinearLayout) findViewById(R.id.lin_huanxin_failure);
        this.progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        // Each row's swipe menu holds a single delete item, so onMenuItemClick only ever sees
        // index 0. Its width is 78 dp, converted to pixels by UIUtils.dip2px.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0, 0x8C, 0x3C)));
                deleteItem.setWidth(UIUtils.dip2px(78));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        list_message.setMenuCreator(creator);
        list_message.setOnItemClickListener(this);
        list_message.setOnMenuItemClickListener(this);
        btn_login.setOnClickListener(this);
        lin_huanxin_failure.setOnClickListener(this);
        // The presenter is built here, before initBroadcast and the first onResume, because both
        // of them call into it.
        messagePresenter = new MessagePresenter(this, this);
        messagePresenter.initData();
    }
    private void initData() {
        // The empty-state layout starts out visible with the no-chat note and stays visible until
        // the presenter calls setTvNoteVisibility(false).
        this.layout_failure.setVisibility(View.VISIBLE);
        tv_message_note.setText(getResources().getString(R.string.message_no_chat));
        //注册一个监听连接状态的listener
        connectionListener = new MyConnectionListener();
        EMClient.getInstance().addConnectionListener(connectionListener);
    }
    private void isLogin() {
        // The login prompt row is shown only when TangoApplication.hasLoginAuth() returns false.
        if (!TangoApplication.hasLoginAuth()) {
            rl_islogin.setVisibility(View.VISIBLE);
        } else {
            rl_islogin.setVisibility(View.GONE);
        }
    }
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.lin_huanxin_failure:
                // Tapping the disconnected banner asks the presenter to retry huanXinLogin.
                messagePresenter.huanXinLogin();
                break;
            case R.id.btn_login://登录
                intent = new Intent(this, UserLoginActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw list position is handed to the presenter's doIntent unchanged.
        messagePresenter.doIntent(position);
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Index 0 is the delete item added by the menu creator in initView.
        switch (index) {
            case 0:
                messagePresenter.del(position);
                break;
        }
    }

    @Override
    public void refreshList(MessageAdapter messageAdapter) {
        list_message.setAdapter(messageAdapter);
    }
    @Override
    public void setTvNoteVisibility(boolean bool) {
        // A true argument shows layout_failure, which holds the no-chat note, and false hides it.
        if (bool) {
            this.layout_failure.setVisibility(View.VISIBLE);
        } else {
            this.layout_failure.setVisibility(View.GONE);
        }
    }
    //显示进度条的方法
    public void setProgressBar(int vis) {
        this.progress_bar.setVisibility(vis);
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case connect://连接
                    lin_huanxin_failure.setVisibility(View.GONE);
                    break;
                case disconnect://断开
                    // A disconnect shows the banner only for a logged-in user. A logged-out user
                    // already sees the login row instead.
                    if (!TangoApplication.hasLoginAuth()) {
                        lin_huanxin_failure.setVisibility(View.GONE);
                    } else {
                        lin_huanxin_failure.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    //实现ConnectionListener接口
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
            Message message = handler.obtainMessage(connect);
            handler.sendMessage(message);
        }

        @Override
        public void onDisconnected(int error) {
            Message message = handler.obtainMessage(disconnect);
            handler.sendMessage(message);
        }
    }
    public void initBroadcast() {
        // This is registered on TangoApplication.instance rather than on the activity. It pairs
        // with uninitBroadcast, which onDestroy calls.
        IntentFilter intentFilter = new IntentFilter("TANGGUO.BROADCAST");
        msgReceiver = new MsgReceiver();
        TangoApplication.instance.registerReceiver(msgReceiver, intentFilter);
    }
    public void uninitBroadcast() {
        TangoApplication.instance.unregisterReceiver(msgReceiver);
    }

    /**
     * Any broadcast with the action "TANGGUO.BROADCAST" triggers a full presenter refresh, and the
     * intent's contents are ignored.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            messagePresenter.refresh();
        }
    }
}
