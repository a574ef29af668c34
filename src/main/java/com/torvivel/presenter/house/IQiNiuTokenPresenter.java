/*
 * Single-operation contract: getQiNiuToken takes nothing and returns nothing, so any token must be
 * delivered through side effects.
 */
package com.torvivel.presenter.house;

public interface IQiNiuTokenPresenter {

    void getQiNiuToken();

}
