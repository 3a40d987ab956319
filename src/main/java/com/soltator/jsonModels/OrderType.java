package com.soltator.jsonModels;

/**
 * The kind of an order; CLUB is the only constant.
 */
public enum OrderType {
    CLUB;
}
