/*
 * Holds string keys for the chat features: account-state markers, reserved list usernames, a
 * message attribute name and broadcast action names.
 */
package com.torvivel.util;

public class Constant {
	/**
	 * 账号在别处登录
	 */
	public static final String ACCOUNT_CONFLICT = "conflict";
	/**
	 * 账号被移除
	 */
	public static final String ACCOUNT_REMOVED = "account_removed";

	/**
	 *  新的朋友
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	/**
	 *  群聊
	 */
	public static final String GROUP_USERNAME = "item_groups";
	/**
	 *  聊天室
	 */
	public static final String CHAT_ROOM = "item_chatroom";
	/**
	 *  Robot
	 */
	public static final String CHAT_ROBOT = "item_robots";
	/**
	 * 扩展health_assistant_msg_type
	 */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	/**
	 * A broadcast reaches only receivers registered with the identical action string, so rename
	 * both ends together.
	 */
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_CONTACT_CHANAGED_READ = "action_contact_changed_read";
	
}
