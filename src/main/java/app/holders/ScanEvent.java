package app.holders;

/** Tells that scan statistics changed (the net promoter prompt state, say). */
public final class ScanEvent {
}
