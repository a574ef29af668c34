/*
 * Takes the whole image list in one call, not one image at a time.
 */
package com.torvivel.presenter.house;

import com.torvivel.entity.HouseImg;

import java.util.List;

/**
 * 房间图片描述更新implement
 */
public interface IHouseImgDescPresenter {
    void updataHouseImgDesc(List<HouseImg> entities);
}
