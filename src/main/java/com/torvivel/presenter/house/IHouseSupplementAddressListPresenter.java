package com.torvivel.presenter.house;

public interface IHouseSupplementAddressListPresenter {
    /**
     * Loads one page of addresses for the given address id.
     */
    void getAddressList(int page, String addId);
}
