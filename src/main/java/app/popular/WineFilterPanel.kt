package app.popular

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.ActionDispatcher
import app.locale.LocaleProvider
import app.melraro.ui.WineTypeAdapter
import com.soltator.databasemanager.othermodels.WineType
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch
import com.soltator.wineexplorer.R
import explorefilters.FilterOption
import io.apptik.widget.MultiSlider
import pricing.PriceRangeProvider
import java.text.NumberFormat

/**
 * The price range slider and the wine type picker of an explore filter header. Views the given
 * layout lacks stay null and are skipped. The search passed to bindSearch holds the selection:
 * moving a thumb writes its bound there and reports it to the callback.
 */
class WineFilterPanel(@JvmField val root: View) {

    /** Told when the user moves the lower or the upper price bound. */
    interface WineFilterPanelCallback {
        fun onPriceMinChanged(newPriceMin: Float)

        fun onPriceMaxChanged(newPriceMax: Float)
    }

    @JvmField var callback: WineFilterPanelCallback? = null
    @JvmField var search: WineExplorerSearch? = null
    @JvmField val priceSlider: MultiSlider? = root.findViewById(R.id.price_range_seek_bar)
    @JvmField val priceMinText: TextView? = root.findViewById(R.id.price_range_min_value)
    @JvmField val priceMaxText: TextView? = root.findViewById(R.id.price_range_max_value)
    @JvmField val typeContainer: View? = root.findViewById(R.id.wine_type_container)
    @JvmField val typeTitle: View? = root.findViewById(R.id.wine_type_title)
    @JvmField val typeSeparator: View? = root.findViewById(R.id.wine_type_separator)
    @JvmField val typeList: RecyclerView? = root.findViewById(R.id.wine_type_list)

    /** One option per wine type, none selected; null when the layout has no type list. */
    @JvmField val typeAdapter: WineTypeAdapter? = typeList?.let { list ->
        list.layoutManager = LinearLayoutManager(list.context, LinearLayoutManager.HORIZONTAL, false)
        WineTypeAdapter(ArrayList(WineType.values().filter { it != WineType.UNKNOWN }.map { FilterOption(it, false) }))
    }

    /** Binds a new, empty search when none is given. */
    fun initialize(search: WineExplorerSearch?) {
        bindSearch(search ?: WineExplorerSearch())
    }

    /**
     * The slider spans the price range the server gave (or the defaults); its thumbs start at the
     * search's bounds, or at the ends of the range when the search has none.
     */
    fun bindSearch(search: WineExplorerSearch) {
        this.search = search
        val slider = priceSlider ?: return
        val range = PriceRangeProvider.getPriceRange(false)?.let { it.price_range ?: it.defaults }
        var min = 0
        var max = DEFAULT_MAX_PRICE
        if (range != null && range.maximum > range.minimum) {
            min = range.minimum
            max = range.maximum
        }
        slider.setMin(min)
        slider.setMax(max)
        val low = search.price_range_minimum?.toInt() ?: min
        val high = search.price_range_maximum?.toInt() ?: max
        slider.getThumb(0).value = low
        slider.getThumb(1).value = high
        showPrice(priceMinText, low)
        showPrice(priceMaxText, high)
        slider.setOnThumbValueChangeListener(ActionDispatcher(this, 1))
    }

    /** Thumb 0 is the lower bound and thumb 1 the upper one. */
    fun onSliderChanged(multiSlider: MultiSlider?, thumb: MultiSlider.Thumb?, value: Int, fromUser: Boolean) {
        val slider = multiSlider ?: priceSlider ?: return
        val index = when {
            thumb == null -> -1
            thumb === slider.getThumb(0) -> 0
            thumb === slider.getThumb(1) -> 1
            else -> -1
        }
        if (index == 0) {
            search?.price_range_minimum = value.toFloat()
            showPrice(priceMinText, value)
            callback?.onPriceMinChanged(value.toFloat())
        } else if (index == 1) {
            search?.price_range_maximum = value.toFloat()
            showPrice(priceMaxText, value)
            callback?.onPriceMaxChanged(value.toFloat())
        }
    }

    companion object {
        /** The slider's upper end when no price range is known. */
        const val DEFAULT_MAX_PRICE = 500
    }

    private fun showPrice(view: TextView?, value: Int) {
        view?.text = NumberFormat.getIntegerInstance(LocaleProvider.getInstance().locale).format(value)
    }
}
