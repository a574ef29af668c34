package com.torvivel.ui.view.draggridview;

/**
 * 子项放置在网格边界内时应调用滚动。
 *
 */
public interface ScrollingStrategy {
    /**
     * 滚动
     *
     * @param x 拖动的子项目
     * @param y 拖动的子项目
     * @param currentGrid 当前拖动的网格
     */
    boolean performScrolling(final int x, final int y, final DragAndDropGridView currentGrid);
}
