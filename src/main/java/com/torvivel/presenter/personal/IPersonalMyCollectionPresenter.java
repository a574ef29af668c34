/*
 * Declares a collection screen's actions over two lists, houses and travel, each with fetch,
 * refresh and load-more calls keyed by user id.
 */
package com.torvivel.presenter.personal;

public interface IPersonalMyCollectionPresenter {

    void initData(String uid);

    void houseGet(String uid);

    void housePullRefreshMore(String uid);

    void housePullLoadMore(String uid);

    void travelOnItemClick(int position);

    void gettravelcollection(String uid);

    void travelPullRefresh(String uid);

    void travelPullLoadMore(String uid);

    void setCollectionFlagList(String houseId);

    void Cancelcollection(String uid, String objId,String type);
}
