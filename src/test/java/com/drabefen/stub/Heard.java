package com.drabefen.stub;

import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A listener of the given callback interfaces that writes down each call: its name, its arguments,
 * and " off main" when it came off the main thread.
 */
public class Heard implements InvocationHandler {

    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final Object listener;

    public Heard(Class<?>... types) {
        listener = Proxy.newProxyInstance(Heard.class.getClassLoader(), types, this);
    }

    @SuppressWarnings("unchecked")
    public <T> T listener() {
        return (T) listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "Heard";
        }
        calls.add(method.getName() + (args == null ? "" : Arrays.toString(args))
                + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        return null;
    }
}
