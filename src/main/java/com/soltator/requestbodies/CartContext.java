package com.soltator.requestbodies;

public enum CartContext {
    CHECKOUT;
}
