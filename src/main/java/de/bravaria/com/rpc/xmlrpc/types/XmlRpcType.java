package de.bravaria.com.rpc.xmlrpc.types;

/**
 * A typed XML-RPC value.
 */
public interface XmlRpcType
{
   /**
    * @return The Java class the value is represented by.
    */
   public Class<?> getJavaType();
}
