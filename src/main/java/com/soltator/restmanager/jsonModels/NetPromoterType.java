/*
 * A net promoter answer, one of two constants: rated or refused.
 */
package com.soltator.restmanager.jsonModels;

public enum NetPromoterType {
    rated,
    refused;
}
