package com.torvivel.presenter.house;

public interface IHouseSupplementAddressListPresenter {
    /**
     * Searches by integer type and keyword string.
     */
    void getAddressList(int type, String key);
}
