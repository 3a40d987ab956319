package com.soltator.wine_adventure.models;

/**
 * What a wine adventure's prompt card tells the user about the adventure's latest progress.
 */
public enum PritaroType
{
    /** An adventure that started by itself a short while ago. */
    Type_1,
    /** A chapter was unlocked a short while ago. */
    Type_2,
    /** All challenges of a chapter are done, one of them a short while ago. */
    Type_3,
    /** The whole adventure is completed. */
    Type_4,
    /** The adventure is under way with nothing new. */
    Type_5;

    /** The type's number as analytics reports it: Type_1 is 1, Type_5 is 5. */
    public int getId()
    {
        return ordinal() + 1;
    }
}
