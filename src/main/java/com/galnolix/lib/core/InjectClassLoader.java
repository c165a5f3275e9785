/*
 * Class loader that asks the external loader first and falls back to normal parent delegation
 * through the original loader, so classes found by the external loader take precedence.
 */
package com.galnolix.lib.core;

import com.galnolix.lib.utils.Log91;

public class InjectClassLoader extends ClassLoader {

    private ClassLoader externalClassLoader;

    public InjectClassLoader(ClassLoader original, ClassLoader external) {
        super(original);
        this.externalClassLoader = external;

    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {

        // A ClassNotFoundException from the external loader is only logged; one from
        // super.loadClass reaches the caller.
        if (externalClassLoader != null) {
            try {
                Class pluginClazz = externalClassLoader.loadClass(name);
                if (pluginClazz != null) return pluginClazz;
            } catch (ClassNotFoundException e) {
                Log91.i("wj", "插件类加载器找不到类->" + name + " 错误信息" + e.getMessage());
            }
        }


        Class systemClazz = super.loadClass(name);
        if (systemClazz == null) {
            Log91.i("wj", "系统类加载器也没有加载到类->" + name);
        }
        return systemClazz;
    }


}
