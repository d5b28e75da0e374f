/*
 * Turns a reference of the form "@type.name" into an Android resource value. getIdentifier asks
 * the resource table directly, while getResource and getResouceArray both go through
 * getResourceId, which reads the static fields of the app's generated R class by reflection and
 * returns whatever the matching field holds. Each method returns 0, or an empty array, when the
 * reference does not split into three parts or nothing matches.
 */
package com.fensatia.game.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * <P>描述: 根据"@资源类型.资源名称"字符串,获取对应的资源Id
 * 如 "@drawable.ic_full_sel"</P>
 */

public class BzResourceHelper {

    /**
     * 根据资源名称字符串，获取资源Id
     *
     * @param context
     * @param ref     对应的资源
     * @return 对应资源的Id
     */
    public static int getIdentifier(Context context, String ref) {
        int identifier = 0;
        if (ref != null) {
            //如"@drawable.ic_full_sel"，获取资源Id
            String[] strings = ref.split("[@.]", 3);
            if (strings.length == 3) {
                // Resources.getIdentifier returns 0 when nothing matches, so a bad format and an
                // unknown name both give 0.
                identifier = context.getResources().getIdentifier(strings[2], strings[1], context.getPackageName());
            }
        }
        return identifier;
    }

    /**
     * 获取资源Id
     *
     * @param context 上下文
     * @param ref     资源字符串
     * @return 单一资源Id
     */
    public static int getResource(Context context, String ref) {
        int resourceInt = 0;
        String[] strings = ref.split("[@.]", 3);
        if (strings.length == 3) {
            // A single id comes back boxed as an Integer, which the cast below unboxes.
            Object id = getResourceId(context, strings[2], strings[1]);
            if (id != null)
                resourceInt = (int) id;
        }
        return resourceInt;
    }

    /**
     * 获取资源数组
     *
     * @param context 上下文
     * @param arr     资源字符串
     * @return 资源数组
     */
    public static int[] getResouceArray(Context context, String arr) {
        int[] resouces=new int[0];
        String[] strings = arr.split("[@.]", 3);
        if (strings.length == 3) {
            Object obj = getResourceId(context, strings[2], strings[1]);
            if(obj==null)
                return resouces;
            // Only a field that holds an int[], such as a styleable array, fits this cast.
            return (int[])obj;
        }
        return resouces;
    }

    /**
     * 这属于反射的内容
     *
     * @param context       上下文
     * @param resourceName  资源名称
     * @param resourceType  资源类型
     * @return 资源Id，单一或资源数组
     */
    private static Object getResourceId(Context context, String resourceName, String resourceType) {
        // The R class is looked up under the app's package name, so the resource must be compiled
        // into that R.
        String packageName = context.getPackageName() + ".R";
        try {
            Class<?>[] classes = Class.forName(packageName).getClasses();
            for (Class<?> cls : classes) {
                // Nested classes such as R.drawable have the type as their simple name.
                if (cls.getSimpleName().equals(resourceType)) {
                    Field[] fields = cls.getFields();
                    for (Field f : fields) {
                        if (f.getName().equals(resourceName)) {
                            // Fields of R are static, so get is given no instance.
                            return f.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure, including a missing R class, is printed and ends in a null
            // result.
            e.printStackTrace();
        }
        return null;
    }
}
