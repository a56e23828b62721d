package de.bravaria.utils.apierror

/**
 * Exception with the fixed message "No internet connection" and no cause.
 */
class NoInternetConnectionException :
    Exception("No internet connection")
