package com.soltator.jsonModels.address;

import com.soltator.restmanager.jsonModels.Error;

public class ValidateFieldErrorResponse implements java.io.Serializable {
    public ValidationError error;

    /** The error of a failed address validation: code, message and the errors of single fields. */
    public static class ValidationError extends Error {
        public java.util.List<FieldError> errors;
    }
}
