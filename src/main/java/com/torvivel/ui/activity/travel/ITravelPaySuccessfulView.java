/*
 * Declares no methods, so an implementing class takes on no obligations from it.
 */
package com.torvivel.ui.activity.travel;

public interface ITravelPaySuccessfulView {
}
