/*
 * Click handler that reads one constant and does nothing else, so each click ends here.
 */
package com.soltator.activities;

import android.view.View;

@SuppressWarnings("unused")
public final class ClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        int unused = ShowProfileImageActivity.DEFAULT_INT;
    }
}
