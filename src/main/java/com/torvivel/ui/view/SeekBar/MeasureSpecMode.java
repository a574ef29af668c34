/*
 * Maps Android's View.MeasureSpec mode constants to enum values, so getMode can turn a packed
 * measure spec into a typed mode.
 */
package com.torvivel.ui.view.SeekBar;

import android.view.View;

public enum MeasureSpecMode {
   AT_MOST(View.MeasureSpec.AT_MOST), EXACTLY(View.MeasureSpec.EXACTLY), UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);
   private final int mModeValue;

   public int getModeValue() {
      return mModeValue;
   }

   private MeasureSpecMode(int modeValue) {
      mModeValue = modeValue;
   }

   // Returns null when the spec's mode matches none of the known modes
   public static MeasureSpecMode getMode(int measureSpec) {
      // Keeps only the mode bits of the packed spec and drops the size, then matches them against
      // each constant in turn.
      int modeValue = View.MeasureSpec.getMode(measureSpec);
      for (MeasureSpecMode mode : MeasureSpecMode.values()) {
         if (mode.getModeValue() == modeValue) {
            return mode;
         }
      }
      return null;
   }
}
