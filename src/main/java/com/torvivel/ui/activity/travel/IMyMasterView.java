/*
 * View callbacks for a page that receives TravelMasterInfo and MasterUserInfo data, an ismaster
 * flag, loading-animation toggles and a no-network signal.
 */
package com.torvivel.ui.activity.travel;

import com.torvivel.entity.MasterUserInfo;
import com.torvivel.entity.TravelMasterInfo;

public interface IMyMasterView {

    void setData(TravelMasterInfo masterInfo);

    // 显示加载动画
    public void showLoadAnim();

    // 隐藏动画
    public void disLoadAnim();

    //没有联网
    public void nonetwork();

    public void setismaster(int ismaster);//判断是否注册达人

    public void setmasteruser(MasterUserInfo info);//获取达人信息
}
