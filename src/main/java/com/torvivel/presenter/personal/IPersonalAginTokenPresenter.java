/*
 * Declares one call that requests a token from the server.
 */
package com.torvivel.presenter.personal;

public interface IPersonalAginTokenPresenter {
    void gettoken();
}
