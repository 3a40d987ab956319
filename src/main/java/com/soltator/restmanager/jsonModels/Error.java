package com.soltator.restmanager.jsonModels;

/**
 * The error object of an error response: a machine code (e.g. "invalid_credentials") and a
 * message for people.
 */
public class Error implements java.io.Serializable {
    public String code;
    public String message;

    public Error() {
    }

    public Error(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
