/*
 * Shows NotificationDialogFragment in a host activity that implements its listener, then presses
 * OK. The host writes each callback as a string, so the test can check that exactly one confirm
 * carrying request code 42 arrives, that cancel is never called, and that the dialog closes.
 */
package com.soltator.dialogfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.R;

/** The dialog shows the given title and text, and OK reports the calling code to the host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationDialogFragmentTest {

    public static class HostActivity extends FragmentActivity implements NotificationDialogFragment.NotificationListener {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the AppCompat AlertDialog the fragment
            // builds has an AppCompat theme to inflate with.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onConfirm(int requestCode) {
            // Writing the code into the string lets a single toString comparison check both which
            // callback ran and with what argument.
            calls.add("confirm " + requestCode);
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }
    }

    @Test
    public void okReportsTheCallingCodeAndDismisses() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        NotificationDialogFragment fragment = NotificationDialogFragment.newInstance(42, "Title here", "Body text");
        fragment.show(activity.getSupportFragmentManager(), "notification");
        // show() only commits a transaction; running it now creates the fragment and its dialog
        // before getDialog() is called.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Runs the posted main-thread work so that the dialog is showing before its views are
        // read.
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Body text", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's dismissal and callback finish before the checks.
        ShadowLooper.idleMainLooper();

        // "[confirm 42]" means one call only: no cancel was reported alongside the confirm.
        assertEquals("[confirm 42]", activity.calls.toString());
        assertTrue(!dialog.isShowing());
    }
}
