/*
 * Tags a type with its UCI service name, kept at run time so UciServices can read it by
 * reflection.
 */
package de.bravaria.integration.uci.java.v22;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface UciService {
	String value();
}
