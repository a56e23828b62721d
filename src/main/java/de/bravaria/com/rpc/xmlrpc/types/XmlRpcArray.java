/*
 * Wraps a list of XML-RPC values as an array value. The list is copied on the way in and on every
 * read, so callers never hold the internal list. Equality and hash follow the element list, and
 * getJavaType reports ArrayList.
 */
package de.bravaria.com.rpc.xmlrpc.types;

import java.util.ArrayList;
import java.util.List;

public class XmlRpcArray implements XmlRpcType
{
   private final ArrayList<XmlRpcType> _value;

   public XmlRpcArray()
   {
      _value = new ArrayList<XmlRpcType>();
   }

   public XmlRpcArray(final List<XmlRpcType> value)
   {
      // Copies the given list, so a null list makes the ArrayList copy constructor throw
      // NullPointerException.
      _value = new ArrayList<XmlRpcType>(value);
   }

   public ArrayList<XmlRpcType> getValue()
   {
      // Returns a fresh copy, so changes the caller makes to it do not reach this value.
      return new ArrayList<XmlRpcType>(_value);
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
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
      final XmlRpcArray other = (XmlRpcArray) obj;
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
      return java.util.ArrayList.class;
   }
}
