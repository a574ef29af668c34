/*
 * Marker interface for the splash screen view; it declares no methods.
 */
package com.torvivel.ui.activity;

public interface ISplashView {
}
