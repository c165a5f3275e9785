/*
 * Points a running Activity at the merged Resources from ResHelper. It walks the activity's class
 * hierarchy to find the fields named mResources and mTheme. It then reaches the ContextImpl base
 * context through the mBase chain and writes the new Resources into both the base and the
 * activity. Both cached theme fields are set to null so the Theme built from the old Resources is
 * no longer held. If the merged Resources or either activity field is missing, it logs which one
 * and returns without changing anything.
 */
package com.galnolix.lib.core.res;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.galnolix.lib.core.Smith;
import com.galnolix.lib.utils.Log91;

import java.lang.reflect.Field;

public class ResourceUtils {

    private static ResourceUtils instance;

    private ResourceUtils() {
    }

    public static ResourceUtils getInstance() {
        if (instance == null) {
            instance = new ResourceUtils();
        }
        return instance;
    }

    /**
     * classLoader is used only to load android.app.ContextImpl; a null activity returns at once.
     */
    public void injectResource(Activity activity, ClassLoader classLoader) {

        if (null == activity) {
            return;
        }
        Class clazz = activity.getClass();
        Field mTheme = null;
        Field mResources = null;
        // 从子类向父类查找第一个声明的mResources字段
        while (clazz != null) {
            // getDeclaredField sees only fields declared on that exact class, hence the upward
            // walk. Each miss throws and is printed, and finally moves to the superclass. On a
            // hit, finally still advances clazz before the break takes effect.
            try {
                Field field = clazz.getDeclaredField("mResources");
                field.setAccessible(true);
                mResources = field;
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clazz = clazz.getSuperclass();
            }
        }

        // Reset is needed because the first loop left clazz past the class where it stopped.
        clazz = activity.getClass();
        // 从子类向父类查找第一个声明的mTheme字段
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField("mTheme");
                field.setAccessible(true);
                mTheme = field;
                break;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clazz = clazz.getSuperclass();
            }
        }
        // This may be the first ResHelper call, in which case the merged resources are built here
        // with the activity as context.
        Resources resources = ResHelper.getInstance(activity).getResources();
        if (resources == null || mTheme == null || mResources == null) {
            Log91.e( "externalRes ==", " null-->" + (resources == null));
            Log91.e( "resourcesField == ", "null-->" + (mResources == null));
            Log91.e( "themeField == ", "null-->" + (mTheme == null));
            return;
        }
        try {
            Class<?> clz = classLoader.loadClass("android.app.ContextImpl");
            // Activity的mBase为ContextImpl
            Field baseResourcesField = clz.getDeclaredField("mResources");
            Field baseThemeField = clz.getDeclaredField("mTheme");

            baseResourcesField.setAccessible(true);
            baseThemeField.setAccessible(true);

            Context mBase = (Context) new Smith(activity, "mBase").get();
            // If the activity's base context is a wrapper rather than ContextImpl, one more mBase
            // level is read; deeper wrapping is not followed.
            if (!mBase.getClass().getName().equals("android.app.ContextImpl")) {
                mBase = (Context) new Smith(mBase, "mBase").get();
            }
            baseResourcesField.set(mBase, resources);

            if (mResources != null) {
                mResources.set(activity, resources);
            }
            // Both cached theme fields are cleared so neither side keeps a Theme tied to the
            // previous Resources.
            mTheme.set(activity, null);
            baseThemeField.set(mBase, null);

            Log91.e("devlog", "设置外置资源成功");

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
