package com.soltator.jsonModels.address;

import com.soltator.restmanager.jsonModels.Error;

public class ValidateFieldErrorResponse {
    public Error error;
}
