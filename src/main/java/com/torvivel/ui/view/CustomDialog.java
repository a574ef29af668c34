/*
 * Builds a rounded white dialog in code. The Builder collects the title, message, button texts,
 * listeners and positive text color, and create makes the dialog and lays out its views through
 * fill. fill is protected and takes the message gravity, so a subclass builder can reuse the
 * layout with another alignment. Each button runs its listener, if set, with this dialog and its
 * which constant, then dismisses.
 */
package com.torvivel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框: an optional title, a message and up to two buttons, built through {@link Builder}.
 * A button calls its listener with this dialog and then closes the dialog.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// A window feature must be requested before any content is set, so it is done here, ahead
		// of fill calling setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		protected Context context;
		protected String title;
		protected String message;
		protected String positiveButtonText;
		protected String negativeButtonText;
		protected DialogInterface.OnClickListener positiveButtonClickListener;
		protected DialogInterface.OnClickListener negativeButtonClickListener;
		/** 确定按钮文字颜色 */
		protected int positiveColor = 0xFF018B3D;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/** 确定按钮使用给定的颜色资源 */
		public Builder setIsGreen(int colorRes) {
			// Takes a color resource id and resolves it at once to a color value through this
			// builder's context.
			this.positiveColor = context.getResources().getColor(colorRes);
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			fill(dialog, Gravity.CENTER);
			return dialog;
		}

		/** 生成对话框内容: 标题、消息和按钮 */
		protected void fill(final Dialog dialog, int messageGravity) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(dp(8));
			layout.setBackgroundDrawable(bg);
			// Without a title, the message is the top view.
			if (title != null) {
				TextView tv_title = text(title, 18, 0xFF333333);
				tv_title.setGravity(Gravity.CENTER);
				tv_title.setPadding(dp(16), dp(16), dp(16), 0);
				layout.addView(tv_title);
			}
			// The message view is always added; a null message gives an empty area at least 80dp
			// tall.
			TextView tv_message = text(message, 16, 0xFF505050);
			tv_message.setGravity(messageGravity);
			tv_message.setPadding(dp(20), dp(20), dp(20), dp(20));
			tv_message.setMinHeight(dp(80));
			layout.addView(tv_message);

			View line = new View(context);
			line.setBackgroundColor(0xFFE0E0E0);
			// A one-pixel grey rule between the message and the button row.
			layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			if (negativeButtonText != null) {
				// Each button gets width 0 and weight 1, so two buttons split the row in half and
				// a single button takes all of it. The negative button goes on the left and the
				// positive on the right.
				buttons.addView(button(dialog, negativeButtonText, 0xFF505050, negativeButtonClickListener,
						DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, dp(48), 1));
			}
			// The 1px divider appears only when both buttons are present.
			if (negativeButtonText != null && positiveButtonText != null) {
				View divider = new View(context);
				divider.setBackgroundColor(0xFFE0E0E0);
				buttons.addView(divider, new LinearLayout.LayoutParams(1, dp(48)));
			}
			if (positiveButtonText != null) {
				buttons.addView(button(dialog, positiveButtonText, positiveColor, positiveButtonClickListener,
						DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, dp(48), 1));
			}
			layout.addView(buttons);

			dialog.setContentView(layout);
			Window window = dialog.getWindow();
			// The transparent window background lets the layout's rounded corners show.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// The dialog is four fifths of the screen width: a 1080-pixel screen gives 864.
			window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		private TextView button(final Dialog dialog, String text, int color,
								final DialogInterface.OnClickListener listener, final int which) {
			TextView button = text(text, 16, color);
			button.setGravity(Gravity.CENTER);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					// Dismiss runs after the listener, so the listener still sees the dialog open,
					// and the dialog closes whatever the listener does.
					dialog.dismiss();
				}
			});
			return button;
		}

		private TextView text(String text, int sp, int color) {
			TextView tv = new TextView(context);
			tv.setText(text);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
			tv.setTextColor(color);
			return tv;
		}

		protected int dp(int dp) {
			// Adding 0.5 before the cast rounds to the nearest pixel: at density 1.33, dp(48) is
			// 63.84 + 0.5, which gives 64.
			return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
