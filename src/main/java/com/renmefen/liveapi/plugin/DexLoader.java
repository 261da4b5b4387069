/*
 * Loads a class from a dex file through a DexClassLoader whose parent is the app's class loader,
 * and creates instances by reflection. loadClass returns null when the file is absent or loading
 * fails twice; newInstance returns null on any reflective error.
 */
package com.renmefen.liveapi.plugin;

import android.annotation.SuppressLint;
import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;

public class DexLoader {

    /**
     * Load class.
     *
     * @param clazzName the class name need load.
     */
    @SuppressLint("NewApi")
    /*
     * file:可执行文件 optimizedDirectory:执行路径 clazzName:类名
     */
    public static Class<?> loadClass(Context context, File file, File optimizedDirectory, String clazzName) {
        Class<?> clazz = null;
        if (file != null && file.exists()) {
            try {
                DexClassLoader dexClassLoader = new DexClassLoader(file.getAbsolutePath(),
                        optimizedDirectory.getAbsolutePath(), null, context.getClassLoader());
                clazz = dexClassLoader.loadClass(clazzName);
            } catch (Exception e) {
                // On a first failure the shell sync command is run and waited for to flush pending
                // writes, then loading is tried once more with a new loader; if that also fails
                // both traces are printed.
                try {
                    Process syncProcess = Runtime.getRuntime().exec("sync");
                    try {
                        syncProcess.waitFor();
                    } finally {
                        syncProcess.destroy();
                    }
                    DexClassLoader dexClassLoader = new DexClassLoader(file.getAbsolutePath(),
                            optimizedDirectory.getAbsolutePath(), null, context.getClassLoader());

                    clazz = dexClassLoader.loadClass(clazzName);
                } catch (Exception ex) {

                    ex.printStackTrace();
                    e.printStackTrace();
                    clazz = null;
                    return clazz;
                }
            }
        }
        return clazz;
    }

    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Class<T> clazz, Object[] args) {
        try {
            // Parameter types come from the runtime classes of args, with Object for nulls; the
            // final loop pass (i equal to the length) looks up the exact public constructor and
            // calls it. An empty array selects the no-argument constructor.
            Class<?> parameterTypes[] = new Class<?>[args.length];
            for (int i = 0; i <= parameterTypes.length; i++) {
                if (i >= parameterTypes.length) {
                    Constructor<?> constructor = clazz.getConstructor(parameterTypes);
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(args);
                }

                if (args[i] == null) {
                    parameterTypes[i] = Object.class;
                } else {
                    parameterTypes[i] = args[i].getClass();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
