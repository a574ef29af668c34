/*
 * Single-method callback interface; implementers receive a SwipeMenu through create.
 */
package com.torvivel.user_defined.widget.swipemenulistview;

/**
 * 功能描述: 滑动创建器
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
