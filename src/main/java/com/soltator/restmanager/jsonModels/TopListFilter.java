/*
 * Filters for top lists; VC is the single constant.
 */
package com.soltator.restmanager.jsonModels;

public enum TopListFilter {
    VC;
}
