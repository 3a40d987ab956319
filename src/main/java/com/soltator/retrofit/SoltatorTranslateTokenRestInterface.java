package com.soltator.retrofit;

public class SoltatorTranslateTokenRestInterface {
}
