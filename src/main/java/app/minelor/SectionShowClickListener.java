/*
 * On any click, opens the style page for the given WineStyleAdapter, passing true to
 * openStylePage.
 */
package app.minelor;

import android.view.View;

public final class SectionShowClickListener implements View.OnClickListener {

    public final WineStyleAdapter section;

    public SectionShowClickListener(WineStyleAdapter section) {
        this.section = section;
    }

    @Override
    public final void onClick(View v) {
        WineStyleAdapter.openStylePage(section, true);
    }
}
