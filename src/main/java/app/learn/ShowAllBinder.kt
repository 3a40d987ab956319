package app.learn

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.launch.ClickDispatcher
import com.mixpanel.android.mpmetrics.SharedHelpers
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder
import soltator.web.app.R

/**
 * The one "show all" / "show less" row under the category suggestions. A tap flips expanded and
 * has the listener's search data rebuilt with all categories or the first few.
 */
class ShowAllBinder(dataBindAdapter: DataBindAdapter, @JvmField val listener: Listener?) :
    DataBinder<ShowAllBinder.ShowAllViewHolder>(dataBindAdapter) {

    @JvmField var expanded: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup): ShowAllViewHolder {
        return ShowAllViewHolder(SharedHelpers.inflate(parent, R.layout.show_all_filter, parent, false))
    }

    override fun onBindViewHolder(holder: ShowAllViewHolder, position: Int) {
        holder.label.setText(if (expanded) R.string.show_less else R.string.show_all)
        holder.itemView.setOnClickListener(ClickDispatcher(this, 1))
    }

    override fun getItemCount(): Int = 1

    class ShowAllViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.show_all_TextView)
    }

    /** The adapter holding the suggestions the row expands or collapses. */
    interface Listener
}
