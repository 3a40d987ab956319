/*
 * Defines a final exception, built from a message only and passed to BaseException.
 */
package app.errors;

import common.BaseException;

public final class MessageException extends BaseException {
    public MessageException(String message) {
        super(message);
    }
}
