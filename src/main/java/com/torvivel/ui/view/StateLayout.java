/*
 * Stacks a loading spinner, an error text and an optional content view as children of a
 * FrameLayout, and show hides all but the requested one by comparing each against it. The spinner
 * and error text are created in the constructor, which ends in the loading state. The content view
 * arrives later through bindSuccessView and stays hidden until showSuccessView.
 */
package com.torvivel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 状态布局: shows one of three states, loading (a spinner), error (a tap-to-retry text that calls
 * the {@link OnReloadListener}) or success (the view bound with bindSuccessView).
 */
public class StateLayout extends FrameLayout {

	private View loadingView;
	private View errorView;
	private View successView;
	private OnReloadListener onReloadListener;

	public interface OnReloadListener {
		void onReload();
	}

	public StateLayout(Context context) {
		this(context, null);
	}

	public StateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = new ProgressBar(context);
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		TextView tv_error = new TextView(context);
		tv_error.setText("加载失败，点击重试");
		tv_error.setTextColor(0xFF505050);
		tv_error.setGravity(Gravity.CENTER);
		// Tapping the error text asks the listener to reload; with no listener the tap does
		// nothing.
		tv_error.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onReloadListener != null) {
					onReloadListener.onReload();
				}
			}
		});
		errorView = tv_error;
		addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The layout starts in the loading state.
		showLoadingView();
	}

	public void setOnReloadListener(OnReloadListener onReloadListener) {
		this.onReloadListener = onReloadListener;
	}

	public void bindSuccessView(View view) {
		// Removes the previous content view first, so only one content child is ever attached.
		if (successView != null) {
			removeView(successView);
		}
		successView = view;
		addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Hidden on bind, so binding does not change the state shown.
		successView.setVisibility(GONE);
	}

	public void showLoadingView() {
		show(loadingView);
	}

	public void showErrorView() {
		show(errorView);
	}

	public void showSuccessView() {
		// Before any bindSuccessView this hides loading and error and shows nothing.
		show(successView);
	}

	private void show(View view) {
		loadingView.setVisibility(view == loadingView ? VISIBLE : GONE);
		errorView.setVisibility(view == errorView ? VISIBLE : GONE);
		// Guarded because no content view may have been bound yet.
		if (successView != null) {
			successView.setVisibility(view == successView ? VISIBLE : GONE);
		}
	}
}
