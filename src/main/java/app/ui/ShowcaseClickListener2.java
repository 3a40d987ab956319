/*
 * Forwards a click on the create-account slide to the showcase adapter's static listener by
 * calling its onCreateAccountClicked.
 */
package app.ui;

import android.view.View;

import com.soltator.activities.ProductShowcaseAdapter;

public final class ShowcaseClickListener2 implements View.OnClickListener {

    public ShowcaseClickListener2() {
    }

    @Override
    public final void onClick(View view) {
        int unused = ProductShowcaseAdapter.CreateAccountSlide.UNUSED_CODE;
        ProductShowcaseAdapter.listener.onCreateAccountClicked();
    }
}
