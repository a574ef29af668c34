package com.umeng.socialize.bean;

// Stand-in for the Umeng social SDK: the platforms the app signs in with or shares to.

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
