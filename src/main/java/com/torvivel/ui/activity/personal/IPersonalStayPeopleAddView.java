/*
 * Callbacks for adding a stay person: a success message, and loading animation on and off.
 */
package com.torvivel.ui.activity.personal;

import com.torvivel.ui.IBase;

public interface IPersonalStayPeopleAddView extends IBase{

    void showLoadAnim();

    void onSuccess(String msg);

    void disLoadAnim();

}
