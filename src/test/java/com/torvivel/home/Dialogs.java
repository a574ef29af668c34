/*
 * Finds a text in the most recently shown dialog and reports whether it is showing or taps it.
 * Both entry points use find, a depth-first walk over the dialog's views.
 */
package com.torvivel.home;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** The dialog shown last, found and tapped by its texts. */
class Dialogs {

    static boolean showing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null-safe: no dialog, a closed one or a missing text all give false, so it can be polled
        // by waitUntil.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    static void click(String text) {
        // Expects the dialog and the text to exist; either missing throws.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
        // Only an exact match of the whole text counts; buttons match too, being TextViews.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are searched in order, so the first match in depth-first order wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
