package com.soltator.jsonModels.address;

public class FieldError implements java.io.Serializable {
}
