/*
 * A response model with no fields, so any JSON object parses into it and nothing of it is kept.
 */
package com.soltator.restmanager.jsonModels;

public class MessageOk implements java.io.Serializable {
}
