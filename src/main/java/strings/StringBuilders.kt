package strings

/** Appends each part in order (a null part as the text "null") and returns this builder. */
fun StringBuilder.appendAll(vararg parts: Any?): StringBuilder {
    for (part in parts) {
        append(part)
    }
    return this
}
