/*
 * Renders a one-to-one chat as list rows built from EMMessage objects, each row drawing the
 * received layout (lin1), the sent layout (lin2) or a house card. Construction reads the screen
 * size, which needs an Activity context, and loads the profile used for the sent-side avatar from
 * UserInfoDB. setChat supplies the other party's avatar URL, setData swaps the message list, and
 * both ask for a redraw. getView places a timestamp, then branches on message type. Text goes into
 * a bubble, or becomes a house card when its type attribute says so; images load from their remote
 * URL and open a full-size view on tap; other types show only the timestamp.
 */
package com.torvivel.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.torvivel.R;
import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.UserInfo;
import com.torvivel.ui.activity.house.HouseSearchDetailsActivity;
import com.torvivel.ui.activity.message.MessageBigImageActivity;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.EmoUtils;
import com.torvivel.utils.LogUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.StringUtils;

import java.util.Date;
import java.util.List;

public class MessageChatAdapter extends BaseAdapter {

    private Context context;
    /**
     * Avatar URL for received messages, empty until setChat; while it is empty no received-side
     * avatar is loaded.
     */
    private String face = "";
    /**
     * First row of the user list from UserInfoDB, used for the avatar on sent messages.
     */
    private UserInfo personal;
    private List<EMMessage> list;
    private String username;
    private PicassoUtils picassoUtils;
    private UserInfoDB userInfoDB;
    /**
     * Set in pixels by screen() during construction.
     */
    private int screen_width;
    private int screen_heigth;

    public MessageChatAdapter(Context context, String username, List<EMMessage> list) {
        this.context = context;
        this.list = list;
        this.username = username;
        // screen() runs first and casts the context to Activity, so passing any other Context
        // throws ClassCastException here.
        screen();
        picassoUtils = new PicassoUtils(context);
        userInfoDB = new UserInfoDB(context);
        getUserinfo();

    }

    /**
     * face is one value for the whole adapter, so after the redraw every received row shows the
     * same avatar.
     */
    public void setChat(String str) {
        this.face = str;
        notifyDataSetChanged();
    }

