/*
 * Holds a byte array as an XML-RPC binary value, cloning it both when stored and when returned.
 */
package de.bravaria.com.rpc.xmlrpc.types;

public class XmlRpcBase64 implements XmlRpcType
{
   private final byte[] _value;

   public XmlRpcBase64(final byte[] value)
   {
      _value = value.clone();
   }

   public byte[] getValue()
   {
      return _value.clone();
   }

   @Override
   public Class<?> getJavaType()
   {
      return byte[].class;
   }
}
