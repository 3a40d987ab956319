package app.learn

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder

/**
 * The exact-match row of the search suggestions: the name of the suggestion that matches the
 * query exactly. Without a match it has no row.
 */
class EventStore(dataBindAdapter: DataBindAdapter, private val context: Context) :
    DataBinder<EventStore.MatchViewHolder>(dataBindAdapter) {

    @JvmField var match: String? = null

    override fun onCreateViewHolder(parent: ViewGroup): MatchViewHolder {
        return MatchViewHolder(
            LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
        holder.name.text = match
    }

    override fun getItemCount(): Int = if (match == null) 0 else 1

    class MatchViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
    }
}
