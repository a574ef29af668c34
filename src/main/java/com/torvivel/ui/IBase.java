/*
 * Contract for views that get an error message and numeric type.
 */
package com.torvivel.ui;

public interface IBase {

    void error(String msg, int type);
}
