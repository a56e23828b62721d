/*
 * Sends each Log4j message to android.util.Log, with the Log4j level mapped to a Log priority and
 * the tag taken from the logger name. It extends SimpleLogger so level filtering and message
 * formatting come from Log4j, while output goes only through logMessage.
 */
package com.rennorel.android.logging.log4j;

import android.util.Log;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.MessageFactory;
import org.apache.logging.log4j.simple.SimpleLogger;
import org.apache.logging.log4j.util.PropertiesUtil;

public class AndroidLogger extends SimpleLogger
{
  /**
   * Last dot-separated part of the logger name, e.g. "com.example.Net" gives "Net". It is the
   * whole name when there is no dot, and null for a null name.
   */
  final String tag;

  public AndroidLogger(String name, Level defaultLevel, MessageFactory messageFactory)
  {
    super(name, defaultLevel, false, false, false, false, null, messageFactory, PropertiesUtil.getProperties(), null);

    if(name == null) {
      tag = null;
    }
    else {
      int start = name.lastIndexOf('.');
      if(start == -1) {
        tag = name;
      }
      else {
        tag = name.substring(start + 1);
      }
    }
  }

  @Override
  public void logMessage(String fqcn, Level level, Marker marker, Message message, Throwable t)
  {
    // The fqcn and marker are ignored. ALL and TRACE both map to verbose, FATAL maps to wtf, and
    // OFF writes nothing.
    switch(level.getStandardLevel()) {
      case ALL:
      case TRACE:
        Log.v(tag, message.getFormattedMessage(), t);
        break;

      case DEBUG:
        Log.d(tag, message.getFormattedMessage(), t);
        break;

      case INFO:
        Log.i(tag, message.getFormattedMessage(), t);
        break;

      case WARN:
        Log.w(tag, message.getFormattedMessage(), t);
        break;

      case ERROR:
        Log.e(tag, message.getFormattedMessage(), t);
        break;

      case FATAL:
        Log.wtf(tag, message.getFormattedMessage(), t);
        break;

      case OFF:
        break;
    }
  }
}
