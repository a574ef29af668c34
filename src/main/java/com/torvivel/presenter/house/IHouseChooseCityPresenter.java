package com.torvivel.presenter.house;

/**
 * City chooser contract. Domestic methods come first and overseas ones follow the divider, each
 * side with its own letter index.
 */
public interface IHouseChooseCityPresenter {

    /**初始化数据*/
    void initData();

    /**
     * Takes no arguments, unlike the keyword-based searches below.
     */
    void searchNearby();

    /**点击热门城市*/
    void hotCityItemClick(int position);

    /**点击最近浏览城市*/
    void latelyCityClick(int position);

    /**首字母列表点击城市*/
    void firstLetterItemClick(int position);

    /**根据字母返回列表首字母位置*/
    int returnFirstLetterPosition(String letter);


    /**请求最近浏览城市*/
    void latelyCityView();

    /**请求模糊检索*/
    void vagueSearchInfos();

    /**模糊检索城市项目点击*/
    void vagueCityItemClick(int position);

    //---------------------------海外--------------------------//

    /***点击海外城市*/
    void foreignItemClick(int position);

    /**根据字母返回列表首字母位置*/
    int returnRoreginFirstLetterPosition(String letter);

    /**点击海外热门城市*/
    void hotForeignCityItemClick(int position);

    /**点击海外最近浏览城市*/
    void latelyForeignCityClick(int position);

    /**
     * 海外城市模糊检索
     * @param search 内容
     * @param isOutInCity 0 国内优先，1 国外优先
     * */
    void vagueSearchArea(String search,int isOutInCity);

}
