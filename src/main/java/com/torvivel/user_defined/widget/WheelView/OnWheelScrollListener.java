package com.torvivel.user_defined.widget.WheelView;

public interface OnWheelScrollListener {
    /**
     * 开始滚轮时的回调
     * 
     * @param wheel
     *            收到回调的滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动轮盘完成时的回调
     * 
     * @param wheel
     *            收到回调的滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
