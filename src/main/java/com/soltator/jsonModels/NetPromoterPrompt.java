package com.soltator.jsonModels;

/**
 * This class has no fields, so Gson reads any JSON object into an empty instance.
 */
public class NetPromoterPrompt implements java.io.Serializable {
}
