package com.soltator.fragments;

import app.fragments.callbacks.ReviewActionsHiltBase;

/**
 * The review actions panel of the review screen. Its views and logic live in
 * app.fragments.callbacks.ReviewActionsFragment2; ReviewActionsHiltBase wraps its context and has
 * the fragment component inject it once on attach.
 */
public class ReviewActionsFragment extends ReviewActionsHiltBase {
}
