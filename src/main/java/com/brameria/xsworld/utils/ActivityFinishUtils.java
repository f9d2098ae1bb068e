package com.brameria.xsworld.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks activities by simple class name so one can be finished from another screen.
 */
public class ActivityFinishUtils {
    /**
     * 存放Activity 用于关闭指定Activity
     */
    private static Map<String, Activity> map = new HashMap<String, Activity>();

    /**
     * 将Activity添加到 finish的集合中
     */
    public static void register(Activity activity) {
        String clazzName = activity.getClass().getSimpleName();
        // The newest instance of a class replaces the one kept before. Classes with the same
        // simple name in different packages share one slot.
        map.put(clazzName, activity);
    }

    /**
     * 将Activity 从finish集合中移除
     * 该方法有关闭Activity
     */
    public static void unregister(Class clazz) {
        String clazzName = clazz.getSimpleName();
        if (map.containsKey(clazzName)) {
            Activity activity = map.get(clazzName);
            activity.finish();
            map.remove(clazzName);
        }
    }
}
