/*
 * Enumerates the two outcomes of an upload: Completed or Failed.
 */
package com.soltator.databasemanager.othermodels;

public enum UploadStatus {
    Completed,
    Failed
}
