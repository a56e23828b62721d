/*
 * Wraps an object in a dynamic proxy that logs each call made through the given interfaces. Each
 * call's interface simple name and method name select a LoggingRule from UCILoggingRules. Calls
 * with a rule are forwarded to the wrapped object and logged at info level, with their arguments
 * and an optional return summary. Calls without a rule are logged at error level and forwarded
 * anyway. Failures are unwrapped from InvocationTargetException, logged at error level and
 * rethrown.
 */
package de.bravaria.utils.log

import com.jalnotia.logging.LoggerFactory
import com.jalnotia.logging.LoggerImplementationKt
import de.bravaria.integration.uci.java.v30.types.CallList
import de.bravaria.integration.uci.java.v30.types.FaxList
import de.bravaria.integration.uci.java.v30.types.FunctionKeySearchResult
import de.bravaria.integration.uci.java.v30.types.MonitorList
import de.bravaria.integration.uci.java.v30.types.VoicemailList
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object UciLogHelper {

    /**
     * Used for Date arguments: two-digit day and month, four-digit year, 24-hour time.
     */
    const val logDateFormat = "dd.MM.yyyy HH:mm:ss"

    private val log: LoggerImplementationKt by lazy {
        LoggerFactory.defaultLogger.getLoggerKt(UciLogHelper.javaClass, DefaultLogCategory.UCI)
    }

    fun createLoggingProxy(uciProxy: Any, requests: Array<Class<*>>): Any {
        // The first interface's class loader serves for all of them, so an empty array is rejected
        // before the proxy is built.
        if (requests.isEmpty()) {
            throw IllegalArgumentException("createLoggingProxy: requests isEmpty")
        }
        return Proxy.newProxyInstance(requests[0].classLoader, requests, UciInvocationHandler(uciProxy))
    }

    class UciInvocationHandler<T>(private val uciProxy: T) : InvocationHandler {

        override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any? {
            // Proxy passes null args for methods without parameters.
            val arguments = args ?: emptyArray()
            val name = method?.name ?: return null
            if (name.isEmpty()) {
                return null
            }
            val uciInterface = method.declaringClass.simpleName
            // Methods declared by Object, and any method named toString, go straight to the
            // wrapped object without logging or unwrapping of exceptions.
            if (uciInterface == "Object" || name == "toString") {
                return method.invoke(uciProxy, *arguments)
            }

            var logText = "$uciInterface.$name"
            val interfaceLoggingRulesMap = UCILoggingRules.getLoggingRulesMap(uciInterface)

            if(interfaceLoggingRulesMap != null) {
                val metodLoggingRule = interfaceLoggingRulesMap[name]
                if(metodLoggingRule != null) {
                    // Arguments are added before the call, so they also appear in the error log if
                    // the call fails.
                    logText += " " + parametersLog(metodLoggingRule.parameterNames, arguments)
                    return try {
                        val returnObject = method.invoke(uciProxy, *arguments)
                        // No space is added here because parametersLog leaves a trailing space,
                        // e.g. "Api.get id = 7 Returned x".
                        logText += returnsLog(metodLoggingRule.returnRule, returnObject)
                        log.info { logText }
                        returnObject
                    }catch (ex: Throwable) {
                        val throwable = (ex as? InvocationTargetException)?.cause ?: ex
                        // The trace taken from the caught exception is cut by realStackTrace and
                        // set on the exception that is logged and rethrown.
                        throwable.stackTrace = realStackTrace(ex, name)
                        log.error(throwable) { logText }
                        throw throwable
                    }
                }

            }

            // Reached when the interface has no rule map or the method has no rule. The result is
            // returned without a return summary, and the stack trace is not trimmed.
            try {
                log.error { "$logText Logging rule not found" }
                return method.invoke(uciProxy, *arguments)
            } catch (ex: Throwable) {
                val throwable = (ex as? InvocationTargetException)?.cause ?: ex
                log.error(throwable) { logText }
                throw throwable
            }
        }

        private fun parametersLog(parameterNamesRules: String, args: Array<Any?>): String {
            // Blank rules or a call without arguments give an empty string, so only
            // "Interface.method " is logged.
            if (args.isEmpty() || parameterNamesRules.trim().isEmpty()) {
                return ""
            }
            val parameterNames = parameterNamesRules.split(',').map { it.trim() }
            var logText = ""
            // Names and arguments match by position. Extra arguments or extra names are ignored.
            val lengthToLog = minOf(args.size, parameterNames.size)
            for (i in 0 until lengthToLog) {
                // "_" hides that argument but keeps the positions of the following ones.
                if (parameterNames[i] == "_") continue
                val arString = if (args[i] is Date) {
                    SimpleDateFormat(logDateFormat, Locale.getDefault()).format(args[i])
                } else {
                    // A null argument is shown as "null".
                    args[i].toString()
                }
                logText += "${parameterNames[i]} = $arString, "
            }
            //delete the foot comma
            val foot = logText.length - 2
            // After "id = 7, name = a, " the comma at length-2 is removed, giving "id = 7, name =
            // a ". If every argument was skipped, foot is -2 and nothing is removed.
            if(foot >= 0) {
                logText = logText.removeRange(foot, foot + 1)
            }
            return logText
        }

        private fun returnsLog(returnLoggingRule: ReturnLoggingRule, returnValue: Any?): String {
            return when(returnLoggingRule) {
                ReturnLoggingRule.NO_LOG -> {
                    ""
                }
                ReturnLoggingRule.TO_STRING -> {
                    "Returned $returnValue"
                }
                ReturnLoggingRule.ITEM_COUNT -> {
                    // Null and unlisted types give -1, which turns into "Can't log ITEM_COUNT"
                    // instead of a count.
                    val size = when(returnValue) {
                         is Collection<*> -> returnValue.size
                        is FunctionKeySearchResult -> returnValue.resultList.size
                        is CallList -> returnValue.entries.size
                        is FaxList -> returnValue.entries.size
                        is MonitorList -> returnValue.entries.size
                        is VoicemailList -> returnValue.entries.size
                        else -> -1
                    }
                    "Received $size items".takeIf { size >= 0} ?: "Can't log ITEM_COUNT"
                }
            }
        }

        // Drops the frames up to and including the last call of the proxied method
        private fun realStackTrace(throwable: Throwable, methodName: String): Array<StackTraceElement> {
            val stackTrace = throwable.stackTrace
            // The match is by method name only, in any class. For frames [a, m, b, m, c] and name
            // m, only [c] is kept.
            val lastProxy = stackTrace.indexOfLast { it.methodName == methodName }
            // If no frame has that name, the trace is returned unchanged.
            return if(lastProxy == -1) stackTrace else stackTrace.drop(lastProxy + 1).toTypedArray()
        }

    }
}
