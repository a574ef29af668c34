/*
 * Callback that passes a selected title back as an int id and a string value.
 */
package com.torvivel.presenter.travel;

public interface ITravelThemeLineListener {
     void  setTitle(int id, String value);
}
