/*
 * One no-argument callback, doIntent, through which the implementer performs its navigation step.
 */
package com.torvivel.ui.activity.house;

public interface IHouseImgDescView {
    /**
     * 执行跳转
     */
    void doIntent();
}
