// Stand-in for ML Kit common (com.google.mlkit:common) internal options builder; the served library is replaced here (see MlKitException).
package com.google.android.gms.internal.mlkit_common;

/** Builder of the ML Kit common options: holds the value set with zza until zzb builds them. */
public final class zzbh {
    private int value;

    public zzbh zza(int value) {
        this.value = value;
        return this;
    }

    public zzbl zzb() {
        return new zzbl(value);
    }
}
