/*
 * Callback that hands a list of string values to its implementer.
 */
package com.torvivel.ui.mInterface;

import java.util.ArrayList;

/**
 * 参数值回调方法接口
 *
 */

public interface OnReturnH5ValueListener {
    void onReturnValue(ArrayList<String> values);
}
