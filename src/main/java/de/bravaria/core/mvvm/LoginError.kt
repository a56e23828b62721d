/*
 * Throwable carrying an integer reason, with three named codes as constants.
 */
package de.bravaria.core.mvvm

class LoginError(val reason: Int) : Throwable() {
  companion object {
    const val BAD_SERVER_ADDRESS = 3
    const val BAD_SERVER_VERSION = 4
    const val SOMETHING_WRONG = 5
  }
}
