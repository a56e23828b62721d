package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate an RPC interface or interface method with this to send its calls asynchronously: the
 * caller does not wait for the remote side. Such methods must return void.
 *
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface RpcAsynchronous {

  /** Whether the calls are sent asynchronously. */
  public boolean value() default true;
}
