/*
 * Base for the app's fragments: reports each page's start and end to the analytics agent under the
 * subclass's simple name on resume and pause, and offers helpers that fill in a shared title bar,
 * show two-button dialogs from string resources and manage one lazily created loading animation.
 * The title helpers expect the passed view to contain the title bar ids, and the loading dialog
 * lives from the first showLoading call until onDestroy releases it.
 */
package com.torvivel.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.view.CustomDialog;
import com.torvivel.ui.view.LoadingAnim;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment{
	/**
	 * Set on every resume and pause to a frame taken from the current thread's stack.
	 */
	StackTraceElement invoker;
    private LoadingAnim loadingAnim;


    public void onResume() {
        super.onResume();
        invoker = getInvoker();
        // Page name is the runtime subclass name, so a DiscoverFragment reports "DiscoverFragment"
        // and pairs with the onPageEnd call in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    public void onPause() {
        super.onPause();
        invoker = getInvoker();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }


    /**
     * Reads a fixed-depth entry of the calling thread's stack trace; which method lands there
     * depends on the call path into onResume or onPause.
     */
    private static StackTraceElement getInvoker() {
        return Thread.currentThread().getStackTrace()[4];
    }
 


	protected void setTitleStr(View view, String title_str) {
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title_str);
	}

	protected void showLeftWithBg(View view, int bgId, View.OnClickListener click) {
		TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
		tv_left.setBackgroundResource(bgId);
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(click);
	}

	/**
	 * Text variant: clears any background and uses a fixed dark gray text color so the label shows
	 * as plain text.
	 */
	protected void showLeftWithText(View view, String text, View.OnClickListener click) {
		TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
		tv_left.setText(text);
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setTextColor(Color.parseColor("#505050"));
		tv_left.setBackgroundDrawable(null);
		tv_left.setOnClickListener(click);
	}

	protected void showRightWithBg(View view, int bgId, View.OnClickListener click) {
		TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_right.setBackgroundResource(bgId);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(click);
	}

	/**
	 * Right-hand counterpart of showLeftWithText.
	 */
	protected void showRightWithText(View view, String text, View.OnClickListener click) {
		TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
		tv_right.setText(text);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setTextColor(Color.parseColor("#505050"));
		tv_right.setBackgroundDrawable(null);
		tv_right.setOnClickListener(click);
	}

	protected void showTitleLine(View view) {
		View view_line = view.findViewById(R.id.line);
		view_line.setVisibility(View.VISIBLE);
	}

	/**
	 * Every int is a string resource id resolved here; this version sets no title.
	 */
	protected void showDialog(int source_note, int pos_text, int nag_text, DialogInterface.OnClickListener pos_click, DialogInterface.OnClickListener nag_click) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(source_note));
		builder.setPositiveButton(getResources().getString(pos_text), pos_click);
		builder.setNegativeButton(getResources().getString(nag_text), nag_click);
		builder.create().show();
	}

	/**
	 * Same as the five-argument version, but also resolves a title resource.
	 */
	protected void showDialog(int source_note_title, int source_note, int pos_text, int nag_text, DialogInterface.OnClickListener pos_click, DialogInterface.OnClickListener nag_click) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(source_note_title));
		builder.setMessage(getResources().getString(source_note));
		builder.setPositiveButton(getResources().getString(pos_text), pos_click);
		builder.setNegativeButton(getResources().getString(nag_text), nag_click);
		builder.create().show();
	}

    public void showLoading() {
        Log.e("niu", "showLoading");
        // Created once on first use and reused on later calls, so repeated showLoading calls show
        // the same dialog.
        if (loadingAnim == null) {

            loadingAnim = new LoadingAnim(getContext(),  getContext().getResources().getString(R.string.loadding), R.anim.loading_animation);

        }
        loadingAnim.show();

    }

    /**
     * Does nothing if showLoading was never called.
     */
    public void disLoading() {
        if (loadingAnim != null) {
            loadingAnim.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingAnim != null) {
            if (loadingAnim.isShowing()) {
                loadingAnim.dismiss();
            }
            // Dropping the reference means a later showLoading builds a new animation.
            loadingAnim = null;
        }
    }
}
