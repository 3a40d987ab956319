package com.soltator.models;

/** Where a takeover banner shows a message: on the banner, when confirming, or after success. */
public enum MessageLocation {
    banner,
    confirm,
    success
}
