package de.bravaria.com.rpc.common;

import de.bravaria.com.rpc.annotation.RpcAuthRequired;
import de.bravaria.com.rpc.common.authentication.RpcAuthToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Plain classes are returned as is and parameterized types by their raw type, e.g.
     * List<String> gives List. Type variables, wildcards and generic arrays throw
     * IllegalArgumentException.
     */
    public static Class<?> getClassOfType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            if (rawType instanceof Class<?>) {
                return (Class<?>) rawType;
            }
        }
        throw new IllegalArgumentException("The raw type of given parameterized type " + type + " is not a class.");
    }

    /**
     * Returns true if an object of <code>actualClass</code> can be converted to an object of
     * <code>expectedClass</code>.
     *
     * @param actualClass The class that the concrete object has.
     * @param expectedClass The requested class of the concrete object.
     * @return true if the classes are compatible, otherwise false.
     */
    public static boolean isActualClassCompatibleToExpectedClass(Class<?> actualClass, Class<?> expectedClass) {
        // A void actual class matches every expected class.
        if (actualClass.equals(void.class)) {
            return true;
        }
        if (actualClass.equals(expectedClass)) {
            // Both are the same
            return true;
        }
        // Direction matters: actual List with expected ArrayList is accepted, but actual ArrayList
        // with expected List is not. For primitives this test only holds for identical classes.
        if (actualClass.isAssignableFrom(expectedClass)) {
            // Actual class is a parent interface of the expected class.
            // This enables conversion of e.g. List to ArrayList.
            return true;
        }
        // Each of the eight boxing pairs is listed in both directions. There is no widening, so
        // int to Long or Integer to long returns false.
        if (actualClass.equals(int.class) && expectedClass.equals(Integer.class)) {
            // Converting an int to an Integer means auto boxing -> fine
            return true;
        }
        if (actualClass.equals(boolean.class) && expectedClass.equals(Boolean.class)) {
            // Converting a boolean to a Boolean means auto boxing -> fine
            return true;
        }
        if (actualClass.equals(float.class) && expectedClass.equals(Float.class)) {
            // Converting a float to a Float means auto boxing -> fine
            return true;
        }
        if (actualClass.equals(double.class) && expectedClass.equals(Double.class)) {
            // Converting a double to a Double means auto boxing -> fine
            return true;
        }
        if (actualClass.equals(long.class) && expectedClass.equals(Long.class)) {
            // Converting a long to a Long means auto boxing -> fine
            return true;
        }
        if (actualClass.equals(byte.class) && expectedClass.equals(Byte.class)) {
            // Converting a byte to a Byte means auto boxing -> fine
            return true;
        }
        if (actualClass.equals(short.class) && expectedClass.equals(Short.class)) {
            // Converting a short to a Short means auto boxing -> fine
            return true;
        }
        if (actualClass.equals(char.class) && expectedClass.equals(Character.class)) {
            // Converting a char to a Character means auto boxing -> fine
            return true;
        }

        if (actualClass.equals(Integer.class) && expectedClass.equals(int.class)) {
            // Converting an Integer to an int means auto unboxing -> fine
            return true;
        }
        if (actualClass.equals(Boolean.class) && expectedClass.equals(boolean.class)) {
            // Converting a Boolean to a boolean means auto unboxing -> fine
            return true;
        }
        if (actualClass.equals(Float.class) && expectedClass.equals(float.class)) {
            // Converting a Float to a float means auto unboxing -> fine
            return true;
        }
        if (actualClass.equals(Double.class) && expectedClass.equals(double.class)) {
            // Converting a Double to a double means auto unboxing -> fine
            return true;
        }
        if (actualClass.equals(Long.class) && expectedClass.equals(long.class)) {
            // Converting a Long to a long means auto unboxing -> fine
            return true;
        }
        if (actualClass.equals(Byte.class) && expectedClass.equals(byte.class)) {
            // Converting a Byte to a byte means auto unboxing -> fine
            return true;
        }
        if (actualClass.equals(Short.class) && expectedClass.equals(short.class)) {
            // Converting a Short to a short means auto unboxing -> fine
            return true;
        }
        if (actualClass.equals(Character.class) && expectedClass.equals(char.class)) {
            // Converting a Character to a char means auto unboxing -> fine
            return true;
        }
        return false;
    }

    /**
     * Finds a RPC annotation of given annotation class either at the queried method or at the RPC interface of the method.
     *
     * @param annotationClass Class of the sought annotation.
     * @param rpcInterface RPC interface whose methods have been called.
     * @param method The method that is currently being queried for an annotation.
     * @param <AnnotationType> Type of the annotation.
     * @return Instance of given annotation class if found, otherwise null.
     */
    public static <AnnotationType extends Annotation> AnnotationType findRpcAnnotation(Class<AnnotationType> annotationClass,
                                                                                       Class<?> rpcInterface, Method method) {
        // The method's annotation takes precedence over the interface's; the two are never merged.
        AnnotationType annotation = findRpcAnnotationFromMethod(annotationClass, method);
        if (annotation != null) {
            return annotation;
        }
        return findRpcAnnotationFromInterface(annotationClass, rpcInterface);
    }

    /**
     * Finds a RPC annotation of given annotation class directly at the queried method.
     *
     * @param annotationClass Class of the sought annotation.
     * @param method The method that is currently being queried for an annotation.
     * @param <AnnotationType> Type of the annotation.
     * @return Instance of given annotation class if found, otherwise null.
     */
    public static <AnnotationType extends Annotation> AnnotationType findRpcAnnotationFromMethod(Class<AnnotationType> annotationClass,
                                                                                                  Method method) {
        if (method == null) {
            return null;
        }
        // Only this Method object is inspected; an annotation on an overridden method in a
        // supertype is not found.
        if (!method.isAnnotationPresent(annotationClass)) {
            return null;
        }
        AnnotationType annotation = method.getAnnotation(annotationClass);
        return annotation;
    }

    /**
     * Finds a RPC annotation of given annotation class at the RPC interface of the queried method.
     *
     * @param annotationClass Class of the sought annotation.
     * @param rpcInterface RPC interface whose methods have been called.
     * @param <AnnotationType> Type of the annotation.
     * @return Instance of given annotation class if found, otherwise null.
     */
    public static <AnnotationType extends Annotation> AnnotationType findRpcAnnotationFromInterface(Class<AnnotationType> annotationClass,
                                                                                                    Class<?> rpcInterface) {
        if (rpcInterface == null) {
            return null;
        }
        // Class.getAnnotation also sees @Inherited annotations from superclasses, but never from
        // superinterfaces.
        if (!rpcInterface.isAnnotationPresent(annotationClass)) {
            return null;
        }
        AnnotationType annotation = rpcInterface.getAnnotation(annotationClass);
        return annotation;
    }

    /**
     * Determines the required authentication type for the given RPC system.
     *
     * @param rpcImplementation An implementation of a RPC interface.
     * @param rpcInterface The RPC interface, checked if the implementation has no requirement.
     * @return Authentication token type that must be provided by the caller of the RPC request or
     *         null if no specific token type is needed.
     */
    public static Class<? extends RpcAuthToken> determineAuthTokenTypeOfRpcInstanceOrInterface(Object rpcImplementation, Class<?> rpcInterface) {
        // The implementation class's annotation overrides the interface's. rpcImplementation must
        // not be null, and rpcInterface is only read when the implementation has no annotation.
        Class<? extends RpcAuthToken> tokenOfImplementationClass = determineAuthTokenTypeOfClass(rpcImplementation.getClass());
        return (tokenOfImplementationClass != null) ? tokenOfImplementationClass : determineAuthTokenTypeOfClass(rpcInterface);
    }

    /**
     * rpcClass must not be null. A missing RpcAuthRequired gives null, meaning no specific token
     * type.
     */
    private static Class<? extends RpcAuthToken> determineAuthTokenTypeOfClass(Class<?> rpcClass) {
        RpcAuthRequired authAnnotation = rpcClass.getAnnotation(RpcAuthRequired.class);
        if (authAnnotation != null) {
            return authAnnotation.value();
        }
        return null;
    }

    /**
     * Determines the required authentication type for the given RPC system.
     *
     * @param rpcMethod A RPC method.
     * @return Authentication token type that must be provided by the caller of the RPC method or
     *         null if no specific token type is needed.
     */
    public static Class<? extends RpcAuthToken> determineAuthTokenTypeOfMethod(Method rpcMethod) {
        // Reads only the method's own annotation; the declaring interface is not consulted here.
        RpcAuthRequired authAnnotation = rpcMethod.getAnnotation(RpcAuthRequired.class);
        if (authAnnotation != null) {
            return authAnnotation.value();
        }
        return null;
    }
}
