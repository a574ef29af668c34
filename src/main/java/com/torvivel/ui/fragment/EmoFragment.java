/*
 * Old-package name for the message EmoFragment. Both constructors pass straight through, so its
 * pages behave the same.
 */
package com.torvivel.ui.fragment;

import java.util.List;

/**
 * 旧版聊天(user_defined.ChatBottomView / FaceFragment)使用的表情页, 与 ui.fragment.message.EmoFragment 相同。
 */
public class EmoFragment extends com.torvivel.ui.fragment.message.EmoFragment {

    public EmoFragment() {
    }

    public EmoFragment(List<String> list) {
        super(list);
    }
}
