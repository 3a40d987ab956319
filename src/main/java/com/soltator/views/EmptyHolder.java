/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.soltator.views;

public final class EmptyHolder {}
