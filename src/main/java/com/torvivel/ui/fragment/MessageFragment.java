/*
 * Shows the chat conversation list with swipe-to-delete, plus a login prompt, an empty-list note,
 * a progress bar and a chat-connection failure bar. MessagePresenter, created in initView, owns
 * the data and drives the view through refreshList, setTvNoteVisibility and setProgressBar, while
 * row taps, delete swipes and the retry bar are handed back to it. Hyphenate connection callbacks
 * are posted to a Handler so the failure bar changes on the looper of the thread that made the
 * fragment. An app-wide "TANGGUO.BROADCAST" receiver and each resume or re-show trigger a refresh,
 * and onDestroy tears all of this down.
 */
package com.torvivel.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.torvivel.ui.activity.user.UserLoginActivity;
import com.torvivel.ui.adapter.MessageAdapter;
import com.torvivel.ui.view.swipemenulistview.SwipeMenu;
import com.torvivel.ui.view.swipemenulistview.SwipeMenuCreator;
import com.torvivel.ui.view.swipemenulistview.SwipeMenuItem;
import com.torvivel.ui.view.swipemenulistview.SwipeMenuListView;
import com.torvivel.utils.UIUtils;

public class MessageFragment extends BaseFragment implements IMessageFView,View.OnClickListener,SwipeMenuListView.OnMenuItemClickListener,AdapterView.OnItemClickListener {

	private View view;
	private Button btn_login;
	private SwipeMenuListView list_message;
	private MessagePresenter messagePresenter;
	private RelativeLayout layout_failure;
	private TextView tv_message_note;
	private LinearLayout lin_huanxin_failure;
	private RelativeLayout rl_islogin;
	private ProgressBar progress_bar;
	private MyConnectionListener connectionListener;
	/**
	 * what codes that tell the handler whether the chat connection came up or dropped.
	 */
	private final int connect = 10001,
			disconnect = 10002;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_message, null);
		
		// The presenter is created in initView, so initData and initBroadcast run after it exists.
		setTitle();
		initView();
		initData();
		initBroadcast();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			isLogin();
			// Re-checks login and refreshes when the fragment is shown again, because show and
			// hide switching does not call onResume.
			messagePresenter.refresh();
		}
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

		// The receiver goes first because its onReceive calls the presenter, which is destroyed
		// and set to null just after.
		uninitBroadcast();
		if (messagePresenter != null){
			messagePresenter.onDestroy();
			messagePresenter = null;
		}
		EMClient.getInstance().removeConnectionListener(connectionListener);
		// Drops any pending connect or disconnect messages so handleMessage does not touch views
		// after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 加载标题栏
	 */
	private void setTitle() {

		setTitleStr(view,getResources().getString(R.string.tab_message));
		showTitleLine(view);

	}

	

	private void initView() {
		list_message = (SwipeMenuListView) view.findViewById(R.id.list_message);
		layout_failure = (RelativeLayout) view.findViewById(R.id.layout_failure);
		rl_islogin = (RelativeLayout) view.findViewById(R.id.rl_islogin);
		btn_login = (Button) view.findViewById(R.id.btn_login);
		tv_message_note = (TextView) view.findViewById(R.id.tv_message_note);
		lin_huanxin_failure = (LinearLayout) view.findViewById(R.id.lin_huanxin_failure);
		progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Each row gets one menu item, the delete button, which reaches onMenuItemClick as
			// index 0; its 78 dp width is converted to pixels.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity().getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0x00,
						0x8C, 0x3C)));
				// set item width
				deleteItem.setWidth(UIUtils.dip2px( 78));
				// set a icon
				deleteItem.setIcon(R.mipmap.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		
		list_message.setMenuCreator(creator);
		list_message.setOnItemClickListener(this);
		list_message.setOnMenuItemClickListener(this);
		btn_login.setOnClickListener(this);
		lin_huanxin_failure.setOnClickListener(this);
		messagePresenter = new MessagePresenter(this,getActivity());
		// Loads the conversations; the adapter comes back through refreshList.
		messagePresenter.initData();
		

	}
	

	private void initData() {
		
		// The empty-chat note starts visible until the presenter hides it through
		// setTvNoteVisibility.
		layout_failure.setVisibility(View.VISIBLE);
		tv_message_note.setText(getActivity().getResources().getString(R.string.message_no_chat));

		connectionListener = new MyConnectionListener();
		// Registered here and removed in onDestroy with the same listener instance.
		EMClient.getInstance().addConnectionListener(connectionListener);
	}
	
	
	private void isLogin() {
		// The login prompt covers the list only while there is no login auth.
		if (!TangoApplication.hasLoginAuth()) {
			rl_islogin.setVisibility(View.VISIBLE);
		} else {
			rl_islogin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_huanxin_failure:
			// Tapping the failure bar asks the presenter to retry the chat login.
			messagePresenter.huanXinLogin();
			break;
		case R.id.btn_login:
			Intent intent = new Intent(getActivity(), UserLoginActivity.class);
			startActivity(intent);
			break;
			default:break;
		}
	}
	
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		messagePresenter.doIntent(position);
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			// Index 0 is the only item added by the menu creator, so this removes the swiped
			// conversation at that list position.
			messagePresenter.del(position);
			break;

		default:
			break;
		}
	}
	
	

	@Override
	public void refreshList(MessageAdapter messageAdapter) {
		list_message.setAdapter(messageAdapter);// 将适配器添加到listView中
	}

	@Override
	public void setTvNoteVisibility(boolean bool) {
		if (bool) {
			layout_failure.setVisibility(View.VISIBLE);
		}else {
			layout_failure.setVisibility(View.GONE);
		}
	}

	@Override
	public void setProgressBar(int vis) {
		
		// vis is passed straight to setVisibility, so it is one of View.VISIBLE, INVISIBLE or
		// GONE.
		progress_bar.setVisibility(vis);
		
	}
	// 消息广播接收者
	private MsgReceiver msgReceiver;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case connect:
				lin_huanxin_failure.setVisibility(View.GONE);
				break;
			case disconnect:
				// After a drop the failure bar appears only for a logged-in user; a logged-out
				// user sees the login prompt instead.
				if (!TangoApplication.hasLoginAuth()) {
					lin_huanxin_failure.setVisibility(View.GONE);
				} else {
					lin_huanxin_failure.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
	
	public class MsgReceiver extends BroadcastReceiver {
	
		@Override
		public void onReceive(Context context, Intent intent) {
			messagePresenter.refresh();
		}
	}
	
	// 注册广播
		public void  initBroadcast(){
			// 注册广播接收者
			IntentFilter intentFilter = new IntentFilter("TANGGUO.BROADCAST");
	
			msgReceiver = new MsgReceiver();
			// Registered on the application context, so unregistering must use the same context,
			// as uninitBroadcast does.
			TangoApplication.instance.registerReceiver(msgReceiver, intentFilter);
		}
	
		/**
		 * 移除广播
		 */
		public void  uninitBroadcast(){
			TangoApplication.instance.unregisterReceiver(msgReceiver);
		}
}
