/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.torvivel.ui.activity.order;

public interface IOrderWaitOKView {
}
