package com.soltator.models;

/** Where a takeover banner shows a message: on the banner, when confirming, after success, or after a survey answer. */
public enum MessageLocation {
    banner,
    confirm,
    success,
    answer
}
