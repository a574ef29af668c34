/*
 * Loads data with initData; titleEvent handles a tapped title View.
 */
package com.torvivel.presenter.travel;

import android.view.View;

public interface ITravelThemeScreenPresenter {

    void initData();

    void titleEvent(View v);
}
