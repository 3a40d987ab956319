package app.ui;

import android.view.View;

import com.soltator.activities.ProductShowcaseAdapter;

public final class SlideNextClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int unusedCode = ProductShowcaseAdapter.PresentSlide.UNUSED_CODE;
        // Advances the showcase through its shared static listener and ignores the clicked view.
        ProductShowcaseAdapter.listener.next();
    }
}
