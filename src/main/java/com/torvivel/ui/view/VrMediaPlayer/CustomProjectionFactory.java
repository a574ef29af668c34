/*
 * Maps a projection mode number to a projection strategy for the VR player library. Only mode 9611
 * is recognised, and it yields a vertical multi-fish-eye projection built with a factor of 0.745;
 * every other mode returns null.
 */
package com.torvivel.ui.view.VrMediaPlayer;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.strategy.projection.MultiFishEyeProjection;

/**
 * 自定义鱼眼投影工厂类
 */

public class CustomProjectionFactory implements IMDProjectionFactory {

    public static final int CUSTOM_PROJECTION_FISH_EYE_RADIUS_VERTICAL = 9611;

    @Override
    public AbsProjectionStrategy createStrategy(int mode) {
        AbsProjectionStrategy strategy = null;
        switch (mode) {
            case  CUSTOM_PROJECTION_FISH_EYE_RADIUS_VERTICAL:
                strategy =  new MultiFishEyeProjection(0.745f,MDDirection.VERTICAL);
                break;
        }
        return strategy;
    }
}
