/*
 * Wraps a double as an XML-RPC value in boxed or primitive form, comparing and hashing by the
 * boxed Double; getJavaType reports Double.
 */
package de.bravaria.com.rpc.xmlrpc.types;

import java.util.Objects;

public class XmlRpcDouble implements XmlRpcType
{
   private final Double _value;

   public XmlRpcDouble(final Double value)
   {
      _value = value;
   }
   
   public XmlRpcDouble(final double value)
   {
      _value = value;
   }

   public Double toBoxedValue()
   {
      return _value;
   }

   public double toPrimitiveValue()
   {
      // Unboxes the stored Double, so a value built from a null Double throws NullPointerException
      // here.
      return _value;
   }

   @Override
   public boolean equals(final Object obj)
   {
      if (this == obj) {
         return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
         return false;
      }
      final XmlRpcDouble other = (XmlRpcDouble) obj;
      // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ.
      return Objects.equals(_value, other._value);
   }

   @Override
   public int hashCode()
   {
      return Objects.hash(_value);
   }

   @Override
   public Class<?> getJavaType()
   {
      return java.lang.Double.class;
   }
}
