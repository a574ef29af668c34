/*
 * Declares two no-argument callbacks, doIntent and onResult, for the basis-info view.
 */
package com.torvivel.ui.activity.house;

public interface IHouseBasisInfoView {
    void doIntent();

    void onResult();

}
