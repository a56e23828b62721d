/*
 * Wraps an object in a JDK dynamic proxy that logs each call made through the given interfaces.
 * The handler forwards calls to the wrapped object by reflection and looks up a LoggingRule by the
 * declaring interface's simple name and the method name. With a rule, it writes one debug line
 * with the labelled arguments and the result text, or logs and rethrows the unwrapped exception
 * with a trimmed stack trace. Without a rule, it logs an error and still forwards the call.
 */
package de.bravaria.shared.utils.log

import com.jalnotia.logging.LoggerFactory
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

    private val log by lazy { LoggerFactory.defaultLogger.getLoggerKt(this::class.java, DefaultLogCategory.UCI) }

    //region Dynamic proxy
    fun createLoggingProxy(uciProxy: Any, requests: Array<Class<*>>): Any {
        // The proxy takes its class loader from the first interface, so an empty array has to be
        // rejected before that lookup.
        if (requests.isEmpty()) {
            throw IllegalArgumentException("createLoggingProxy: requests isEmpty")
        }

        // Create the dynamic proxy
        return Proxy.newProxyInstance(
            requests.first().classLoader,
            requests,
            UciInvocationHandler(uciProxy)
        )
    }

    class UciInvocationHandler<T>(private val uciProxy: T) : InvocationHandler {

        private fun parametersLog(parameterNamesRules: String, args: Array<out Any?>): String {
            // Labels are matched to arguments by position. With labels "id, _, name" and arguments
            // 5, x, "a", this returns "id = 5, name = a ".
            if (args.isEmpty() || parameterNamesRules.trim().isEmpty())
                return ""

            val list = parameterNamesRules.split(',').map { it.trim() }
            // Arguments beyond the last label, or labels beyond the last argument, are skipped.
            val min = minOf(args.size, list.size)
            val builder = StringBuilder()

            for (i in 0 until min) {
                // ignoring this string
                if (list[i] == "_")
                    continue

                var o = args[i]
                if (o is Date)
                    // Dates are written in the day-first format with the default locale.
                    o = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(o)
                builder.append("${list[i]} = $o, ")
            }

            // drop the last comma, keeping the trailing space
            (builder.length - 2).also {
                // When nothing was appended, the index is -2 and the builder is left empty.
                if (it >= 0)
                    builder.deleteCharAt(it)
            }

            return builder.toString()
        }

        private fun returnsLog(returnLoggingRule: ReturnLoggingRule, returnValue: Any?): String {
            when(returnLoggingRule) {
                ReturnLoggingRule.ITEM_COUNT -> {
                    // -1 marks a result type with no known item count. For example, a
                    // three-element list gives "Received 3 items".
                    val itemCount = when(returnValue) {
                        is Collection<*> -> returnValue.size
                        is FunctionKeySearchResult -> returnValue.resultList.size
                        is CallList -> returnValue.entries.size
                        is FaxList -> returnValue.entries.size
                        is MonitorList -> returnValue.entries.size
                        is VoicemailList -> returnValue.entries.size
                        else -> -1
                    }
                    return if (itemCount >= 0) "Received $itemCount items" else "Can't log ${ReturnLoggingRule.ITEM_COUNT}"
                }
                ReturnLoggingRule.NO_LOG -> return ""
                ReturnLoggingRule.TO_STRING -> return "Returned $returnValue"
            }
        }

        // Stack trace without the frames up to and including the proxied method
        private fun Throwable.realStackTrace(methodName: String): Array<StackTraceElement> {
            val stackTrace = this.stackTrace

            var lastIndex = stackTrace.lastIndex
            // The search runs from the outermost frame, so it stops at the outermost frame named
            // methodName. If no frame matches, the whole trace is returned.
            while (lastIndex > -1 && stackTrace[lastIndex].methodName != methodName) {
                lastIndex--
            }

            // Only the frames after the match are kept, which are its outer callers.
            return if (lastIndex > -1) stackTrace.drop(lastIndex + 1).toTypedArray() else stackTrace
        }

        @Throws(Throwable::class)
        override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
            // Reflection passes null for a method without parameters, and it is forwarded as an
            // empty array.
            val arguments = args ?: arrayOf()

            if (method == null) {
                return null
            }

            val methodName = method.name
            if (methodName.isEmpty()) {
                return null
            }

            val interfaceName = method.declaringClass.simpleName
            // Object methods such as equals and hashCode, and any method named toString, are
            // forwarded without logging.
            if (interfaceName == "Object" || methodName == "toString") {
                return method.invoke(uciProxy, *arguments)
            }

            var logString: String
            logString = "$interfaceName.$methodName"

            // If either the interface map or the method's rule is missing, control falls through
            // to the unlogged path below.
            val loggingRules = UCILoggingRules.getLoggingRulesMap(interfaceName)
            loggingRules?.let { map ->
                val loggingRule = map[methodName]
                loggingRule?.let {
                    // The parameter text ends in a space, so the result text is appended directly
                    // after it.
                    logString = logString + " " + parametersLog(it.parameterNames, arguments)
                    try {
                        val result = method.invoke(uciProxy, *arguments)
                        logString = logString + returnsLog(it.returnRule, result)

                        log.debug { logString }
                        return result
                    } catch (e: Throwable) {
                        // Method.invoke wraps whatever the target throws in
                        // InvocationTargetException. The cause is rethrown so that callers see the
                        // target's own exception.
                        val throwable = if (e is InvocationTargetException) e.cause ?: e else e
                        throwable.stackTrace = e.realStackTrace(method.name)
                        log.error(throwable) { logString }
                        throw throwable
                    }
                }
            }

            // logging rule not found
            try {
                // A missing rule is reported at error level on every call, but the call still goes
                // through.
                log.error { "$logString Logging rule not found" }
                return method.invoke(uciProxy, *arguments)
            } catch (e: Throwable) {
                val throwable = if (e is InvocationTargetException) e.cause ?: e else e
                log.error(throwable) { logString }
                throw throwable
            }
        }
    }
    //endregion

    const val logDateFormat = "dd.MM.yyyy HH:mm:ss"
}
