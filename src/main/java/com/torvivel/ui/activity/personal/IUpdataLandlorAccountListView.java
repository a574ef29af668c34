/*
 * Callbacks for the landlord account list: refreshing with AccountInfo items, toggling load-more,
 * delete and default-account requests by name, card and position, success notices, and loading
 * animation control.
 */
package com.torvivel.ui.activity.personal;

import com.torvivel.entity.AccountInfo;

import java.util.List;

public interface IUpdataLandlorAccountListView {


    void hideLoadAnim();

    void deleteAccount(String name, String card, int position);

    void setSuccess();

    void setDefaultAccount(String title, String cardid, int position);

    /**
     * 刷新列表
     * @param list
     */
    void refershList(List<AccountInfo> list);
    void setLoadMore(boolean isLoadMore);

    void showLoadAnim();

    void deleteSuccess();

}
