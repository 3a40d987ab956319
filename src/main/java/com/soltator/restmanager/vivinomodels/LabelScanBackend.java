/*
 * Adds to the stored LabelScan the nested image object sent with it.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.LabelScan;
public class LabelScanBackend extends LabelScan {
    public WineImageBackend image;
}
