/*
 * FileWalkException subtype with no message or cause of its own.
 */
package io.files.walk

class FileWalkAbortException : FileWalkException()
