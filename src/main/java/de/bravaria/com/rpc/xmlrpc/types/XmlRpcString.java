/*
 * Wraps a String as an XML-RPC value, with equality and hash based on that string; getJavaType
 * reports String.
 */
package de.bravaria.com.rpc.xmlrpc.types;

public class XmlRpcString implements XmlRpcType
{
   private final String _value;

   public XmlRpcString(final String value)
   {
      // Null is accepted and stored as is; equals and hashCode handle it, treating two values that
      // hold null as equal.
      _value = value;
   }

   public String toStringValue()
   {
      return _value;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // For example, "a" has hash 97, giving 31 + 97 = 128.
      result = prime * result + ((_value == null) ? 0 : _value.hashCode());
      return result;
   }

   @Override
   public boolean equals(final Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      final XmlRpcString other = (XmlRpcString) obj;
      if (_value == null) {
         if (other._value != null)
            return false;
      } else if (!_value.equals(other._value))
         return false;
      return true;
   }

   @Override
   public Class<?> getJavaType()
   {
      return String.class;
   }
}
