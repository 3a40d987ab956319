package com.soltator.requestbodies;

public enum AddressPrecision {
    FULL;
}