    public void setData(List<EMMessage> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * personal stays null when the table is empty; getView then draws no avatar on the sent side.
     */
    private void getUserinfo() {
        userInfoDB = new UserInfoDB(context);
        // The first row of the user list becomes the profile shown on sent messages; getUserList
        // is called again for each check.
        if (userInfoDB.getUserList() != null && userInfoDB.getUserList().size() > 0) {
            personal = userInfoDB.getUserList().get(0);
        }

    }


    @Override
    public int getCount() {
        // Requires a non-null list, set by the constructor or by setData.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row is inflated once with the views for both directions, the voice widgets and the
        // house card; later binds toggle visibility instead of inflating per message type.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_chat, null);
            holder.timeStampView = (TextView) convertView.findViewById(R.id.timestamp);
            holder.userAvatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.bubbleLayout = convertView.findViewById(R.id.bubble);
            holder.usernickView = (TextView) convertView.findViewById(R.id.tv_userid);
            holder.chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.lin1 = (LinearLayout) convertView.findViewById(R.id.line1);
            holder.imageView_gif = (ImageView) convertView.findViewById(R.id.image_gif);

            holder.lin2 = (LinearLayout) convertView.findViewById(R.id.line2);
            holder.userAvatarView_ = (ImageView) convertView.findViewById(R.id.iv_userhead_);
            holder.bubbleLayout_ = convertView.findViewById(R.id.bubble_);
            holder.chatcontent_ = (TextView) convertView.findViewById(R.id.tv_chatcontent_);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.imageView_gif_ = (ImageView) convertView.findViewById(R.id.image_gif_);

            holder.img_voice_from = (ImageView) convertView.findViewById(R.id.img_voice_from);
            holder.img_voice_to = (ImageView) convertView.findViewById(R.id.img_voice_to);
            holder.tv_voice_from = (TextView) convertView.findViewById(R.id.voice_time_from);
            holder.tv_voice_to = (TextView) convertView.findViewById(R.id.voice_time_to);

            holder.rl_house = (RelativeLayout) convertView.findViewById(R.id.rl_house);
            holder.img_house = (ImageView) convertView.findViewById(R.id.img_house);

            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final EMMessage message = list.get(position);


        // Both avatars come from adapter-wide values, so they are the same on every row. When a
        // value is empty the image view is not touched and keeps what a recycled row last loaded.
        if (personal != null && !StringUtils.isEmpty(personal.getAvatar())) {
            picassoUtils.disPlayCircular(personal.getAvatar(), holder.userAvatarView_);
        }

        if (!StringUtils.isEmpty(face)) {
            picassoUtils.disPlayCircular(face, holder.userAvatarView);

        }

        // A timestamp shows above the first message and above any message sent at least five
        // minutes (300000 ms) after the one before it. For example, a previous message at 12:00:00
        // and this one at 12:04:59 is a gap of 299000 ms, so the stamp is hidden; at 12:05:00 it
        // shows.
        if (position > 0) {
            EMMessage messageTop = list.get(position - 1);
            if ((message.getMsgTime() - messageTop.getMsgTime()) >= (5 * 60 * 1000)) {//两条消息时间离得如果稍长，显示时间
                holder.timeStampView.setVisibility(View.VISIBLE);
                holder.timeStampView.setText(DateUtils.getDescriptionTimeFromDataChat(new Date(message.getMsgTime())));
            } else {
                holder.timeStampView.setVisibility(View.GONE);
            }
        } else {    //position=0显示时间
            holder.timeStampView.setVisibility(View.VISIBLE);
            holder.timeStampView.setText(DateUtils.getDescriptionTimeFromDataChat(new Date(message.getMsgTime())));
        }

        // Each branch sets the visibility of every container it uses because a recycled row may
        // come from another type or direction.
        if (message.getType() == EMMessage.Type.TXT) {
            // The house card is hidden first and is shown again only by the attribute check after
            // the bubble is set up.
            holder.rl_house.setVisibility(View.GONE);
            if (message.direct() == EMMessage.Direct.RECEIVE) {  //收到的消息

                holder.lin2.setVisibility(View.GONE);
                holder.lin1.setVisibility(View.VISIBLE);

                holder.chatcontent.setVisibility(View.VISIBLE);
                holder.img_voice_from.setVisibility(View.GONE);
                holder.tv_voice_from.setVisibility(View.GONE);
                // Messages with the big-expression attribute hide the bubble and show the image
                // view instead. The click listener is cleared so that a tap handler set by an
                // earlier image row does not fire.
                if (message.getBooleanAttribute("MESSAGE_ATTR_IS_BIG_EXPRESSION", false)) {
                    holder.bubbleLayout.setVisibility(View.GONE);
                    holder.imageView_gif.setVisibility(View.VISIBLE);
                    picassoUtils.disPlay("", holder.imageView_gif);
                    holder.imageView_gif.setOnClickListener(null);
                } else {
                    holder.bubbleLayout.setVisibility(View.VISIBLE);
                    holder.imageView_gif.setVisibility(View.GONE);
                    // The body is cast to EMTextMessageBody, as the TXT check above permits. Its
                    // text goes through EmoUtils.getSmiledText and is set as spannable so that
                    // spans in the result display.
                    holder.chatcontent.setText(EmoUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
                }
            } else {

                holder.lin1.setVisibility(View.GONE);
                holder.lin2.setVisibility(View.VISIBLE);

                holder.chatcontent_.setVisibility(View.VISIBLE);
                holder.img_voice_to.setVisibility(View.GONE);
                holder.tv_voice_to.setVisibility(View.GONE);

                // Same choice as on the received side, applied to the sent views.
                if (message.getBooleanAttribute("MESSAGE_ATTR_IS_BIG_EXPRESSION", false)) {
                    holder.bubbleLayout_.setVisibility(View.GONE);
                    holder.imageView_gif_.setVisibility(View.VISIBLE);
                    picassoUtils.disPlay("", holder.imageView_gif_);
                    holder.imageView_gif_.setOnClickListener(null);

                } else {
                    holder.bubbleLayout_.setVisibility(View.VISIBLE);
                    holder.imageView_gif_.setVisibility(View.GONE);
                    holder.chatcontent_.setText(EmoUtils.getSmiledText(context, ((EMTextMessageBody) message.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
                }

            }
            // Reading the type and house attributes can throw; any exception is caught and logged,
            // and the text layout chosen above stays in place.
            try {
                // A message whose type attribute equals ChatTextExtTypeHouseMessage is drawn as a
                // house card instead of a text bubble, on either side.
                if (message.getStringAttribute("type").equals("ChatTextExtTypeHouseMessage")) {
                    holder.lin1.setVisibility(View.GONE);
                    holder.lin2.setVisibility(View.GONE);
                    holder.rl_house.setVisibility(View.VISIBLE);
                    // The cover image path is appended to a fixed image host. The address line
                    // joins province and city with a slash, and the price is wrapped in red font
                    // markup followed by a fixed suffix.
                    picassoUtils.disPlay("http://img.travel-app.example/" + message.getStringAttribute("coverImg") ,holder.img_house);
                    holder.tv_title.setText(message.getStringAttribute("title"));
                    holder.tv_addr.setText(message.getStringAttribute("provinceName") + "/" + message.getStringAttribute("cityName"));
                    holder.tv_price.setText(Html.fromHtml("<font color= '#ff0000'>" + message.getStringAttribute("price") + "</font>" + "/天"));

                    // The listener captures the final message, so a tap opens
                    // HouseSearchDetailsActivity for this row's houseId with isChat set to false.
                    // Any failure while reading the attribute or starting the activity is
                    // swallowed.
                    holder.rl_house.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent it = new Intent(context, HouseSearchDetailsActivity.class);
                                it.putExtra("houseId", message.getStringAttribute("houseId"));
                                it.putExtra("isChat", false);
                                context.startActivity(it);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("jz", e.getMessage());
            }
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            holder.rl_house.setVisibility(View.GONE);
            // The body is cast to EMImageMessageBody; the final reference lets the click listeners
            // read the remote URL later.
            final EMImageMessageBody imgPath = (EMImageMessageBody) message.getBody();
            if (message.direct() == EMMessage.Direct.RECEIVE) {  //收到的消息
                holder.lin2.setVisibility(View.GONE);
                holder.lin1.setVisibility(View.VISIBLE);

                holder.img_voice_from.setVisibility(View.GONE);
                holder.tv_voice_from.setVisibility(View.GONE);

                // Images replace the bubble with the image view and load the remote URL; a tap
                // passes the same URL to setStartActivity.
                holder.bubbleLayout.setVisibility(View.GONE);
                holder.imageView_gif.setVisibility(View.VISIBLE);

                picassoUtils.disPlay(imgPath.getRemoteUrl(), holder.imageView_gif);
                holder.imageView_gif.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                picassoUtils.disPlay(imgPath.getRemoteUrl(), holder.imageView_gif_);
                holder.imageView_gif_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStartActivity(imgPath.getRemoteUrl());
                    }
                });

            }

        } else {
            // Any other type hides all three containers, leaving only the timestamp visible.
            holder.rl_house.setVisibility(View.GONE);
            holder.lin1.setVisibility(View.GONE);
            holder.lin2.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Reads the default display's metrics through the Activity's window manager and stores the
     * width and height in pixels.
     */
    private void screen() {
        Display display = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screen_width = outMetrics.widthPixels;
        screen_heigth = outMetrics.heightPixels;
    }

    /**
     * Opens MessageBigImageActivity with the image URL in the BIGURL extra, starting it from the
     * adapter's context.
     */
    private void setStartActivity(String imgUrl) {
        Intent it = new Intent(context, MessageBigImageActivity.class);
        it.putExtra("BIGURL", imgUrl);
        context.startActivity(it);
    }

    /**
     * Holds views for both directions: plain names belong to the received side and names ending in
     * an underscore to the sent side. The voice views follow the same split with from and to, and
     * the house card views are shared.
     */
    class ViewHolder {
        protected ImageView userAvatarView;
        protected View bubbleLayout;
        protected TextView usernickView;
        protected TextView chatcontent;
        protected TextView timeStampView;

        protected ProgressBar progressBar;
        protected ImageView userAvatarView_;
        protected View bubbleLayout_;
        protected TextView chatcontent_;
        private LinearLayout lin1;
        private ImageView imageView_gif;
        private LinearLayout lin2;
        private ImageView imageView_gif_;

        private ImageView img_voice_from;
        private ImageView img_voice_to;
        private TextView tv_voice_from;
        private TextView tv_voice_to;
        private RelativeLayout rl_house;
        private ImageView img_house;
        private TextView tv_title, tv_addr,tv_price;
    }


}
