/*
 * Reads UCI service names from UciService annotations, either from one interface or from a set of
 * types together with every interface they extend.
 */
package de.bravaria.integration.uci.java.v22;

import java.util.ArrayList;
import java.util.List;

public class UciServices {

  public static final int UCI_VERSION = 22;

  private UciServices() {}

  /**
   * Throws IllegalArgumentException for null, for a class that is not an interface, and for an
   * interface without the annotation.
   */
  public static String getServiceName(final Class<?> serviceInterface) throws IllegalArgumentException {
    if (serviceInterface != null) {
      if (serviceInterface.isInterface()) {
        UciService ann = serviceInterface.getAnnotation(UciService.class);
        if (ann != null) {
          return ann.value();
        }
      }
      throw new IllegalArgumentException("The given type " + serviceInterface.getName() + " is not a valid interface annotated as UciService.");
    } else {
      throw new IllegalArgumentException("serviceInterface=null");
    }
  }

  /**
   * Recurses into each type's super-interfaces, so names come depth first and unannotated types
   * add nothing. A super-interface reached along two paths is listed twice.
   */
  public static List<String> getServiceNames(final Class<?>... serviceInterfaces) {
    List<String> list = new ArrayList<>();
    for (Class<?> si : serviceInterfaces) {
      if (si.isInterface()) {
        UciService ann = (UciService) si.getAnnotation(UciService.class);
        if (ann != null) {
          list.add(ann.value());
        }
      }
      Class<?>[] interfaces = si.getInterfaces();
      if (interfaces.length != 0) {
        list.addAll(getServiceNames(interfaces));
      }
    }
    return list;
  }

}
