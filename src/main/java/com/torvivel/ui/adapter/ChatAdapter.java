/*
 * Binds a list of Hyphenate chat messages into chat_item rows for a list view. Each row holds a
 * received half (lin1, peer avatar) and a sent half (lin2, own avatar). getView shows one half by
 * message direction, then by message type shows text, a big expression, an image, a location
 * address or a voice bubble, and hides the rest. The own avatar comes from the first UserInfo row
 * read from the xUtils database in the constructor, and the peer avatar comes from setChat.
 * Tapping an image opens BigImageActivity, and voice bubbles get a VoicePlayClickListener.
 */
package com.torvivel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.torvivel.R;
import com.torvivel.db.DBUtils;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.activity.BigImageActivity;
import com.torvivel.utils.EmoUtils;
import com.torvivel.util.ImgTools;
import com.torvivel.util.Tools;
import com.torvivel.util.VoicePlayClickListener;
import com.torvivel.util.XUtilsImageLoader;

import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ChatAdapter extends BaseAdapter {
	private Context context;
	private List<EMMessage> list;
	/**
	 * Screen size in pixels, filled once by screen() from the constructor.
	 */
	private int screen_width, screen_heigth;
	private Activity activity;
	/**
	 * Passed on to every VoicePlayClickListener built in handleVoiceMessage.
	 */
	private String username;
	private XUtilsImageLoader xUtilsImageLoader = new XUtilsImageLoader();
	/**
	 * The current user, read once in the constructor; its face URL is drawn in the sent-side
	 * avatar of every row.
	 */
	private UserInfo userInfo;
	/**
	 * Peer avatar URL; it is empty until setChat supplies one.
	 */
	private String face = "";

	/**
	 *
	 * 必要的构造函数，用于创建adapter
	 *
	 * @param mainActivity
	 * @param list          显示聊天页面数据的集合
	 * @param username      用于接收方的用户名
	 */
	public ChatAdapter(Context mainActivity, String username, List<EMMessage> list) {
		this.context = mainActivity;
		this.list = list;
		this.username = username;
		// The context must be an Activity: it is cast here and again in screen(), and the activity
		// is handed to the voice listeners.
		activity = (Activity) context;
		screen();

		DbManager.DaoConfig daoConfig = DBUtils.getDaoConfig();
		DbManager dbManager = x.getDb(daoConfig);
		try {
			// Only the first stored UserInfo is read; on a DbException the stack trace is printed
			// and userInfo is left unset.
			userInfo = dbManager.findFirst(UserInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public void setChat(String face) {
		// Stores the peer avatar URL and re-binds the visible rows so they pick it up.
		this.face = face;
		this.notifyDataSetChanged();
	}

	public void setData(List<EMMessage> list) {
		// Keeps the caller's list itself rather than a copy, so getCount and getView read whatever
		// that list holds at the time.
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Rows are looked up by position inside getView, so no item object or stable id is
		// offered.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are recycled through the ViewHolder tag, so each branch below resets the
		// visibility and click listeners that an earlier message may have set on the same row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.chat_item, null);
			holder.timeStampView = (TextView) convertView
					.findViewById(R.id.timestamp);
			holder.userAvatarView = (ImageView) convertView
					.findViewById(R.id.iv_userhead);
			holder.bubbleLayout = convertView.findViewById(R.id.bubble);
			holder.usernickView = (TextView) convertView
					.findViewById(R.id.tv_userid);
			holder.chatcontent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			holder.lin1 = (LinearLayout) convertView.findViewById(R.id.line1);
			holder.imageView_gif = (ImageView) convertView
					.findViewById(R.id.image_gif);
			holder.lin2 = (LinearLayout) convertView.findViewById(R.id.line2);
			holder.userAvatarView_ = (ImageView) convertView
					.findViewById(R.id.iv_userhead_);
			holder.bubbleLayout_ = convertView.findViewById(R.id.bubble_);
			holder.chatcontent_ = (TextView) convertView
					.findViewById(R.id.tv_chatcontent_);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progress_bar);
			holder.statusView = (ImageView) convertView
					.findViewById(R.id.msg_status);
			holder.ackedView = (TextView) convertView.findViewById(R.id.tv_ack);
			holder.deliveredView = (TextView) convertView
					.findViewById(R.id.tv_delivered);
			holder.imageView_gif_ = (ImageView) convertView
					.findViewById(R.id.image_gif_);

			holder.map_lin_left = (LinearLayout) convertView
					.findViewById(R.id.map_lin_left);
			holder.Map_lin_right = (LinearLayout) convertView
					.findViewById(R.id.map_lin_right);
			holder.tv_location_right = (TextView) convertView
					.findViewById(R.id.tv_location_right);
			holder.tv_location_left = (TextView) convertView
					.findViewById(R.id.tv_location_left);

			holder.img_voice_from = (ImageView) convertView
					.findViewById(R.id.img_voice_from);
			holder.img_voice_to = (ImageView) convertView
					.findViewById(R.id.img_voice_to);
			holder.tv_voice_from = (TextView) convertView
					.findViewById(R.id.voice_time_from);
			holder.tv_voice_to = (TextView) convertView
					.findViewById(R.id.voice_time_to);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EMMessage message = list.get(position);
		// Both avatars are set on every row, even though only one half of the row is visible.
		xUtilsImageLoader.disPlayCircular(holder.userAvatarView_,
				userInfo.getFace());
		xUtilsImageLoader.disPlayCircular(holder.userAvatarView, face);
		// A timestamp shows on the first row and on any row at least 300000 ms (five minutes)
		// after the previous message. For example, times 1,000,000 and 1,300,000 give a gap of
		// exactly 300000, so the stamp shows, while 1,299,999 would hide it.
		if (position > 0) {
			EMMessage messageTop = list.get(position - 1);
			if (message.getMsgTime() - messageTop.getMsgTime() >= 300000) {
				holder.timeStampView.setVisibility(View.VISIBLE);
				holder.timeStampView.setText(Tools
						.getDescriptionTimeFromDataChat(new Date(message
								.getMsgTime())));
			} else {
				holder.timeStampView.setVisibility(View.GONE);
			}

		} else {
			holder.timeStampView.setVisibility(View.VISIBLE);
			holder.timeStampView.setText(Tools.getDescriptionTimeFromDataChat(new Date(
					message.getMsgTime())));
		}
		// Text rows first hide both location layouts, because a recycled row may have shown one.
		if (message.getType() == EMMessage.Type.TXT) {
			holder.map_lin_left.setVisibility(View.GONE);
			holder.Map_lin_right.setVisibility(View.GONE);
			if (message.direct() == EMMessage.Direct.RECEIVE) {
				holder.lin2.setVisibility(View.GONE);
				holder.lin1.setVisibility(View.VISIBLE);
				holder.chatcontent.setVisibility(View.VISIBLE);
				holder.img_voice_from.setVisibility(View.GONE);
				holder.tv_voice_from.setVisibility(View.GONE);
				// A text message flagged with this attribute carries a number as its body. That
				// number is parsed with Integer.parseInt and given to Glide as a resource id,
				// shown in the image view in place of the bubble.
				if (message.getBooleanAttribute(
						"MESSAGE_ATTR_IS_BIG_EXPRESSION", false)) {
					holder.bubbleLayout.setVisibility(View.GONE);
					holder.imageView_gif.setVisibility(View.VISIBLE);
					// Clearing the listener drops an image-opening handler left over from a
					// recycled image row.
					holder.imageView_gif.setOnClickListener(null);
					Glide.with(context)
							.load(Integer.parseInt(((EMTextMessageBody) message
									.getBody()).getMessage()))
							.placeholder(R.mipmap.ease_default_expression)
							.into(holder.imageView_gif);
				} else {
					holder.bubbleLayout.setVisibility(View.VISIBLE);
					// Clearing the listener drops a VoicePlayClickListener left over from a
					// recycled voice row.
					holder.bubbleLayout.setOnClickListener(null);
					holder.imageView_gif.setVisibility(View.GONE);
					// The text converted by EmoUtils is set as a SPANNABLE buffer.
					holder.chatcontent.setText(EmoUtils.getSmiledText(context,
							((EMTextMessageBody) message.getBody()).getMessage()),
							TextView.BufferType.SPANNABLE);
				}
			} else {
				holder.lin1.setVisibility(View.GONE);
				holder.lin2.setVisibility(View.VISIBLE);
				holder.chatcontent_.setVisibility(View.VISIBLE);
				holder.img_voice_to.setVisibility(View.GONE);
				holder.tv_voice_to.setVisibility(View.GONE);
				// Same handling as the received side, but using the sent-side views whose names
				// end in an underscore.
				if (message.getBooleanAttribute(
						"MESSAGE_ATTR_IS_BIG_EXPRESSION", false)) {
					holder.bubbleLayout_.setVisibility(View.GONE);
					holder.imageView_gif_.setVisibility(View.VISIBLE);
					holder.imageView_gif_.setOnClickListener(null);
					Glide.with(context)
							.load(Integer.parseInt(((EMTextMessageBody) message
									.getBody()).getMessage()))
							.placeholder(R.mipmap.ease_default_expression)
							.into(holder.imageView_gif_);
				} else {
					holder.bubbleLayout_.setVisibility(View.VISIBLE);
					holder.bubbleLayout_.setOnClickListener(null);
					holder.imageView_gif_.setVisibility(View.GONE);
					holder.chatcontent_.setText(EmoUtils.getSmiledText(context,
									((EMTextMessageBody) message.getBody())
											.getMessage()), TextView.BufferType.SPANNABLE);
				}
			}

		} else if (message.getType() == EMMessage.Type.IMAGE) {
			holder.map_lin_left.setVisibility(View.GONE);
			holder.Map_lin_right.setVisibility(View.GONE);
			// The body's remote URL is both loaded into the row and passed to BigImageActivity
			// when the image is tapped.
			final EMImageMessageBody imgPath = (EMImageMessageBody) message
					.getBody();

			int imgWidth = imgPath.getWidth();
			int imgHeight = imgPath.getHeight();
			if (message.direct() == EMMessage.Direct.RECEIVE) {
				holder.lin2.setVisibility(View.GONE);
				holder.lin1.setVisibility(View.VISIBLE);
				holder.img_voice_from.setVisibility(View.GONE);
				holder.tv_voice_from.setVisibility(View.GONE);
				holder.bubbleLayout.setVisibility(View.GONE);
				holder.imageView_gif.setVisibility(View.VISIBLE);
				// Images reuse the expression image view of the matching half, with the text
				// bubble hidden and a default image resource passed along to ImgTools.
				ImgTools.getInstance().getImgFromNetByUrl(
						imgPath.getRemoteUrl(), holder.imageView_gif,
						R.mipmap.ease_default_image);
				holder.imageView_gif.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						setStartActivity(imgPath.getRemoteUrl());
					}
				});

			} else {
				holder.lin1.setVisibility(View.GONE);
				holder.lin2.setVisibility(View.VISIBLE);
				holder.img_voice_to.setVisibility(View.GONE);
				holder.tv_voice_to.setVisibility(View.GONE);
				holder.bubbleLayout_.setVisibility(View.GONE);
				holder.imageView_gif_.setVisibility(View.VISIBLE);
				ImgTools.getInstance().getImgFromNetByUrl(
						imgPath.getRemoteUrl(), holder.imageView_gif_,
						R.mipmap.ease_default_image);
				holder.imageView_gif_.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						setStartActivity(imgPath.getRemoteUrl());
					}
				});
			}
		} else if (message.getType() == EMMessage.Type.LOCATION) {
			// Location rows hide the bubble and the image of the shown half and display only the
			// address text in the matching map layout.
			EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
			// 位置消息
			if (message.direct() == EMMessage.Direct.RECEIVE) {
				// 接收消息
				holder.lin2.setVisibility(View.GONE);
				holder.lin1.setVisibility(View.VISIBLE);
				holder.img_voice_from.setVisibility(View.GONE);
				holder.tv_voice_from.setVisibility(View.GONE);
				holder.bubbleLayout.setVisibility(View.GONE);
				holder.imageView_gif.setVisibility(View.GONE);
				holder.map_lin_left.setVisibility(View.VISIBLE);
				holder.Map_lin_right.setVisibility(View.GONE);
				holder.tv_location_left.setText(locBody.getAddress());

			} else {
				// 发送消息
				holder.lin1.setVisibility(View.GONE);
				holder.lin2.setVisibility(View.VISIBLE);
				holder.img_voice_to.setVisibility(View.GONE);
				holder.tv_voice_to.setVisibility(View.GONE);
				holder.bubbleLayout_.setVisibility(View.GONE);
				holder.imageView_gif_.setVisibility(View.GONE);
				holder.map_lin_left.setVisibility(View.GONE);
				holder.Map_lin_right.setVisibility(View.VISIBLE);
				holder.tv_location_right.setText(locBody.getAddress());

			}
		}
		else if (message.getType() == EMMessage.Type.VOICE) {
			holder.map_lin_left.setVisibility(View.GONE);
			holder.Map_lin_right.setVisibility(View.GONE);
			// Voice rows make both bubbles visible; only the half chosen below is actually shown,
			// and handleVoiceMessage gives each bubble its click listener.
			holder.bubbleLayout.setVisibility(View.VISIBLE);
			holder.bubbleLayout_.setVisibility(View.VISIBLE);
			if (message.direct() == EMMessage.Direct.RECEIVE) {
				holder.lin2.setVisibility(View.GONE);
				holder.lin1.setVisibility(View.VISIBLE);
				holder.imageView_gif.setVisibility(View.GONE);
				holder.chatcontent.setVisibility(View.GONE);
				holder.img_voice_from.setVisibility(View.VISIBLE);
				holder.tv_voice_from.setVisibility(View.VISIBLE);
			} else {
				holder.lin1.setVisibility(View.GONE);
				holder.lin2.setVisibility(View.VISIBLE);
				holder.chatcontent_.setVisibility(View.GONE);
				holder.imageView_gif_.setVisibility(View.GONE);
				holder.img_voice_to.setVisibility(View.VISIBLE);
				holder.tv_voice_to.setVisibility(View.VISIBLE);
			}
			// This runs after the visibility setup because it may hide the length labels
			// again.
			handleVoiceMessage(message, holder, position, convertView);
		}
		return convertView;
	}

	/**
	 * 屏幕高宽
	 */
	private void screen() {
		// Reads the display metrics of the activity's window, which is why the context must be an
		// Activity.
		Display display = ((Activity) context).getWindow().getWindowManager()
				.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		screen_width = outMetrics.widthPixels;
		screen_heigth = outMetrics.heightPixels;

	}

	/**
	 * Holds the views of one chat_item row and is stored as its tag. Names ending in an underscore
	 * or "_to", lin2 and the right-side map layout belong to the sent half.
	 */
	class ViewHolder {
		protected TextView timeStampView, timeStampView_;
		protected ImageView userAvatarView;
		protected View bubbleLayout;
		protected TextView usernickView;
		protected TextView chatcontent;
		protected ImageView userAvatarView_;
		protected View bubbleLayout_;
		protected TextView chatcontent_;
		protected LinearLayout lin1, lin2, Map_lin_right;
		private ImageView imageView_gif, imageView_gif_;
		protected ProgressBar progressBar;
		protected ImageView statusView;
		protected TextView ackedView;
		protected TextView deliveredView;
		private LinearLayout map_lin_left;
		private TextView tv_location_right, tv_location_left;

		private ImageView img_voice_from, img_voice_to;
		private TextView tv_voice_from, tv_voice_to;
	}

	/**
	 *
	 * 语音处理
	 *
	 * @param message
	 * @param holder
	 * @param position
	 * @param convertView
	 */
	private void handleVoiceMessage(final EMMessage message,
			final ViewHolder holder, final int position, View convertView) {

		// The body cast assumes the caller passes only VOICE messages, as getView does.
		EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
		int len = voiceBody.getLength();
		// The length is shown with a trailing double-quote mark, so a length of 7 shows as 7".
		// When the length is not positive, both length labels are hidden.
		if (len > 0) {
			holder.tv_voice_from.setText(voiceBody.getLength() + "\"");
			holder.tv_voice_to.setText(voiceBody.getLength() + "\"");
		} else {
			// INVISIBLE keeps the labels' space in the layout, unlike GONE.
			holder.tv_voice_from.setVisibility(View.INVISIBLE);
			holder.tv_voice_to.setVisibility(View.INVISIBLE);
		}

		// Both icons are reset to a fixed frame on every bind, so a recycled row does not keep
		// whatever frame was last set on it.
		holder.img_voice_from
				.setImageResource(R.mipmap.chatfrom_voice_playing_f3);
		holder.img_voice_to.setImageResource(R.mipmap.chatto_voice_playing_f3);
		// New listeners are built for both bubbles on each bind, replacing earlier ones. Each
		// listener gets the icon of its own half, this adapter, the activity and the username.
		holder.bubbleLayout.setOnClickListener(new VoicePlayClickListener(
				message, holder.img_voice_from, this, activity, username));
		holder.bubbleLayout_.setOnClickListener(new VoicePlayClickListener(
				message, holder.img_voice_to, this, activity, username));

	}

	/**
	 *
	 * 打开图片
	 *
	 * @param imgUrl
	 */
	private void setStartActivity(String imgUrl) {
		// Starting the activity from the stored context works without a new-task flag because the
		// constructor requires an Activity.
		Intent intent = new Intent(context,
				BigImageActivity.class);
		// BigImageActivity receives the URL under "BIGURL" and the fixed flag "0" under "BIGFLAG".
		intent.putExtra("BIGURL", imgUrl);
		intent.putExtra("BIGFLAG", "0");
		context.startActivity(intent);
	}

}
