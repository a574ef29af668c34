package com.torvivel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: a spinner running the given animation above the message. Cannot be cancelled by
 * touching outside it.
 */
public class LoadingAnim extends Dialog {

	private ProgressBar progressBar;
	private int animRes;

	public LoadingAnim(Context context, String msg, int animRes) {
		super(context);
		this.animRes = animRes;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = (int) (20 * density);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * density);
		layout.setBackgroundDrawable(bg);

		progressBar = new ProgressBar(context);
		layout.addView(progressBar);
		TextView tv_msg = new TextView(context);
		tv_msg.setText(msg);
		tv_msg.setTextColor(Color.WHITE);
		tv_msg.setPadding(0, padding / 2, 0, 0);
		layout.addView(tv_msg);

		setContentView(layout);
		setCanceledOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void show() {
		super.show();
		progressBar.startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
	}

	/** Runs on the dialog's own thread, so dismiss and cancel may be called from any thread, as Dialog allows. */
	@Override
	protected void onStop() {
		progressBar.clearAnimation();
		super.onStop();
	}
}
