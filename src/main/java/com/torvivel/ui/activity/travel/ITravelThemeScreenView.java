/*
 * Lets a caller set the title and right-side texts and their drawables.
 */
package com.torvivel.ui.activity.travel;

import android.graphics.drawable.Drawable;

public interface ITravelThemeScreenView {

    void setTitle(String title);

    void setRight(String right);

    void setTitleDrawables(Drawable drawable);

    void setRightDrawables(Drawable drawable);

}
