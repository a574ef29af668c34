package com.torvivel.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.torvivel.R;
import com.torvivel.api.TangApis;
import com.torvivel.db.utils.MessageUserDB;
import com.torvivel.entity.MessageUser;
import com.torvivel.utils.DateUtils;
import com.torvivel.utils.EmoUtils;
import com.torvivel.utils.PicassoUtils;
import com.torvivel.utils.StringUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 会话列表：对方昵称、头像、最后一条消息、时间和未读数。
 * A row's nickname and avatar come from listUser, keyed by the user name of the conversation's
 * last message. On a miss they are asked from the server, stored through MessageUserDB, and the
 * map is reloaded before the list redraws.
 */
public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<EMConversation> list;
    private Map<String, MessageUser> listUser;
    private MessageUserDB messageUserDB;
    private PicassoUtils picassoUtils;
    /**
     * Built on the thread that builds the adapter (the main thread), so a server reply reaches the
     * list through it.
     */
    private Handler handler = new Handler();

    public MessageAdapter(Context context, List<EMConversation> list, Map<String, MessageUser> listUser) {
        this.context = context;
        this.list = list;
        this.listUser = listUser;
        messageUserDB = new MessageUserDB(context);
        picassoUtils = new PicassoUtils(context);
    }

    public void setData(List<EMConversation> list, Map<String, MessageUser> listUser) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.conversation_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.unreadLabel = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.message = (TextView) convertView.findViewById(R.id.message);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EMConversation conversation = list.get(position);
        EMMessage lastMessage = conversation.getLastMessage();
        String userName = lastMessage.getUserName();

        // On a miss the name and avatar are cleared first, so a recycled row does not keep the
        // previous peer; every redraw asks again until a reply has been saved.
        MessageUser user = listUser.get(userName);
        if (user != null) {
            holder.name.setText(user.getUser_nick());
            picassoUtils.disPlayCircular(user.getUser_avatar(), holder.avatar);
        } else {
            holder.name.setText("");
            picassoUtils.disPlayCircular("", holder.avatar);
            getNickNameAndAvatar(userName);
        }

        if (lastMessage.getType() == EMMessage.Type.TXT) {
            holder.message.setText(EmoUtils.getSmiledText(context, ((EMTextMessageBody) lastMessage.getBody()).getMessage()),
                    TextView.BufferType.SPANNABLE);
        } else if (lastMessage.getType() == EMMessage.Type.IMAGE) {
            holder.message.setText("[图片]");
        } else if (lastMessage.getType() == EMMessage.Type.LOCATION) {
            holder.message.setText("[" + lastMessage.getFrom() + "的位置]");
        } else if (lastMessage.getType() == EMMessage.Type.VOICE) {
            holder.message.setText("[语音]");
        } else {
            holder.message.setText("");
        }
        holder.time.setText(DateUtils.getDescriptionTimeFromDataChat(new Date(lastMessage.getMsgTime())));

        // Counts above 99 show "99+". INVISIBLE keeps the badge's space.
        int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            holder.unreadLabel.setText(unread > 99 ? "99+" : String.valueOf(unread));
            holder.unreadLabel.setVisibility(View.VISIBLE);
        } else {
            holder.unreadLabel.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * 根据手机号获取对方头像和昵称，存到本地后刷新列表
     */
    private void getNickNameAndAvatar(final String mobile) {
        TangApis.getToMobileGetInfo("86", mobile, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (!StringUtils.isEmpty(res)) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            messageUserDB.saveMessageUser(new MessageUser(mobile, dataJson.getString("nickname"), dataJson.getString("avatar")));
                            final Map<String, MessageUser> users = messageUserDB.getMessageUserList();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listUser = users;
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    class ViewHolder {
        TextView name;
        TextView unreadLabel;
        TextView message;
        TextView time;
        ImageView avatar;
    }
}
