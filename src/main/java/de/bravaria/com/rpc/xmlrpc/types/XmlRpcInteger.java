/*
 * Wraps an int as an XML-RPC value, readable boxed or primitive, with equality and hash taken from
 * the Integer; getJavaType reports Integer.
 */
package de.bravaria.com.rpc.xmlrpc.types;

public class XmlRpcInteger implements XmlRpcType
{
   private final Integer _value;

   public XmlRpcInteger(final Integer value)
   {
      _value = value;
   }
   
   public XmlRpcInteger(final int value)
   {
      _value = value;
   }

   public Integer toBoxedValue()
   {
      return _value;
   }

   public int toPrimitiveValue()
   {
      // Unboxes the stored Integer, so a value constructed from a null Integer throws
      // NullPointerException here.
      return _value;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // A null value hashes to 31 and any other to 31 plus the int, e.g. 5 gives 36.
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
      final XmlRpcInteger other = (XmlRpcInteger) obj;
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
      return java.lang.Integer.class;
   }
}
