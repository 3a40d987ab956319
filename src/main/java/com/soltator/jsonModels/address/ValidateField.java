package com.soltator.jsonModels.address;

public class ValidateField {
    public boolean valid;
    public String message;
}
