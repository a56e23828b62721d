/*
 * The RPC log levels, declared in order from TRACE to FATAL.
 */
package de.bravaria.com.rpc.annotation;

/**
 * The log levels that RPC calls can be logged with, see {@link RpcLogging}.
 *
 */
public enum RpcLoggingLevel {
  TRACE,
  DEBUG,
  INFO,
  WARN,
  ERROR,
  FATAL
}
