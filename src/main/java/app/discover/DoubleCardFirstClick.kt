package app.discover

import android.view.View

/**
 * Opens the first card's section. Positions come from the row entry; type, data and title come
 * from the card.
 */
class DoubleCardFirstClick(
    private val holder: DoubleCardHolder,
    private val entry: DoubleCardHolder.DoubleCardEntry,
    private val model: FullWidthCardHolder.FullWidthCardItem
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        holder.presenter.openSection(
            tracker = holder.tracker,
            context = view.context,
            sectionPosition = entry.sectionPosition,
            cardPosition = entry.cardPosition,
            type = model.sectionType,
            data = model.data,
            sectionTitle = model.title
        )
    }
}
