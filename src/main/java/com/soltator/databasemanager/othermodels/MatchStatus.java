/*
 * Enumerates the states a match or its upload can report, such as Matched, BestGuess, NoMatch,
 * Offline and RetryFailedUpload.
 */
package com.soltator.databasemanager.othermodels;

public enum MatchStatus {
    Matched,
    Analyzing,
    UnusableBlurry,
    UnusableDark,
    BestGuess,
    InProgress,
    NotWine,
    NoMatch,
    Offline,
    Failed,
    Created,
    Unusable,
    None,
    NotFound,
    Blurry,
    TooDark,
    RetryFailedUpload
}
