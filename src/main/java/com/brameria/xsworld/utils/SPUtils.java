/*
 * Stores and reads app settings in one SharedPreferences file named after
 * Constant.SPKeys.MAIN_SHAREDPREF, using each SPKeys constant's name as its key. put and get pick
 * the typed accessor from the runtime type of the value or of the default. Every write goes
 * through SharedPreferencesCompat, which prefers apply and falls back to commit. Objects are kept
 * as Base64 text of their Java serialization, so putSerializableObject and getSerializableObject
 * must be used as a pair on the same key.
 */
package com.brameria.xsworld.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {

    private SPUtils() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 存入数据
     */
    public static void put(Context context, Constant.SPKeys key, Object object) {
        //创建sp文件
        SharedPreferences sp = context.getSharedPreferences(Constant.SPKeys.MAIN_SHAREDPREF.name(), Context.MODE_APPEND);

        //获取编辑器
        SharedPreferences.Editor editor = sp.edit();

        // The value's type picks the putter, and reading back needs a default of that same type in
        // get; for example, an Integer stored here needs an Integer default.
        if (object instanceof String) {
            editor.putString(key.name(), (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key.name(), (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key.name(), (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key.name(), (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key.name(), (Long) object);
        } else {
            // Any other type is stored as its toString text, so get can return it only as a
            // String, never as the original object.
            editor.putString(key.name(), object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的数据
     */
    public static Object get(Context context, Constant.SPKeys key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(Constant.SPKeys.MAIN_SHAREDPREF.name(), Context.MODE_APPEND);

        // The default's runtime type decides both the accessor and the returned type; for example,
        // get(ctx, key, "") returns a String and get(ctx, key, 0) returns an Integer. If the
        // stored value has a different type from the accessor, SharedPreferences throws
        // ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key.name(), (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key.name(), (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key.name(), (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key.name(), (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key.name(), (Long) defaultObject);
        }

        // A default of any other type, including null, returns null without reading anything.
        return null;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, Constant.SPKeys key) {
        SharedPreferences sp = context.getSharedPreferences(Constant.SPKeys.MAIN_SHAREDPREF.name(), Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key.name());
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constant.SPKeys.MAIN_SHAREDPREF.name(), Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, Constant.SPKeys key) {
        SharedPreferences sp = context.getSharedPreferences(Constant.SPKeys.MAIN_SHAREDPREF.name(), Context.MODE_APPEND);
        return sp.contains(key.name());
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(Constant.SPKeys.MAIN_SHAREDPREF.name(), Context.MODE_APPEND);
        return sp.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used, and shared by every later write.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                // apply hands the write to the platform asynchronously. If the method was not
                // found or invoking it failed, commit writes synchronously instead.
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
            editor.commit();
        }
    }

    /**
     * Serializes the object with ObjectOutputStream, Base64-encodes it with Base64.DEFAULT and
     * stores the text under key through put. Any exception is printed and nothing is stored; for
     * example, this happens when the object or one of its fields is not Serializable.
     */
    public static void putSerializableObject(Context context, Constant.SPKeys key, Object object) {
        try {
            //创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //创建对象输出流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象写入到字节输出流中
            oos.writeObject(object);
            //将字节输出流以字符串的形式生成到内存中
            String objectVal = new String(
                    Base64.encode(baos.toByteArray(),
                            Base64.DEFAULT));
            //将该字符串作为一个存放的数据
            put(context, key, objectVal);
            //关闭对象输出流
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static <T> T getSerializableObject(Context context, Constant.SPKeys key, Class<T> clazz) {
        T object = null;
        try {
            // Reads the stored Base64 text, with an empty default when the key is absent, and
            // reverses the encoding done by putSerializableObject.
            String objectVal = (String) get(context, key, "");
            byte[] buffer = Base64.decode(objectVal.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // clazz only fixes T; the cast is unchecked, so an object of another class is not
            // rejected here and fails where the caller uses it.
            object = (T) ois.readObject();
            ois.close();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {

        }
        // Returns null whenever reading fails: deserialization errors are printed, while any
        // IOException is swallowed without a trace.
        return object;
    }
}
