// Stand-in for xUtils 2 (not served): view injection and event binding by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    /** annotation, listener interface, setter (looked up on the found view, so any view with that setter works) */
    private static final Object[][] EVENTS = {
            {OnClick.class, View.OnClickListener.class, "setOnClickListener"},
            {OnFocusChange.class, View.OnFocusChangeListener.class, "setOnFocusChangeListener"},
            {OnItemClick.class, AdapterView.OnItemClickListener.class, "setOnItemClickListener"},
            {OnItemLongClick.class, AdapterView.OnItemLongClickListener.class, "setOnItemLongClickListener"},
            {OnRadioGroupCheckedChange.class, RadioGroup.OnCheckedChangeListener.class, "setOnCheckedChangeListener"},
    };

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && !isFramework(c.getName()); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) continue;
                View v = root.findViewById(vi.value());
                if (v == null) continue;
                if (!f.getType().isInstance(v)) {
                    Log.w(TAG, c.getName() + "." + f.getName() + ": " + v.getClass().getName() + " is not a " + f.getType().getName());
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(handler, v);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "inject " + f, e);
                }
            }
            // Only the five event annotations in EVENTS are bound here; xUtils 2 also binds
            // others, such as OnLongClick and OnTouch.
            for (Method m : c.getDeclaredMethods()) {
                for (Object[] ev : EVENTS) {
                    @SuppressWarnings("unchecked")
                    Annotation a = m.getAnnotation((Class<? extends Annotation>) ev[0]);
                    if (a != null) bind(handler, root, m, ids(a), (Class<?>) ev[1], (String) ev[2]);
                }
            }
        }
    }

    private static boolean isFramework(String name) {
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.")
                || name.startsWith("com.android.") || name.startsWith("androidx.");
    }

    private static int[] ids(Annotation a) {
        try {
            return (int[]) a.annotationType().getMethod("value").invoke(a);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void bind(final Object handler, View root, final Method target, int[] ids, Class<?> iface, String setter) {
        target.setAccessible(true);
        Object listener = Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) return proxy == args[0];
                    if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
                    return "listener->" + target.getName();
                }
                Object r;
                try {
                    r = target.invoke(handler, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                if (method.getReturnType() == boolean.class) return r instanceof Boolean ? r : Boolean.FALSE;
                return null;
            }
        });
        for (int id : ids) {
            View v = root.findViewById(id);
            if (v == null) {
                Log.w(TAG, target + ": no view with id " + id);
                continue;
            }
            try {
                Method set = v.getClass().getMethod(setter, iface);
                set.setAccessible(true);
                set.invoke(v, listener);
            } catch (Exception e) {
                Log.e(TAG, target + ": cannot " + setter + " on " + v.getClass().getName(), e);
            }
        }
    }
}
