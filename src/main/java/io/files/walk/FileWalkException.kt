/*
 * Open IOException base for walk errors; it sets no message or cause.
 */
package io.files.walk

import java.io.IOException

open class FileWalkException : IOException()
