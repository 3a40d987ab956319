package com.soltator.restmanager.jsonModels;

public class BingTranslate implements java.io.Serializable {
}
