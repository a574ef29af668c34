/*
 * Callbacks for the personal data screen: an updated UserInfo, a picture URL, the real-service
 * check state, and loading animation control.
 */
package com.torvivel.ui.activity.personal;

import com.torvivel.entity.UserInfo;
import com.torvivel.ui.IBase;

public interface IPersonalDataView extends IBase {
    void updateSuccess(UserInfo userInfo);
    void updatePictureSuccess(String toUrl);
    void isRealService(boolean isChecked);
    void showLoadingAnim();
    void disLoadingAnim();
}
