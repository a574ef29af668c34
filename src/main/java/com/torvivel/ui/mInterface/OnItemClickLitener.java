/*
 * Callback contract that reports a click on a view together with its adapter position.
 */
package com.torvivel.ui.mInterface;

import android.view.View;

public interface OnItemClickLitener
{
    void onItemClick(View view, int position);
}
