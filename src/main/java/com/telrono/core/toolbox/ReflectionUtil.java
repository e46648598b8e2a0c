/*
 * Reads, writes and calls members of an object by name through reflection, logging through RLog
 * and returning null instead of throwing when a lookup fails. The field helpers search declared
 * fields of any visibility up the class chain, while the method helper only sees public methods.
 */
package com.telrono.core.toolbox;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtil {

    //反射获取成员的值
    public static Object getFieldValue(Object object, String name) {
        if (object != null && !TextUtils.isEmpty(name)) {
            Class cls = object.getClass();
            // Starts at the runtime class and climbs superclasses, stopping before Object. Any
            // exception, not only a missing field, moves the search up a level. A null return
            // means either no such field or a field holding null.
            while (cls != Object.class) {
                try {
                    Field field = cls.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(object);
                } catch (Exception e) {
                    cls = cls.getSuperclass();
                }
            }
            RLog.e("reflect get field " + name + " not found in " + object.getClass().getName());
        }
        return null;
    }


    public static Object invokeMethod(Object object, String methodName, Object[] args) {
        if (object != null && !TextUtils.isEmpty(methodName)) {
            Class cls = object.getClass();
            try {
                // Parameter types come from the arguments' runtime classes, so an int parameter is
                // not matched by an Integer argument, and a null element fails with
                // NullPointerException. A null args array looks up a no-argument method.
                Class[] types = null;
                if (args != null) {
                    types = new Class[args.length];
                    for (int i = 0; i < args.length; i++) {
                        types[i] = args[i].getClass();
                    }
                }
                Method method = cls.getMethod(methodName, types);
                method.setAccessible(true);
                return method.invoke(object, args);
            } catch (NoSuchMethodException e) {
                RLog.i("reflect method " + methodName + " not found in " + object.getClass().getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //反射设置成员的值
    public static void setFieldValue(Object object, String name, Object value) {
        if (object != null && !TextUtils.isEmpty(name)) {
            Class cls = object.getClass();
            while (cls != Object.class) {
                try {
                    Field field = cls.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(object, value);
                    return;
                } catch (Exception e) {
                    cls = cls.getSuperclass();
                }
            }
            RLog.e("reflect set field " + name + " not found in " + object.getClass().getName());
        }
    }
}
