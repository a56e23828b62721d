/*
 * One constant per RPC wire type plus Automatic, chosen per field through RpcValue's rpcType.
 */
package de.bravaria.com.rpc.annotation;

/**
 * The rpc types a field of a transferrable type can be sent as, see {@link RpcValue#rpcType()}.
 * {@link #Automatic} derives it from the Java type of the field.
 *
 */
public enum RpcValueType {
  Automatic,
  Array,
  Base64,
  Boolean,
  DateTime,
  Double,
  Integer,
  String,
  Struct
}
