package com.torvivel.ui.activity.house;

import com.torvivel.entity.HouseComment;

import java.util.List;

/**
 * View side of the guest comment list. The presenter drives the list contents, the load-more
 * switch and the loading animation through it.
 */
public interface IHouseCommentView {
    
    /**
     * 刷新评论列表
     */
    void refreshCommentList(List<HouseComment> commentList);
    
    /**
     * 停止评论上拉加载动画
     */
    void stopLoadComment();
    
    /**
     * 设置评论上拉加载
     * @param isLoad      true 打开  
     *                    false 关闭
     */
    void setLoadComment(boolean isLoad);
    
    /**
     * 显示加载动画
     */
    void showLoadingAnim();
    
    /**
     * 隐藏加载动画
     */
    void hideLoadingAnim();
}
