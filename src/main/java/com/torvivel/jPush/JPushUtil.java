/*
 * Helpers for push messages: pulling one bracketed order number out of a message, checking whether
 * a named activity sits on top of the task stack, and registering the user's phone number as the
 * JPush alias. The alias comes from the given phone number or from the first stored user.
 */
package com.torvivel.jPush;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.torvivel.db.utils.UserInfoDB;
import com.torvivel.entity.UserInfo;
import com.torvivel.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JPushUtil {

    /** 处理接受到的订单号 */
    public static ArrayList<String> dealOrderMessage(String dealMsg) {
        /** 截取订单号 */
        ArrayList<String> stringList = new ArrayList<String>();
        // begins holds the index just after each '[' and ends holds the index of each ']', so
        // matching pairs slice out the text between them.
        ArrayList<Integer> begins = new ArrayList<Integer>();
        ArrayList<Integer> ends = new ArrayList<Integer>();
        try {
            for (int i = 0; i < dealMsg.length(); i++) {
                if (String.valueOf(dealMsg.charAt(i)).equals("[")) {
                    begins.add(i + 1);
                }else if(String.valueOf(dealMsg.charAt(i)).equals("]")){
                    ends.add(i);
                }
            }
            // A result comes out only when the message has exactly one '['. For example, "Order
            // [A12] paid" gives begins=[7] and ends=[10], and substring(7,10) yields "A12". A null
            // message, a missing ']', or a ']' before the '[' throws inside the try, and an empty
            // list is returned.
            if (begins != null && begins.size() == 1) {
                for (int i = 0; i < begins.size(); i++) {
                    stringList.add(dealMsg.substring(begins.get(i),ends.get(i)));
                }
            }
        } catch (Exception e) {
        }
        return stringList;
    }

    /** 判断应用进程是否在前台 */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; its top activity's class name must equal
        // className exactly.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /***
     * description:设置别名
     */
    public static void setAlias(Context context,String phoneNum){
        String phone = "";
        // When no phone number is passed, the mobile of the first stored user is used; if there is
        // no user or the lookup throws, phone stays "".
        if(StringUtils.isEmpty(phoneNum)){
            try {
                UserInfoDB userInfoDB = new UserInfoDB(context);
                if(userInfoDB.getUserList()!=null && userInfoDB.getUserList().size()>0){
                    UserInfo personal = userInfoDB.getUserList().get(0);
                    phone = personal.getMobile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            phone = phoneNum;
        }
        // The SDK is initialised here before setAlias, so callers need no separate init.
        JPushInterface.init(context);
        JPushInterface.setAlias(context, phone, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                String logs ;
                // Codes 0 and 6002 take no action, and any other code only formats a text into a
                // local variable, so the outcome never reaches the caller.
                switch (responseCode) {
                    case 0:
                        break;
                    case 6002:
                        break;
                    default:
                        logs = "Failed with errorCode = " + responseCode;
                        break;
                }
            }
        });
    }

}
