/*
 * Builds a full-screen, focusable popup from a layout holding three text items (set as cover,
 * delete and cancel). All three share one click listener supplied by the caller, so the caller
 * tells them apart by view id. A touch released above the item panel closes the popup.
 */
package com.torvivel.user_defined.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivel.R;

/**
 * 底部弹出的popupwindow：设置为封面、删除、取消
 */
public class BottomPopupWindow extends PopupWindow {
	private TextView tv_set_first;// 设置为封面
	private TextView tv_delete;// 删除
	private TextView tv_popup_cancel;// 取消
	private View view_null;// 取消区域
	private View view;
	private Context mContext;

	@SuppressWarnings("deprecation")
	public BottomPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super();
		view = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_set_first_pic, null);
		tv_set_first = (TextView) view.findViewById(R.id.tv_set_first);
		tv_delete = (TextView) view.findViewById(R.id.tv_delete);
		tv_popup_cancel = (TextView) view.findViewById(R.id.tv_popup_cancel);
		// 设置按钮监听
		tv_set_first.setOnClickListener(itemsOnClick);
		tv_delete.setOnClickListener(itemsOnClick);
		tv_popup_cancel.setOnClickListener(itemsOnClick);

		this.setOutsideTouchable(true);

		// The root view consumes every touch by returning true. Only an ACTION_UP whose y lies
		// above the top of ll_popup dismisses the popup. Example: with the panel top at 900, a
		// release at y 400 dismisses it and a release at y 950 does not.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				//用于点击空白处取消弹窗
				int height = view.findViewById(R.id.ll_popup).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		this.setContentView(view);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.popupAnimation);
	}

}
