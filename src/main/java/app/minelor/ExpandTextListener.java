/*
 * One-shot layout listener that decides whether a note needs an expand control. After the first
 * layout pass it unregisters itself. If the content text then wraps to more than five lines, it
 * shows the expand button and sends taps on the expand row to the owner's expandNote. Any
 * exception is reported to Crashlytics instead of being thrown.
 */
package app.minelor;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltator.SingleClickListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ExpandTextListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TextView contentView;
    public final LinearLayout expandLayout;
    public final TextView expandButton;
    public final ExpertNoteBinder owner;

    public ExpandTextListener(ExpertNoteBinder owner, TextView contentView, LinearLayout expandLayout, TextView expandButton) {
        this.owner = owner;
        this.contentView = contentView;
        this.expandLayout = expandLayout;
        this.expandButton = expandButton;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first so the check runs only once, because a global layout callback fires on
        // every layout pass of the tree.
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


        try {
            if (contentView.getLineCount() > 5) {
                expandLayout.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        owner.expandNote();
                    }
                });

                expandButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
