/*
 * Exception carrying the fixed message "No internet connection".
 */
package app.checkout4

class NoInternetException : Exception("No internet connection")
