/*
 * Only a submit call, which carries the price as a string.
 */
package com.torvivel.presenter.house;

public interface IHouseSupplementNormalPricePresenter {
    /**提交价格*/
    void submit(String price);
}
