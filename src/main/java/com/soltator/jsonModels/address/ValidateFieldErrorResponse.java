package com.soltator.jsonModels.address;

import com.soltator.restmanager.jsonModels.Error;

public class ValidateFieldErrorResponse implements java.io.Serializable {
    public Error error;
}
