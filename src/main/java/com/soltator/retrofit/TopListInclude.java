package com.soltator.retrofit;

/**
 * How much of the top lists a vintage appears on the backend includes with it.
 */
public enum TopListInclude {
    basic,
    reference
}
