// Stand-in for ML Kit common (com.google.mlkit:common) internal options; the served library is replaced here (see MlKitException).
package com.google.android.gms.internal.mlkit_common;

/** ML Kit common options built by zzbh: the one value set on the builder. */
public final class zzbl {
    final int value;

    zzbl(int value) {
        this.value = value;
    }
}
