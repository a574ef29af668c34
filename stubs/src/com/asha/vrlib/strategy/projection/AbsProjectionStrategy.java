package com.asha.vrlib.strategy.projection;

// Stand-in for the asha VR library: only so that CustomProjectionFactory compiles; no behaviour.

public abstract class AbsProjectionStrategy {
}
