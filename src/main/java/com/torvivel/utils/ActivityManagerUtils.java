/*
 * Keeps a static list of activities so that a multi-page flow can be closed in one call.
 */
package com.torvivel.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录一组页面，以便一起关闭（如城市、区域选择流程）
 */
public class ActivityManagerUtils {

    /**
     * The list is static, so it outlives each activity. deleteAllActivity finishes the activities
     * but keeps the references, so destroyList has to run afterwards to drop them.
     */
    private static List<Activity> activityList = new ArrayList<Activity>();

    public static void add(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭记录的所有页面
     */
    public static void deleteAllActivity() {
        for (Activity activity : activityList) {
            // Pages that are already finishing are skipped, so finish is not requested twice for
            // the same page.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 清空记录
     */
    public static void destroyList() {
        activityList.clear();
    }
}
