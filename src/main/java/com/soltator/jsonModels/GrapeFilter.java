package com.soltator.jsonModels;

/**
 * Grape filter choices: varietal only, or inclusive of blends.
 */
public enum GrapeFilter {
    VARIETAL,
    BLEND_INCLUSIVE;
}
