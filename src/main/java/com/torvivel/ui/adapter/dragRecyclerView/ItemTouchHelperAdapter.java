package com.torvivel.ui.adapter.dragRecyclerView;

/**
 * 该接口由RecyclerView的adapter实现
 * 用来由ItemTouchHelperCallback调用通知adapter数据更新
 */
public interface ItemTouchHelperAdapter {

    /**
     * 当一个Item被拖拽的时回调
     *
     * @param fromPosition 最初位置
     * @param toPosition   改变后的位置
     * @return true移动：false不移动
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 当一个Item滑动消失回调
     *
     * @param position 滑动消失Item的位置
     */
    void onItemDismiss(int position);
}
