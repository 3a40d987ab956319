package app.holders;

import java.io.File;

import app.scan.ScanType;

/** The text recognised on a saved label picture (null when recognition failed or was off). */
public final class OcrResultEvent {
    public final File imageFile;
    public final long localWineId;
    public final ScanType scanType;
    public final String ocrText;

    public OcrResultEvent(File imageFile, long localWineId, ScanType scanType, String ocrText) {
        this.imageFile = imageFile;
        this.localWineId = localWineId;
        this.scanType = scanType;
        this.ocrText = ocrText;
    }
}
