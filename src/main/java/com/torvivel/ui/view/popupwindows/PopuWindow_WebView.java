/*
 * Opens a full-screen popup below the anchor view that contains a web page and a close button,
 * which dismisses it. All of the work happens in the constructor: inflate the layout, configure
 * the window, wire the button, start loading the fixed page, then show the popup.
 */
package com.torvivel.ui.view.popupwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.torvivel.R;
import com.torvivel.ui.view.CustomPopupWindow;

/**
 * 展示网页的弹窗
 */

public class PopuWindow_WebView {

    private final CustomPopupWindow popupWindow;

    public PopuWindow_WebView(Context context, View view) {

        //1.弹窗的View
        final View contentView = View.inflate(context, R.layout.item_webview, null);
        //
        //2.参数为布局
        popupWindow = new CustomPopupWindow(contentView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        //
        //3.防止虚拟软键盘被弹出菜单遮住：
        popupWindow.setFocusable(true);
        //
        //4.点击外围时，弹窗消失
        popupWindow.setOutsideTouchable(true);


        //5.半透明背景
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 0xB0000000 is an ARGB value with alpha 0xB0 (176 of 255) over black, giving a dark,
        // partly see-through backdrop.
        popupWindow.setBackgroundDrawable(dw);

        //6.弹窗更新
        popupWindow.update();
        //
        WebView webView = (WebView) contentView.findViewById(R.id.wv_webview);
        Button button = (Button) contentView.findViewById(R.id.bt_close);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The page starts loading before the popup is shown. The address is fixed, so every
        // instance shows the same page.
        webView.loadUrl("http://api.travel-app.example:9090/api/templates/html/travelorder.html");
        //
        //7.弹窗view
        popupWindow.setContentView(contentView);
        //8.渲染在什么控件身上
        popupWindow.showAsDropDown(view);
    }
}
