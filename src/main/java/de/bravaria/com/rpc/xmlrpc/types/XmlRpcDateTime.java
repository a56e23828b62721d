/*
 * Holds a Date as an XML-RPC date-time value, cloning it on storage and on return so callers
 * cannot change the stored instant.
 */
package de.bravaria.com.rpc.xmlrpc.types;

import java.util.Date;

public class XmlRpcDateTime implements XmlRpcType
{
   private final Date _value;

   public XmlRpcDateTime(final Date value)
   {
      _value = (Date) value.clone();
   }

   public Date getValue()
   {
      return (Date) _value.clone();
   }

   @Override
   public Class<?> getJavaType()
   {
      return null;
   }
}
