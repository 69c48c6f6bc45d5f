package com.obribex.utils.inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

/**
 * Fills the fields marked with {@link From} or {@link FromArray} with the views found by id.
 */
public class Injector {

    /**
     * Looks the ids up in the Activity, or under the View, that target is. The fields of target's
     * class and of all its superclasses are filled.
     */
    public static void inject(Object target) {
        if (target instanceof Activity) {
            injectFields(target, null, (Activity) target, true);
        } else if (target instanceof View) {
            injectFields(target, (View) target, null, true);
        } else {
            throw new IllegalArgumentException("cannot find views for " + target.getClass().getName());
        }
    }

    /**
     * Looks the ids up under root. With includeSuper false only the fields declared by target's
     * own class are filled.
     */
    public static void inject(Object target, View root, boolean includeSuper) {
        injectFields(target, root, null, includeSuper);
    }

    private static void injectFields(Object target, View root, Activity activity, boolean includeSuper) {
        for (Class<?> clazz = target.getClass(); !isFrameworkClass(clazz); clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                From from = field.getAnnotation(From.class);
                FromArray fromArray = field.getAnnotation(FromArray.class);
                if (from != null) {
                    View view = find(root, activity, from.value());
                    if (view == null && !from.canBeNull()) {
                        throw new IllegalStateException("no view for @From field " + clazz.getName()
                                + "." + field.getName());
                    }
                    set(field, target, view);
                } else if (fromArray != null) {
                    int[] ids = fromArray.value();
                    Object views = Array.newInstance(field.getType().getComponentType(), ids.length);
                    for (int i = 0; i < ids.length; i++) {
                        View view = find(root, activity, ids[i]);
                        if (view == null && !fromArray.canBeNull()) {
                            throw new IllegalStateException("no view for @FromArray field "
                                    + clazz.getName() + "." + field.getName() + "[" + i + "]");
                        }
                        Array.set(views, i, view);
                    }
                    set(field, target, views);
                }
            }
            if (!includeSuper) {
                break;
            }
        }
    }

    /**
     * The walk up the class chain stops at the platform and library classes, which hold no
     * annotated fields.
     */
    private static boolean isFrameworkClass(Class<?> clazz) {
        if (clazz == null) {
            return true;
        }
        String name = clazz.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static View find(View root, Activity activity, int id) {
        return activity != null ? activity.findViewById(id) : root.findViewById(id);
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
