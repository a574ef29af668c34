/*
 * Callbacks for the main screen: home popup images, optional or forced update prompts, download
 * progress.
 */
package com.torvivel.ui.activity;

import com.torvivel.entity.HomePopupImgs;

public interface IMainView {

    void popupImgs(HomePopupImgs homePopupImgs);

    void updateTG(String update);//非强制

    void updateForceTG(String upgrade);//强制

    void downloadSuccess();

    void downloadProgress(int progress,int max);
}
