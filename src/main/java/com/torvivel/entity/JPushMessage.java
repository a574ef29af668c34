/*
 * Wraps a list of message strings; getMsg returns the list passed in.
 */
package com.torvivel.entity;

import java.util.ArrayList;

public class JPushMessage {

	private ArrayList<String> msgs;

	public JPushMessage(ArrayList<String> msgs){
		this.msgs = msgs;
	}

	public ArrayList<String> getMsg() {
		return msgs;
	}
}
