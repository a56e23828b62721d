/*
 * Writes one log line when a non-GET request starts and one when its response arrives, through the
 * given HttpLoggingInterceptor logger. The end line carries status, message, URL, elapsed
 * milliseconds and, when it looks like text, the response body. Request and response bodies of
 * URLs ending with "login" are never logged. Bodies are read from copies of their buffers, so the
 * request and response passed on keep their full content.
 */
package de.bravaria.shared.api

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer

class BravariaLogFileInterceptor(
    private val logger: HttpLoggingInterceptor.Logger = HttpLoggingInterceptor.Logger.DEFAULT
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.method == "GET") return chain.proceed(request)
        val isLogin = isLoginRequest(request)
        val requestBodyStr = if (isLogin) "" else getRequestBodyString(request)

        val connection = chain.connection()
        // The request body is appended only when no connection is available; with a connection the
        // line ends with the protocol instead.
        var requestStartMessage = StringBuilder().append("--> ")
            .append(request.method)
            .append(' ')
            .append(request.url)
            .append(
                if (connection != null) " " + connection.protocol()
                else StringBuilder().append(requestBodyStr)
            )
            .toString()

        logger.log(requestStartMessage)

        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            // Failures are logged and rethrown unchanged, so the caller sees the same exception.
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val bodyString = if (isLogin) "" else getResponseBodyString(response)

        logger.log(
            StringBuilder().append("<-- ")
                .append(response.code)
                .append(if (response.message.isEmpty()) "" else " " + response.message)
                .append(' ')
                .append(response.request.url)
                .append(" (")
                .append(tookMs)
                .append("ms)")
                .append(bodyString)
                .toString()
        )

        return response
    }

    private fun getRequestBodyString(request: Request): String {
        var bodyString = ""
        val requestBody = request.body

        if (requestBody != null) {
            // Bodies with a Content-Encoding other than identity or gzip are skipped.
            if (bodyHasUnknownEncoding(request.headers)) return ""

            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val contentType = requestBody.contentType()
            val charset: Charset = contentType?.charset(UTF8) ?: UTF8
            // A length of zero, or an unknown length of -1, yields no body text even when the
            // buffer holds bytes.
            if (requestBody.contentLength() > 0 && isPlaintext(buffer)) {
                bodyString = " RequestBody : ${buffer.clone().readString(charset)}"
            }
        }
        return bodyString
    }

    private fun getResponseBodyString(response: Response): String {
        var responseBodyString = ""
        val responseBody = response.body

        if (responseBody != null) {
            if (bodyHasUnknownEncoding(response.headers)) return ""

            val contentLength = responseBody.contentLength()
            val source = responseBody.source()
            // Pulls the whole body into the source's buffer. Reading a clone of that buffer leaves
            // it in place for whoever consumes the response next.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source.buffer
            val contentType = responseBody.contentType()
            val charset: Charset = contentType?.charset(UTF8) ?: UTF8

            if (isPlaintext(buffer) && contentLength > 0L) {
                responseBodyString = " ResponseBody : ${buffer.clone().readString(charset)}"
            }
        }

        return responseBodyString
    }

    companion object {
        private val UTF8 = Charset.forName("UTF-8")

        private fun isLoginRequest(request: Request): Boolean {
            return request.url.toString().endsWith("login")
        }

        /**
         * Samples at most the first 64 bytes and decodes at most 16 code points from them. Any
         * control character other than whitespace marks the data as binary. A 10-byte buffer
         * copies all 10 bytes, and an empty buffer returns true at once.
         */
        internal fun isPlaintext(buffer: Buffer): Boolean {
            try {
                val prefix = Buffer()
                val byteCount = if (buffer.size < 64) buffer.size else 64
                buffer.copyTo(prefix, 0, byteCount)
                for (i in 0..15) {
                    if (prefix.exhausted()) {
                        break
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (e: EOFException) {
                return false // Truncated UTF-8 sequence.
            }
        }

        private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
            val contentEncoding = headers["Content-Encoding"]
            // A missing header counts as known, so bodies without Content-Encoding are logged.
            return contentEncoding != null &&
                    !contentEncoding.equals("identity", ignoreCase = true) &&
                    !contentEncoding.equals("gzip", ignoreCase = true)
        }
    }

}
