/*
 * View callbacks for a details page: URL loading, remaining count, price and discount display,
 * collection and purchase state as ints, background and no network.
 */
package com.torvivel.ui.activity.travel;

public interface ITravelDetailsView {

    void setisshow();

    void setResidueNumber(String Number);

    void setloadUrl(String url);

    void setRemainingShow(int remaining);

    void setPriceIsShow(int Favorable);

    void setPrice(String price);

    void setCollectionDrawable(int isCollection);//判断是否收藏

    void setPurchasebgm(int isPurchase);//判断是否显示购买按钮

    void nonetwork();

    void setbackground();
}
