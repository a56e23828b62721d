/*
 * Serves one cached AndroidLogger per name and message factory pair, held in a LoggerRegistry. On
 * a miss it creates a logger at Level.ALL and registers it. It has no external context, and every
 * hasLogger variant answers false.
 */
package com.rennorel.android.logging.log4j;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.message.MessageFactory;
import org.apache.logging.log4j.spi.AbstractLogger;
import org.apache.logging.log4j.spi.ExtendedLogger;
import org.apache.logging.log4j.spi.LoggerContext;
import org.apache.logging.log4j.spi.LoggerRegistry;

public class AndroidLoggerContext implements LoggerContext
{
  private final LoggerRegistry<ExtendedLogger> loggerRegistry = new LoggerRegistry<>();

  @Override
  public ExtendedLogger getLogger(String name)
  {
    return getLogger(name, null);
  }

  @Override
  public ExtendedLogger getLogger(String name, MessageFactory messageFactory)
  {
    ExtendedLogger logger = loggerRegistry.getLogger(name, messageFactory);
    if(logger != null) {
      // Has Log4j check the cached logger's message factory against the one requested.
      AbstractLogger.checkMessageFactory(logger, messageFactory);
      return logger;
    }
    else {
      AndroidLogger alogger = new AndroidLogger(name, Level.ALL, messageFactory);
      // putIfAbsent followed by a fresh lookup means that if another thread registered this name
      // first, its logger is returned and the one built here is dropped.
      loggerRegistry.putIfAbsent(name, messageFactory, alogger);
      return loggerRegistry.getLogger(name, messageFactory);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getExternalContext()
  {
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasLogger(String name)
  {
    // Returns false for any name, whatever the registry holds.
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasLogger(String name, Class<? extends MessageFactory> messageFactoryClass)
  {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasLogger(String name, MessageFactory messageFactory)
  {
    return false;
  }
}
