/*
 * Shows every tweak key with its default value and an editable override, and filters the keys by
 * substring. The full sorted list stays in allKeys and the shown list in visibleKeys. Edits flow
 * through OverrideTextWatcher, and the reset button drops a key's override. KeyFilter replaces
 * visibleKeys and dispatches a DiffUtil diff, and the updating flag keeps the watcher from saving
 * text set during binding.
 */
package app.adapters

import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui2.AppConfigManager
import app.ui2.ExperimentSettings
import app.ui2.TweaksOverrideStore
import soltator.web.app.R
import java.util.Collections
import java.util.Locale

class OverrideTweaksAdapter(
    keys: MutableList<String>,
    val overrideStore: TweaksOverrideStore,
    val defaultStore: ExperimentSettings,
    val useAlternateLookup: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    val allKeys: List<String>
    var updating: Boolean = false
    var visibleKeys: List<String>

    /**
     * Collections.sort sorts the caller's list in place, and allKeys and visibleKeys start as that
     * same list object.
     */
    init {
        // Sort the keys
        Collections.sort(keys)
        this.allKeys = keys
        this.visibleKeys = keys
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        // Inflate the item view
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_override_tweaks, parent, false)
        val result = OverrideViewHolder(view)

        // The watcher is attached once per holder and looks up the key from the holder's current
        // position on each edit, so it follows rebinding.
        result.keyOverride.addTextChangedListener(OverrideTextWatcher(this, result))

        result.resetButton.setOnClickListener {
            // Reset drops the key's override and rebinds the row, which empties the field.
            val position = result.bindingAdapterPosition
            val overrides = overrideStore.overrides
            overrides.remove(visibleKeys[position])
            overrideStore.saveOverrides(overrides)
            notifyItemChanged(position)
        }

        return result
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        updating = true

        val holder = viewHolder as OverrideViewHolder

        val key = visibleKeys[position]

        holder.keyName.text = key

        val value = if (useAlternateLookup) {
            AppConfigManager.getRemoteConfigString(key)
        } else {
            defaultStore.getRaw(key)
        }
        holder.keyValue.text = value

        val override = overrideStore.overrides[key]
        // A key with no override yields null, which the EditText shows as an empty field.
        holder.keyOverride.setText(override)

        // The field takes digits only when the shown default parses as a Long, e.g. "30" gives a
        // number field and "true" a text field.
        try {
            holder.keyValue.text.toString().toLong()
            holder.keyOverride.inputType = InputType.TYPE_CLASS_NUMBER
        }
        catch (e: Exception) {
            holder.keyOverride.inputType = InputType.TYPE_CLASS_TEXT
        }

        updating = false
    }

    override fun getItemCount(): Int {
        return visibleKeys.size
    }

    override fun getFilter(): Filter {
        return KeyFilter()
    }

    inner class KeyFilter : Filter() {

        override fun performFiltering(constraint: CharSequence): Filter.FilterResults {
            val filterResults = Filter.FilterResults()
            // An empty constraint restores all keys; otherwise both strings are lowercased in the
            // default locale and matched by substring, so "Feed" keeps "home_feed_enabled".
            if (TextUtils.isEmpty(constraint)) {
                filterResults.values = allKeys
                filterResults.count = allKeys.size
            } else {
                val filteredList = ArrayList<String>()
                for (key in allKeys) {
                    val lowerKey = key.lowercase(Locale.getDefault())
                    val filterString = constraint.toString().lowercase(Locale.getDefault())
                    if (lowerKey.contains(filterString))
                        filteredList.add(key)
                }
                filterResults.values = filteredList
                filterResults.count = filteredList.size
            }
            return filterResults
        }

        override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
            // publishResults runs on the main thread after performFiltering; the old list is kept
            // so DiffUtil can compare it with the new one and animate only the removed or inserted
            // keys.
            val oldKeys = visibleKeys
            val newKeys: List<String> = results.values as List<String>
            visibleKeys = newKeys

            val diffCallback = OverrideDiffCallback(oldKeys, newKeys)
            val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(diffCallback)
            diffResult.dispatchUpdatesTo(this@OverrideTweaksAdapter)
        }
    }

    /**
     * Simple holder class packaging keys.
     */
    class OverrideViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created and reused on every bind.
         */
        val keyName: TextView = itemView.findViewById(R.id.key_name)
        val keyValue: TextView = itemView.findViewById(R.id.key_value)
        val keyOverride: EditText = itemView.findViewById(R.id.key_override)
        val resetButton: Button = itemView.findViewById(R.id.key_reset)
    }
}
