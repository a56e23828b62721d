package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate an RPC interface with this to give its RPC object name. The names of its RPC methods are
 * this name, a dot and the procedure name.
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface RpcInterface {

  /** The name of the RPC object, e.g. "ucp.v30.requests.call". */
  public String value() default "";
}
