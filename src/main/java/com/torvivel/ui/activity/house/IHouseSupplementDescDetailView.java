/*
 * Declares no methods, so an implementer takes on no obligations from it.
 */
package com.torvivel.ui.activity.house;

public interface IHouseSupplementDescDetailView {
}
