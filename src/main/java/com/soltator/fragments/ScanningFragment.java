package com.soltator.fragments;

import app.fragments.callbacks.ScanningHiltFragment;

/**
 * The label scanning screen. Its views and logic live in ScanPreviewFragment; ScanningHiltFragment
 * wraps its context and has the fragment component inject it once on attach.
 */
public class ScanningFragment extends ScanningHiltFragment {
}
