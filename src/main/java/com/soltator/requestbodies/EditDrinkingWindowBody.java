package com.soltator.requestbodies;

public enum EditDrinkingWindowBody {
    DrikingWindow;
}
