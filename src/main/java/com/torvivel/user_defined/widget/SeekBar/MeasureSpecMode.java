package com.torvivel.user_defined.widget.SeekBar;

import android.view.View;

public enum MeasureSpecMode {
    /**
     * The child can be as large as it wants up to the specified size.
     */
    AT_MOST(View.MeasureSpec.AT_MOST),

    /**
     * The parent has determined an exact size for the child. The child is
     * going to be given those bounds regardless of how big it wants to be.
     */
    EXACTLY(View.MeasureSpec.EXACTLY),

    /**
     * The parent has not imposed any constraint on the child. It can be
     * whatever size it wants.
     */
    UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    private final int mModeValue;

    MeasureSpecMode(int val) {
        mModeValue = val;
    }

    public int getModeValue() {
        return mModeValue;
    }

    /**
     * Returns the mode for a given MeasureSpec.
     *
     * @param measureSpec The measurespec to get mode from.
     * @return mode as the equivalent MeasureSpecMode enum value, or null if
     * none was found.
     */
    public static MeasureSpecMode getMode(int measureSpec) {
        int modeValue = View.MeasureSpec.getMode(measureSpec);
        for (MeasureSpecMode mode : MeasureSpecMode.values()) {
            if (mode.getModeValue() == modeValue) return mode;
        }
        return null;
    }
}
