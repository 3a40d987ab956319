package com.soltator.jsonModels;

/**
 * How cards are laid out: full-width pill, double pill, or full width then double.
 */
public enum LayoutType {
    FULL_WIDTH_PILL,
    DOUBLE_PILL,
    FULL_WIDTH_THEN_DOUBLE_CARD;
}
