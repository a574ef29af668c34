/*
 * Declares what a city-picking screen must accept. It covers adapters for fuzzy search, recent,
 * hot and first-letter city lists, with domestic and foreign variants where the methods come in
 * pairs. It also takes int visibility values for the recent rows and calls that toggle the loading
 * animation.
 */
package com.torvivel.ui.activity.house;

import com.torvivel.ui.adapter.HouseFirstLetterCityAdapter;
import com.torvivel.ui.adapter.HouseHotCityGridAdapter;
import com.torvivel.ui.adapter.HouseVagueSearchCityAdapter;

import java.util.List;

public interface IHouseChooseCityView {

    /**
     * 展示加载动画
     */
    void showLoadAnim();

    /**
     * 隐藏加载动画
     */
    void disLoadAnim();

    void vagueSearchAdapter(HouseVagueSearchCityAdapter adapter);

    void rlLatelySearch(int visibility);

    void rlLatelyForeign (int visibility);

    void gridLatelyAdapter(HouseHotCityGridAdapter adapter);

    void gridForeignLatelyAdapter(HouseHotCityGridAdapter adapter);

    void hotCityAdapter(HouseHotCityGridAdapter adapter);

    void hotForeignCityAdapter(HouseHotCityGridAdapter adapter);

    void firstLetterCityAdapter(HouseFirstLetterCityAdapter adapter);

    void nearbyBtnVisibilty(boolean isFristLocation, String locationCity);

    /**
     * Both letter lists arrive in one call, so the implementer gets the domestic and foreign
     * indexes together.
     */
    void getFirstLetterList(List<String> FirstLetterList, List<String> foreignLetterList);

    void foreignCityAdapter(HouseFirstLetterCityAdapter adapter);
}
