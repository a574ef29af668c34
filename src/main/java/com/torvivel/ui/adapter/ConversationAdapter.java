/*
 * Backs a list of chat conversations. Each row shows the peer's nickname and round avatar, a
 * preview of the last message, its time and an unread badge. Rows are looked up by the last
 * message's user name in the user map passed to setData. When the map has no entry, the row is
 * drawn blank and getNickNameAndAvatar asks the server for the profile, stores it through UserDao,
 * reloads the whole contact map and redraws, so the next bind finds the user. setData must run
 * before the list is shown, because list and listUser start out null.
 */
package com.torvivel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.torvivel.R;
import com.torvivel.db.UserDao;
import com.torvivel.entity.User;
import com.torvivel.utils.EmoUtils;
import com.torvivel.util.Tools;
import com.torvivel.util.XUtilsImageLoader;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 会话列表adapter，包括好友昵称、头像的获取和时间显示的格式
 */

public class ConversationAdapter extends BaseAdapter{
	/**
	 * Conversations in display order; each position indexes straight into this list.
	 */
	private List<EMConversation> list;
	private Context context;
	/**
	 * Profiles keyed by user name; replaced as a whole after each successful remote lookup.
	 */
	private Map<String,User> listUser;
	private XUtilsImageLoader xUtilsImageLoader = new  XUtilsImageLoader();

	/**
	 * Local contact store, written by the lookup callback and read back to rebuild listUser.
	 */
	private UserDao dao = null;

	public ConversationAdapter(Context context) {
		this.context = context;
		dao = new UserDao(context);
	}

	/**
	 * Swaps both sources at once and redraws. The map may lack some users; getView fills those in
	 * from the server.
	 */
	public void setData(List<EMConversation> list,Map<String,User> listUser) {
		this.list = list;
		this.listUser = listUser;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.conversation_item, parent, false);
			holder = new ViewHolder();

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.msgState = convertView.findViewById(R.id.msg_state);
			holder.list_itease_layout = (RelativeLayout) convertView.findViewById(R.id.list_itease_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Known user: show nickname and avatar. Unknown user: clear both so a recycled row shows
		// no stale name, then start a lookup. The lookup runs again on every bind of that row
		// until one succeeds.
		if (listUser.get(list.get(position).getLastMessage().getUserName().toString())!=null) {
			holder.name.setText(listUser.get(list.get(position).getLastMessage().getUserName().toString()).getNick());
			xUtilsImageLoader.disPlayCircular(holder.avatar,listUser.get(list.get(position).getLastMessage().getUserName().toString()).getAvatar());

		}else {
			holder.name.setText("");
			xUtilsImageLoader.disPlayCircular(holder.avatar,"");
			getNickNameAndAvatar(list.get(position).getLastMessage().getUserName().toString());
		}
		// The preview depends on message type. Text gets emoji spans; image, location and voice
		// get fixed bracketed labels, and the location label includes the sender. Any other type
		// is left empty.
		if (list.get(position).getLastMessage().getType() == EMMessage.Type.TXT){
			holder.message.setText(EmoUtils.getSmiledText(context, ((EMTextMessageBody)list.get(position).getLastMessage().getBody()).getMessage()),
					TextView.BufferType.SPANNABLE);
		}else if (list.get(position).getLastMessage().getType() == EMMessage.Type.IMAGE){
			holder.message.setText("[图片]");
		}else if (list.get(position).getLastMessage().getType() == EMMessage.Type.LOCATION){
			holder.message.setText("["+list.get(position).getLastMessage().getFrom()+"的位置]");
		}else if (list.get(position).getLastMessage().getType() == EMMessage.Type.VOICE){
			holder.message.setText("[语音]");
		}else {
			holder.message.setText("");
		}
		// getMsgTime is epoch milliseconds, wrapped in a Date for Tools to turn into a relative
		// description.
		holder.time.setText(Tools.getDescriptionTimeFromData(new Date(list.get(position).getLastMessage().getMsgTime())));
		Log.i("jz",""+ list.get(position).getUnreadMsgCount());
		// The badge is capped at two digits: 150 unread shows 99+, 5 shows 5, and 0 hides it.
		// INVISIBLE rather than GONE keeps the row layout the same either way.
		if (list.get(position).getUnreadMsgCount() > 0) {
			if (list.get(position).getUnreadMsgCount() > 99){
				holder.unreadLabel.setText("99+");
			}else {
				holder.unreadLabel.setText(String.valueOf(list.get(position).getUnreadMsgCount()));
			}

			holder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			holder.unreadLabel.setVisibility(View.INVISIBLE);
		}



		return convertView;
	}

	/**
	 * Posts the user name as the mobile form field. It expects JSON with error.returnCode and
	 * error.returnUserMessage, plus data.face and data.nickname when the code is 0.
	 */
	private void getNickNameAndAvatar(final String toChatUsername) {

		RequestParams params = new RequestParams("http://api.service.example/user/user/ToMobileGetInfo");

		params.addBodyParameter("mobile", toChatUsername);

		org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Log.i("jz",result);
				// JSON missing any of these keys throws, and the exception is swallowed, so the
				// row stays blank.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject=new JSONObject(result);
						int code = jsonObject.getJSONObject("error").getInt("returnCode");
						String message = jsonObject.getJSONObject("error").getString("returnUserMessage");

						// "data" is only read once the code is 0.
						if (code == 0) {
							JSONObject dataJson = jsonObject.getJSONObject("data");
							String face = dataJson.getString("face");
							String nickname = dataJson.getString("nickname");

							User user = new User(toChatUsername);
							user.setNick(nickname);
							user.setAvatar(face);
							dao.saveContact(user);
							// Reloading the full contact list, rather than adding one entry, keeps
							// listUser matching the store.
							listUser = dao.getContactList();
							notifyDataSetChanged();
						} else {
							// A non-zero code shows the server's own message to the user.
							Toast.makeText(context, message, Toast.LENGTH_LONG).show();
						}
					} catch (Exception ignored) {
					}
				}
			}


			// Network errors, cancellation and completion are all ignored, so a failed lookup is
			// retried only when the row is bound again.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Caches the row's child views as its tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView name;
		TextView unreadLabel;
		TextView message;
		TextView time;
		ImageView avatar;
		View msgState;
		RelativeLayout list_itease_layout;
	}


}
