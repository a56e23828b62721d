package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate fields of transferrable types with this.
 *
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface RpcValue {

  /** The required rpc field type. */
  public RpcValueType rpcType() default RpcValueType.Automatic;

  /** A descriptive name of this field */
  public String value() default "";

  /** The maximal version number this field is transferred. If undefined, the field is sent to all version greater
   * than {@link #minVersion}. */
  public int maxVersion() default Integer.MAX_VALUE;

  /** The minimal version number this field is transferred. If this number is greater than zero, the field is not sent
   * to older versions. */
  public int minVersion() default 0;
}
