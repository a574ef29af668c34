/*
 * Represents a contact by username with an optional nick. getNick falls back to the username when
 * no nick is set. Parceling carries only the username, so a contact restored through CREATOR has
 * no nick and getNick then returns the username.
 */
package com.torvivel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 联系人
 * 
 */
public class Contact implements Parcelable {
	protected String username;
	protected String nick;

	/**
	 * Protected no-arg constructor leaves both fields null, for subclasses to fill.
	 */
	protected Contact() {
	}

	public Contact(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getNick() {
		// A null nick yields the username; an empty nick is returned as is.
		return nick == null ? getUsername() : nick;
	}

	@Override
	public String toString() {
		return "<contact , username:" + username + ">";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only username is written; the Parcel constructor must read fields in this same order.
		dest.writeString(username);
	}

	private Contact(Parcel source) {
		username = source.readString();
	}

	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {

		@Override
		public Contact createFromParcel(Parcel source) {
			return new Contact(source);
		}

		@Override
		public Contact[] newArray(int size) {
			return new Contact[size];
		}
		
	};
}
