/*
 * Feeds the category suggestion rows at the top of the search list: wine types, grapes, wine
 * styles, regions and countries. The rows live in an AsyncListDiffer. SetSearchListCoroutine
 * builds its list off the main thread and submits it through mainHandler, and getItemCount and
 * onBindViewHolder read only that differ list. The builder writes filterQuery and queryMatches
 * before it submits, and the diff callback reads queryMatches, so a changed query makes every row
 * count as new. Each bound row bolds the query in its name and shows a category icon or a country
 * flag, and a click logs the suggestion with its position.
 */
package app.learn

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import app.analytics.AnalyticsTracker
import app.analytics.TrackerProvider
import app.util.ViewFinder
import app.binding2.FlipperBinding
import com.soltator.databasemanager.vivinomodels.Country
import com.soltator.databasemanager.vivinomodels.Grape
import com.soltator.databasemanager.vivinomodels.Region
import com.soltator.databasemanager.vivinomodels.WineStyle
import com.soltator.databasemanager.vivinomodels.WineType
import com.soltator.views.TextUtils
import com.soltator.views.ViewUtils
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter
import kotlinx.coroutines.Job
import soltator.web.app.R
import kotlin.math.min

class CategoryBinder(dataBindAdapter: DataBindAdapter, val listener: SearchAdapter.SearchListener,
                     activity: AppCompatActivity, searchQuery: String?) : DataBinder<RecyclerView.ViewHolder>(dataBindAdapter) {
    /**
     * Latest list-building job, kept so SearchAdapter.updateSearchData can cancel one that is
     * still running before it starts another.
     */
    var searchJob: Job? = null
    /**
     * Looked up once, at construction, from the activity's TrackerProvider.
     */
    val tracker : AnalyticsTracker = ViewFinder.getService<TrackerProvider>(activity, TrackerProvider::class.java).tracker
    var filterQuery : String? = searchQuery
    /**
     * cardLimit caps the rows taken from one category and itemLimit caps the whole collapsed list;
     * clampToRemaining combines the two.
     */
    val cardLimit = 3
    val itemLimit = 5
    /**
     * Set by SetSearchListCoroutine when the source lists hold more than itemLimit entries in
     * total; SearchAdapter then gives the position after the last category row to the show-all
     * row.
     */
    var showAll : Boolean = false

    /**
     * Each click sends two events: the suggestion action with its category, then the explore open
     * with the position and the current query.
     */
    fun trackSuggestionClick(position: Int, category: String) {
        tracker.trackEvent(Analytics.SEARCH_SUGGESTION_ACTION, "suggestion_category", category)
        tracker.trackEvent(Analytics.SEARCH_EXPLORE_OPEN, "suggestion_type", category, "Position", position, "Search query", filterQuery)
    }

    fun bindCategoryName(categoryName: TextView, name: String) {
        // With a null filterQuery the name is shown without bolding.
        filterQuery?.let {
            // The current query is passed as the only term to bold.
            val boldedName = TextUtils.addFilterBolding( categoryName.context, name, arrayOf(it), false)
            categoryName.text = boldedName
        } ?: run { categoryName.text = name }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_category_item, parent, false)
        // missingId follows each lookup, so the exception below names the first required child
        // that was not found.
        var missingId = R.id.categoryImageID
        val categoryImage = ViewFinder.findChildViewById(R.id.categoryImageID, view) as ImageView?
        if (categoryImage != null) {
            missingId = R.id.categoryName
            val categoryName = ViewFinder.findChildViewById(R.id.categoryName, view) as TextView?
            if (categoryName != null) {
                missingId = R.id.divider
                val divider = ViewFinder.findChildViewById<View>(R.id.divider, view)
                if (divider != null) {
                    val binding = FlipperBinding(view as ConstraintLayout, categoryImage, categoryName, divider, 4)
                    return CategoryViewHolder(binding).apply {
                        itemView.setOnClickListener {
                            // adapterPosition can be NO_POSITION, and getOrNull then gives null,
                            // so a click during a layout change logs nothing.
                            val position = adapterPosition
                            // The category logged is the model's simple class name, such as Grape
                            // or Country.
                            differ.currentList.getOrNull(position)?.let { item ->
                                trackSuggestionClick(position, item.javaClass.simpleName)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into a readable
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as CategoryViewHolder) {
            // The runtime class of the item picks the icon; each branch writes the name into
            // countryText and the image into regionText.
            when (val item = differ.currentList[position]) {
                is WineType -> {
                    bindCategoryName(binding.countryText as TextView, item.name)
                    (binding.regionText as ImageView).setImageResource(R.drawable.ic_filter_wine_type_24dp)
                }
                is Grape -> {
                    bindCategoryName(binding.countryText as TextView, item.name)
                    (binding.regionText as ImageView).setImageResource(R.drawable.filter_grape)
                }
                is WineStyle -> {
                    bindCategoryName(binding.countryText as TextView, item.name)
                    (binding.regionText as ImageView).setImageResource(R.drawable.ic_filter_wine_style_24dp)
                }
                is Region -> {
                    bindCategoryName(binding.countryText as TextView, item.name)
                    (binding.regionText as ImageView).setImageResource(R.drawable.filter_region)
                }
                is Country -> {
                    // Countries get a flag built from the item's code instead of a fixed drawable.
                    bindCategoryName(binding.countryText as TextView, item.name)
                    (binding.regionText as ImageView).setImageDrawable(ViewUtils.getCountryFlagDrawable(binding.regionText.context, item.code))
                }
                else -> {}
            }
        }
    }

    /**
     * Carries the results of the background list builder onto the main looper.
     */
    val mainHandler: com.badoo.mobile.util.WeakHandler = com.badoo.mobile.util.WeakHandler(Looper.getMainLooper())

    // True when the latest query equals the previous one
    var queryMatches = false

    /**
     * Items only count as the same while the query is unchanged; wine types never do.
     */
    val differ = AsyncListDiffer(AdapterListUpdateCallback(dataBindAdapter), AsyncDifferConfig.Builder<Any>(object : DiffUtil.ItemCallback<Any>(){
        // Returning false whenever the query changed makes the differ remove and reinsert every
        // row, so every name is rebound with the new bolding.
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            if (!queryMatches) {
                return false
            }
            when {
                oldItem is Grape && newItem is Grape -> return oldItem.id == newItem.id
                oldItem is WineStyle && newItem is WineStyle -> return oldItem.id == newItem.id
                oldItem is Country && newItem is Country -> return oldItem.id == newItem.id
                oldItem is Region && newItem is Region -> return oldItem.id == newItem.id
            }
            return false
        }
        // Contents are compared by id only, so while the query is unchanged an item with the same
        // id is not rebound.
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            if (!queryMatches) {
                return false
            }
            when {
                oldItem is Grape && newItem is Grape -> return oldItem.id == newItem.id
                oldItem is WineStyle && newItem is WineStyle -> return oldItem.id == newItem.id
                oldItem is Country && newItem is Country -> return oldItem.id == newItem.id
                oldItem is Region && newItem is Region -> return oldItem.id == newItem.id
            }
            return false
        }
    }).build())

    /**
     * Holds the FlipperBinding built in onCreateViewHolder; the binding's root ConstraintLayout is
     * the row view.
     */
    inner class CategoryViewHolder(val binding: FlipperBinding) : RecyclerView.ViewHolder(binding.asConstraintLayout())

    companion object {
        @JvmStatic
        fun clampToRemaining(binder: CategoryBinder, list : ArrayList<Any>) : Int {
            val remaining = binder.itemLimit - list.size
            return min(binder.cardLimit, if (remaining <= 0) {
                0
            } else {
                remaining
            })
        }
    }
}
