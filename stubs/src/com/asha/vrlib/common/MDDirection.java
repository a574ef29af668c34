package com.asha.vrlib.common;

// Stand-in for the asha VR library: only so that CustomProjectionFactory compiles; no behaviour.

public enum MDDirection {
    VERTICAL
}
