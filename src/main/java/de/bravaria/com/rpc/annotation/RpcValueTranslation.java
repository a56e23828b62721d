package de.bravaria.com.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate an RPC interface or interface method to activate the type conversions specified in
 * {@link ValueTranslationService}.
 * 
 *
 */
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface RpcValueTranslation {
  /**
   * The smallest compatible version that supports these translations.
   */
  final int DEFAULT_VERSION = 0;

  /**
   * If set to <code>true</code> (default is <code>false</code>) the {@link RpcFile} instances in method call parameters or return values will not be transfered
   * as in memory constructs over socket, but will be converted to method calls at a {@link URL} remote controlled by {@link RpcFileDownloadAgent}.
   */
  final boolean DEFAULT_AUTOMATIC_FILE_TRANSFER = false;

  /**
   * The default for translation behaviour is <code>true</code>.
   */
  final boolean DEFAULT_BEHAVIOUR = true;

  // Lowest compatible version for these translations; without an explicit value it is
  // DEFAULT_VERSION, which is 0.
  int version() default DEFAULT_VERSION;

  /**
   * Default is <code>false</code>.
   * 
   * @return Whether {@link RpcFile} instances in method call parameters or return values will not be transfered as in memory constructs over socket, but will be
   *         converted to method calls at a {@link URL} remote controlled by {@link RpcFileDownloadAgent}.
   */
  boolean automaticFileTransfer() default DEFAULT_AUTOMATIC_FILE_TRANSFER;

  // Whether the translations are active. The default is DEFAULT_BEHAVIOUR (true), so placing the
  // annotation with no arguments switches them on.
  boolean value() default DEFAULT_BEHAVIOUR;
}
