/*
 * Opens the first pill's section with that pill's type, data and title, but with the row entry's
 * section and card positions.
 */
package app.discover

import android.view.View

class DoublePillFirstClick(
    private val holder: DoublePillHolder,
    private val entry: DoublePillHolder.DoublePillEntry,
    private val model: PillCardHolder.PillCardItem
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        holder.presenter.openSection(
            analyticsTracker = holder.tracker,
            context = view.context,
            sectionPosition = entry.sectionPosition,
            cardPosition = entry.cardPosition,
            sectionType = model.sectionType,
            sectionData = model.data,
            sectionValue = model.title
        )
    }
}
