package com.torvivel.ui.activity.house;

/**
 * Photo upload view. showProgressDialog opens the dialog and hideProgressDialog closes it.
 * finishUpdata and failedUpdata report each upload result.
 */
public interface IHouseSupplementUploadPicView {
    /**
     * 退出当前Activity
     */
    void finishActivity();

    /**
     * 调取外部SD卡，点击添加图片
     *
     * @param position
     */
    void onItemWidgetClick(int position);

    /**
     * 第一张图片上传后改变view
     *
     * @param imgUri
     */
    void imgFirstChange(String imgUri);

    /**
     * 跳转到房间描述界面
     *
     * @param position
     */
    void toImgDescActivity(int position);

    /**
     * 点击提交上传至服务器之前
     */
    void showProgressDialog();

    /**
     * 获取七牛的key之后
     */
    void getQiNiuKeyAfter(String qiniuKey);

    /**
     * 图片上传完成
     *
     * @param count
     */
    void finishUpdata(int count, String key);

    /**
     * 上传失败
     *
     * @param imageSize
     */
    void failedUpdata(int imageSize);

    /**
     * 验证上传所有照片成功，后改变上传照片按钮的状态
     *
     * @param status
     */
    void updateStatus(int status);

    /**
     * Called after an image has been deleted.
     */
    void imgDelSuccess();

    /**
     * Closes the dialog opened by showProgressDialog.
     */
    void hideProgressDialog();
}
