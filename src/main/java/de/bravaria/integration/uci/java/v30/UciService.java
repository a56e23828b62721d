/*
 * Runtime-retained marker that attaches a service name to a type; UciServices reads it by
 * reflection, and since @Inherited has no effect between interfaces, superinterface names are
 * found only by walking them explicitly.
 */
package de.bravaria.integration.uci.java.v30;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface UciService {
	// The service name that UciServices.getServiceName returns unchanged.
	public String value();
}
