/*
 * Contract for a one-to-one chat screen: set up the message list, reload it on incoming messages,
 * send text, house-card and image messages, turn taken or picked photos into image sends, and log
 * in.
 */
package com.torvivel.presenter.message;

import android.content.Intent;

import com.hyphenate.chat.EMMessage;
import com.torvivel.entity.MessageHouseModel;

import java.util.List;

/**
 * 会话消息
 */
public interface IMessageChatPresenter {
    void initData();
    void getMessageList(List<EMMessage> msgs);
    void sendMessage(String info,String toChatUsername);
    void sendCustomMessage(MessageHouseModel messageHouseModel,String toChatUsername);
    void sendImg(String info,String toChatUsername);
    void doTakePhoto();
    void doPickPhotoFromGallery(Intent data);
    void huanXinLogin();
}
