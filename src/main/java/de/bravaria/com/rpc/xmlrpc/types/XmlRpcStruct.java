/*
 * Wraps a map from member names to XML-RPC values as a struct value. The map is copied on
 * construction and on every read. Equality and hash follow the map's entries, and getJavaType
 * reports Map.
 */
package de.bravaria.com.rpc.xmlrpc.types;

import java.util.HashMap;
import java.util.Map;

public class XmlRpcStruct implements XmlRpcType
{
   private final HashMap<String, XmlRpcType> _value;

   public XmlRpcStruct()
   {
      _value = new HashMap<String, XmlRpcType>();
   }

   public XmlRpcStruct(final HashMap<String, XmlRpcType> value)
   {
      // This is a shallow copy: the map is new, but the contained XmlRpcType values are shared. A
      // null map throws NullPointerException.
      _value = new HashMap<String, XmlRpcType>(value);
   }

   public HashMap<String, XmlRpcType> getValue()
   {
      // Callers get their own map, so adding or removing members there leaves this struct
      // unchanged.
      return new HashMap<String, XmlRpcType>(_value);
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
      final XmlRpcStruct other = (XmlRpcStruct) obj;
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
      return Map.class;
   }
}
