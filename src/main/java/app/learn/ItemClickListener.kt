package app.learn

import android.view.View
import app.discover.PillCardHolder

/**
 * A tap on an explore entry of the search landing: logs it with the entry's card and section
 * positions and opens the entry's section (explore results for its wine type, style, region ...).
 */
class ItemClickListener(
    private val binder: ExploreEntryBinder,
    private val position: Int,
    private val item: PillCardHolder.PillCardItem,
    private val view: View,
) : Runnable {
    override fun run() {
        binder.entryBinder.openSection(
            binder.tracker,
            view.context,
            binder.sectionPosition,
            position,
            item.sectionType,
            item.data,
            item.title,
        )
    }
}
