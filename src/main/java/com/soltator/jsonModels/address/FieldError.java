package com.soltator.jsonModels.address;

/** The validation error of one address field: the field's key and what is wrong with it. */
public class FieldError implements java.io.Serializable {
    public String field;
    public String message;
}
