package com.umeng.socialize;

// Stand-in for the Umeng social SDK's sign-in: no third-party app is asked. Signing in with a platform
// completes, on the main thread, with that platform's fixed stand-in identity, the same for the whole run:
//   WEIXIN  uid/openid "stand-in-wx-uid", name "微信测试用户"
//   QQ      uid/openid "stand-in-qq-uid", name "QQ测试用户"
//   SINA    uid/openid "stand-in-wb-uid", name "微博测试用户"
// The map carries the name under nickname, screen_name and userName, and the avatar under headimgurl and
// profile_image_url, the keys the callers read for each platform.

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_GET_PROFILE, listener);
    }

    /** No other app is started, so there is no result to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, identity(platform));
            }
        });
    }

    private static Map<String, String> identity(SHARE_MEDIA platform) {
        String tag;
        String name;
        if (platform == SHARE_MEDIA.QQ) {
            tag = "qq";
            name = "QQ测试用户";
        } else if (platform == SHARE_MEDIA.SINA) {
            tag = "wb";
            name = "微博测试用户";
        } else {
            tag = "wx";
            name = "微信测试用户";
        }
        String uid = "stand-in-" + tag + "-uid";
        String avatar = "http://img.travel-app.example/stand-in/" + tag + "-avatar.png";
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("nickname", name);
        data.put("screen_name", name);
        data.put("userName", name);
        data.put("headimgurl", avatar);
        data.put("profile_image_url", avatar);
        return data;
    }
}
