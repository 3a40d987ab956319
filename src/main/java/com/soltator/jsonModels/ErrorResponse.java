/*
 * Gson fills an instance from a failed body, or code builds one directly around an Error.
 */
package com.soltator.jsonModels;

import com.soltator.restmanager.jsonModels.Error;

/**
 * Body of a failed request: {"error": {"code": "...", "message": "..."}}.
 */
public class ErrorResponse implements java.io.Serializable {
    public Error error;

    /**
     * Gson creates instances through this no-argument constructor.
     */
    public ErrorResponse() {
    }

    public ErrorResponse(Error error) {
        this.error = error;
    }

    public Error getError() {
        return error;
    }

    /**
     * Null when the body carried no error object.
     */
    public String getMessage() {
        return error != null ? error.message : null;
    }
}
