package com.soltator.databasemanager.othermodels;

public enum MatchStatus {
    None,
    Created,
    Offline,
    InProgress,
    Analyzing,
    Matched,
    BestGuess,
    NoMatch,
    NotFound,
    NotWine,
    Unusable,
    UnusableBlurry,
    UnusableDark,
    Blurry,
    TooDark,
    Failed,
    RetryFailedUpload
}
