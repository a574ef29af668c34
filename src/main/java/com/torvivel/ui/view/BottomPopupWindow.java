/*
 * Full-screen popup that shows a bottom menu of three text items. All three are wired to the
 * caller's single click listener, which must tell them apart by view. The window fills the screen,
 * and lifting a finger above the menu block dismisses it.
 */
package com.torvivel.ui.view;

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
 * 底部弹出菜单
 *
 */
public class BottomPopupWindow extends PopupWindow {
    private Context mContext;
    private View view;
    private TextView tv_set_first,tv_delete,tv_popup_cancel;


    public BottomPopupWindow(Context mContext, View.OnClickListener itemsOnClick) {
        view= LayoutInflater.from(mContext).inflate(R.layout.popupwindow_bottom, null);
        tv_set_first=(TextView)view.findViewById(R.id.tv_first);
        tv_delete=(TextView)view.findViewById(R.id.tv_two);
        tv_popup_cancel=(TextView)view.findViewById(R.id.tv_popup_cancel);

    	// 设置按钮监听  
    	tv_set_first.setOnClickListener(itemsOnClick);
    	tv_delete.setOnClickListener(itemsOnClick); 
    	tv_popup_cancel.setOnClickListener(itemsOnClick);
    	 //设置点击外部可关闭
        this.setOutsideTouchable(true);

        // 点击菜单以外区域时关闭
        view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top of ll_popup, in the content view's coordinates, marks where the menu
				// starts. For example, with a top of 1200, a release at y 800 dismisses and a
				// release at 1300 does not.
				int height = view.findViewById(R.id.ll_popup).getTop();  	
				int y=(int) event.getY();  
				if(event.getAction()== MotionEvent.ACTION_UP){  
					if(y<height){ dismiss();}}  	
 				// Returning true consumes every touch on the root view, including down and move
 				// events.
 				return true;
			}
		});
        this.setContentView(view);    	 //设置弹出窗体的布局
        // Because the window fills the screen, taps above the menu land on the root view's touch
        // listener.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);   // 设置弹出窗体的高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);    // 设置弹出窗体显示的宽度
        this.setFocusable(true);     // 设置弹出窗体可获取焦点
        ColorDrawable dw = new ColorDrawable(0xb0000000);  
        this.setBackgroundDrawable(dw);  	    // 设置半透明背景
        this.setAnimationStyle(R.style.popupAnimation); // 设置弹出窗体动画效果
    }
   
}
