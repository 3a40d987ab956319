package com.soltator.jsonModels.address;

/**
 * The result of validating one field: whether it is valid, with a message.
 */
public class ValidateField implements java.io.Serializable {
    public boolean valid;
    public String message;
}
