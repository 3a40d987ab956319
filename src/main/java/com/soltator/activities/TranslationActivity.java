package com.soltator.activities;

import app.ui.TranslationActivityBase;

/**
 * The translation popover: PopoverHostActivity holds its behaviour and TranslationActivityBase its
 * injection.
 */
public class TranslationActivity extends TranslationActivityBase {
}
