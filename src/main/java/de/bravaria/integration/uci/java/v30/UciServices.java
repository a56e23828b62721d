/*
 * Static helpers that read service names from UciService annotations by reflection. getServiceName
 * is a strict lookup on one interface that throws unless that interface itself is annotated.
 * getServiceNames is a lenient recursive walk over the given types and all their superinterfaces.
 * Neither helper keeps state, so they can be called in any order.
 */
package de.bravaria.integration.uci.java.v30;

import java.util.ArrayList;
import java.util.List;

public class UciServices {

	/**
	 * Same value as the version 30 given in RpcValueTranslation on every event interface shown.
	 */
	public static final int UCI_VERSION = 30;

	private UciServices() {
	}

	/**
	 * Throws IllegalArgumentException in three cases: a null argument, a class that is not an
	 * interface, or an interface lacking the annotation. An annotation on a superinterface does
	 * not count here.
	 */
	public static String getServiceName(Class<?> serviceInterface) throws IllegalArgumentException {
		if (serviceInterface == null) {
			throw new IllegalArgumentException("serviceInterface=null");
		}
		if (serviceInterface.isInterface()) {
			UciService uciService = serviceInterface.getAnnotation(UciService.class);
			if (uciService != null) {
				return uciService.value();
			}
		}
		throw new IllegalArgumentException(
				"The given type " + serviceInterface.getName() + " is not a valid interface annotated as UciService.");
	}

	/**
	 * Collects names depth first, with a type's own name placed before those of its
	 * superinterfaces. Unannotated types are skipped silently, and a name is listed twice when two
	 * paths reach one interface. A null element throws NullPointerException. For a class X
	 * implementing A, where A extends B and both are annotated "a" and "b", the result is ["a",
	 * "b"].
	 */
	public static List<String> getServiceNames(Class<?>... serviceInterface) {
		List<String> annotations = new ArrayList<String>();
		for (Class<?> c : serviceInterface) {
			// A class passed in contributes no name of its own; only the interfaces it implements
			// are searched.
			if (c.isInterface()) {
				UciService uciService = c.getAnnotation(UciService.class);
				if (uciService != null) {
					annotations.add(uciService.value());
				}
			}
			// getInterfaces gives only directly declared interfaces, so recursion reaches deeper
			// ones; superclasses are never visited.
			Class<?>[] interfaces = c.getInterfaces();
			if (interfaces.length != 0) {
				annotations.addAll(getServiceNames(interfaces));
			}
		}
		return annotations;
	}

}
