/*
 * Loggers read this factory's level and destination list on every message, so updateLevel or
 * addDestination takes effect for loggers already made. The level starts at ALL, so everything is
 * written until it is raised. The setters return the factory so calls can be chained.
 */
package com.jalnotia.logging

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the level and the destinations that every logger made by this factory writes to.
 */
class LoggerFactory {

    var level: Level = Level.ALL
        private set

    private val destinations = CopyOnWriteArrayList<LoggerDestination>()
    val appenders: List<LoggerDestination>
        get() = destinations

    val androidLogDestination = AndroidLogDestination()

    /** Adds the Android log as a destination. */
    fun android(): LoggerFactory = addDestination(androidLogDestination)

    fun updateLevel(level: Level): LoggerFactory {
        this.level = level
        return this
    }

    fun addDestination(destination: LoggerDestination): LoggerFactory {
        // addIfAbsent compares with equals, so calling android() twice keeps a single Android
        // destination.
        destinations.addIfAbsent(destination)
        return this
    }

    fun getLoggerKt(clazz: Class<*>, category: LogCategory? = null): LoggerImplementationKt =
        getLoggerKt(clazz.simpleName, category)

    fun getLoggerKt(name: String, category: LogCategory? = null): LoggerImplementationKt =
        LoggerImplementationKt(name, this, category)

    fun getLoggerJv(clazz: Class<*>): LoggerImplementationJv =
        LoggerImplementationJv(clazz.simpleName, this)

    companion object {
        // Renames the Java getter, whose default name getDefaultLogger would clash with the
        // function of that name below.
        @get:JvmName("defaultLoggerInstance")
        val defaultLogger = LoggerFactory()

        fun getDefaultLogger(): LoggerFactory = defaultLogger

        fun getLoggerKt(factory: LoggerFactory, clazz: Class<*>): LoggerImplementationKt =
            factory.getLoggerKt(clazz)
    }
}
