package de.bravaria.com.rpc.annotation;

import de.bravaria.com.rpc.common.authentication.RpcAuthToken;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate an RPC interface, implementation or method with this if its callers must provide an
 * authentication token of the given type.
 *
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface RpcAuthRequired {

  /** The authentication token type the caller must provide. */
  public Class<? extends RpcAuthToken> value();
}
