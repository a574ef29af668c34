package com.asha.vrlib.strategy.projection;

// Stand-in for the asha VR library: only so that CustomProjectionFactory compiles; no behaviour.

import com.asha.vrlib.common.MDDirection;

public class MultiFishEyeProjection extends AbsProjectionStrategy {
    public MultiFishEyeProjection(float radius, MDDirection direction) {
    }
}
