/*
 * Hands out one shared AndroidLoggerContext for every request, whatever the arguments, and leaves
 * it in place when removal is asked for.
 */
package com.rennorel.android.logging.log4j;

import java.net.URI;

import org.apache.logging.log4j.spi.LoggerContext;
import org.apache.logging.log4j.spi.LoggerContextFactory;

public class AndroidLoggerContextFactory implements LoggerContextFactory
{
  /**
   * Static, so all factory instances share the one context created when the class loads.
   */
  private static LoggerContext context = new AndroidLoggerContext();

  @Override
  public LoggerContext getContext(String fqcn, ClassLoader loader, Object externalContext, boolean currentContext)
  {
    return context;
  }

  @Override
  public LoggerContext getContext(String fqcn, ClassLoader loader, Object externalContext, boolean currentContext, URI configLocation, String name)
  {
    return context;
  }

  @Override
  public void removeContext(LoggerContext context)
  {
  }
}
