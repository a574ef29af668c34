package com.torvivel.presenter.personal;

/**
 * Updates one landlord info field, chosen by infoType, to the given value.
 */
public interface IUpdataLandlorInfoPresenter {
    void updataInfo(String infoType, String info);
}
