/*
 * Shows a full-screen popup anchored at the bottom where the user types a room area, then reports
 * the result through the OnSizeClick callback. The constructor stores the anchor view, context,
 * callback and starting value, then inflates, fills and shows the popup at once, so creating an
 * instance is what displays it. Confirm passes code 1 with the typed text, cancel passes code 2
 * with an empty string, and both then dismiss the popup.
 */
package com.torvivel.ui.view.popupwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvivel.R;
import com.torvivel.ui.view.CustomPopupWindow;
import com.torvivel.utils.LogUtils;

/**
 * 编辑房间面积的弹窗
 */

public class HouseSizePopupWindow implements View.OnClickListener {

    private Context context;
    private CustomPopupWindow popupWindow;
    private View contentView;
    private View view;
    private String houseSize;
    private EditText et_house_size;
    /**
     * Receives the result. It is called without a null check, so it must be non-null whenever
     * either button is tapped.
     */
    public OnSizeClick onBindClick;

    public HouseSizePopupWindow(View view,Context context,OnSizeClick onBindClick,String houseSize){
        this.view = view;
        this.context=context;
        this.onBindClick = onBindClick;
        this.houseSize = houseSize;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_size,null);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        et_house_size = (EditText) contentView.findViewById(R.id.et_house_size);
        // A null or empty starting value leaves the field untouched, and a starting value of "0"
        // is shown as an empty field rather than as 0.
        if (!TextUtils.isEmpty(houseSize)) {
            if (TextUtils.equals(houseSize, "0")) {
                et_house_size.setText("");
            }else {
                et_house_size.setText(houseSize);
            }
        }
        et_house_size.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //第一个数字不能为0
                String house_size = s.toString();
                // Runs after every edit. When the whole text is exactly "0" it is cleared, so
                // typing 0 first leaves the field empty, while "10" or "105" stay as typed.
                if (s.toString().length() == 1 && house_size.equals("0")) {
                    s.clear();
                }
            }
        });

        popupWindow = new CustomPopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置弹窗的View
        popupWindow.setContentView(contentView);
        //设置弹窗的动画效果
        popupWindow.setAnimationStyle(R.style.house_type);
        //设置弹窗的显示位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_ok:
                LogUtils.e("s=="+et_house_size.getText().toString());
                // The text is passed exactly as typed and may be empty; the third argument is
                // always 0 in this popup.
                onBindClick.onSelect(1,et_house_size.getText().toString(),0);
                popupWindow.dismiss();
                break;
            case R.id.tv_cancel:
                onBindClick.onSelect(2,"",0);
                popupWindow.dismiss();
                break;
        }
    }
    public interface OnSizeClick{
        void onSelect(int selectText,String houseSize, int layout_index);
    }
}
