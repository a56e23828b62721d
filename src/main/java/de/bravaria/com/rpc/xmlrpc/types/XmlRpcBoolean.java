/*
 * Wraps a boolean as an XML-RPC value, readable in boxed or primitive form, with equality and hash
 * taken from the wrapped value; getJavaType reports Boolean.
 */
package de.bravaria.com.rpc.xmlrpc.types;

public class XmlRpcBoolean implements XmlRpcType
{
   private final Boolean _value;

   public XmlRpcBoolean(final Boolean value)
   {
      // Unboxes the argument, so a null Boolean throws NullPointerException here rather than
      // creating a value that holds null.
      _value = value.booleanValue();
   }
   
   public XmlRpcBoolean(final boolean value)
   {
      _value = value;
   }

   public Boolean toBoxedValue()
   {
      return _value;
   }

   public boolean toPrimitiveValue()
   {
      return _value;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // The result is 31 plus the Boolean's hash, e.g. 31 + 1231 = 1262 for true.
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
      final XmlRpcBoolean other = (XmlRpcBoolean) obj;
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
      return Boolean.class;
   }
}
