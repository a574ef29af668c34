package com.torvivel.presenter.personal;

/**
 * Updates the landlord's nickname or avatar; a null value is left out of the request.
 */
public interface IUpdataLandlorInfoPresenter {
    void updataInfo(String name, String avatar);
}
