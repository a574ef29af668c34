package com.torvivel.presenter.house;

import com.torvivel.entity.HouseImg;

import java.util.List;

/**处理房源图片
 * */
public interface IHouseSupplementUploadPicPresenter {

    /**
     * Order of use: fetch a token, upload the images with it, then send the image records to the
     * server.
     */
    void setFirstImg(String imgId);

    void deleteHouseImg(String img_id);

    /**七牛获取token*/
    void getQiNiuToken();

    /**
     * 上传到七牛
     * @param cloud_token 七牛token
     * @param images 图片entities数组
     * */
    void uploadPicToQiNiu(String cloud_token, List<HouseImg> images);

    /**
     * 上传数据到服务器
     * @param images 图片entities数组
     * @param houseId 房源id
     * */
    void uploadHouseImg(List<HouseImg> images,int houseId);

}
