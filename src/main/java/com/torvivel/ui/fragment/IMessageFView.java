/*
 * Message list view: takes a ready adapter, a progress value and note-text visibility.
 */
package com.torvivel.ui.fragment;

import com.torvivel.ui.adapter.MessageAdapter;

public interface IMessageFView {

	void refreshList(MessageAdapter adapter);

	void setProgressBar(int arg);

	void setTvNoteVisibility(boolean isVisible);
}
