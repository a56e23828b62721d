/*
 * Marks RPC interfaces and methods with a log level that stays readable at runtime; subclasses of
 * an annotated class inherit it. DefaultValues repeats the default of value, so code can use it
 * without an annotation instance.
 */
package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate an RPC interface or interface method with this to log its calls on the given level.
 *
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface RpcLogging {

  /** The defaults used for calls without this annotation. */
  public static final class DefaultValues {
    /** Calls without an annotation are logged on debug level. */
    public static final RpcLoggingLevel DEFAULT_LOG_LEVEL = RpcLoggingLevel.DEBUG;

    /**
     * Private, so the constant holder is never instantiated.
     */
    private DefaultValues() {
    }
  }

  /** The log level of the calls. */
  public RpcLoggingLevel value() default RpcLoggingLevel.DEBUG;
}
