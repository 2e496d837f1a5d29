/*
 * Forwards every call made on a dynamic proxy to the held delegate through reflection. invoke
 * finds the proxied method's declaring class by name through MultiTypeDelegate's class loader. It
 * then looks up the method with the same name and parameter types declared on that class and calls
 * it on the delegate. Exceptions thrown by the target reach the caller unwrapped, while lookup
 * failures surface as a RuntimeException.
 */
package app.fonts;

import app.delegates.MultiTypeDelegate;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invocation handler that forwards calls to MultiTypeDelegate using reflection
 */
public final class ReflectiveInvocationHandler implements InvocationHandler {
    
    public final MultiTypeDelegate delegate;
    
    public ReflectiveInvocationHandler(MultiTypeDelegate delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        ClassLoader classLoader = MultiTypeDelegate.class.getClassLoader();
        try {
            // Use reflection to call the actual implementation
            Class<?> theClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
            Class<?>[] parameterTypes = method.getParameterTypes();
            // getDeclaredMethod matches only a method declared directly on that class, not an
            // inherited one.
            Method myMethod = theClass.getDeclaredMethod(method.getName(), parameterTypes);
            // The delegate must be an instance of the looked-up class; otherwise invoke throws
            // IllegalArgumentException, which is not a ReflectiveOperationException and so passes
            // through uncaught.
            return myMethod.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            // Unwrap and throw original exception
            throw e.getTargetException();
        } catch (ReflectiveOperationException e) {
            // Wrap reflection exception
            throw new RuntimeException("Reflection failed for method " + method, e);
        }
    }
}
