/*
 * Behaves like SectionShowClickListener: any click opens the section's style page, passing true.
 */
package app.minelor;

import android.view.View;

public final class SectionToggleClickListener implements View.OnClickListener {

    public final WineStyleAdapter section;

    public SectionToggleClickListener(WineStyleAdapter section) {
        this.section = section;
    }

    @Override
    public final void onClick(View v) {
        WineStyleAdapter.openStylePage(section, true);
    }
}
