/*
 * Opens the first card's section with that card's type, data and title, but with the row entry's
 * section and card positions.
 */
package app.discover

import android.view.View

class DoubleCardFirstClick(
    private val holder: DoubleCardHolder,
    private val entry: DoubleCardHolder.DoubleCardEntry,
    private val model: FullWidthCardHolder.FullWidthCardItem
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
