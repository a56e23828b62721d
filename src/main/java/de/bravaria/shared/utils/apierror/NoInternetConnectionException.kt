/*
 * Exception with a fixed message, signalling that no internet connection exists.
 */
package de.bravaria.shared.utils.apierror

class NoInternetConnectionException : Exception("No internet connection")
