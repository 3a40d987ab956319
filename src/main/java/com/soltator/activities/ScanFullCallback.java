package com.soltator.activities;

import a20.z_2;

import com.soltator.restmanager.jsonModels.MenuScanFull;

/**
 * Callback for the menu scan edit request; the result is ignored.
 */
public final class ScanFullCallback implements a20.d_2<MenuScanFull> {
    /**
     * Both failure and success are dropped, so the caller gets no signal either way.
     */
    @Override
    public final void b(a20.b_2<MenuScanFull> call, Throwable th) {
    }

    @Override
    public final void e(a20.b_2<MenuScanFull> call, z_2<MenuScanFull> response) {
    }
}
