package com.torvivel.ui.view;

import android.content.Context;
import android.view.Gravity;

/**
 * 带标题的说明对话框: like {@link CustomDialog}, with the message set flush left under the title.
 */
public class CustomTitleDialog extends CustomDialog {

	public CustomTitleDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public CustomTitleDialog create() {
			CustomTitleDialog dialog = new CustomTitleDialog(context);
			fill(dialog, Gravity.LEFT);
			return dialog;
		}
	}
}
