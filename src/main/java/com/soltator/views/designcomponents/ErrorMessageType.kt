package com.soltator.views.designcomponents

/**
 * How an input field shows its error: BLOCKER and BLOCKER_247 mark the field as invalid (the
 * latter in the 24/7 colours), WARNING only shows the message.
 */
enum class ErrorMessageType {
    BLOCKER,
    BLOCKER_247,
    WARNING
}
