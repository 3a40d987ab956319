/*
 * Supplies a list section of at most one row: it inflates a banner layout whose root must be a
 * FrameLayout, binds no data into it, and reports one item or none depending on visible.
 */
package app.checkout.adapters2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter
import com.soltator.checkout.R
import app.ui.binding.FrameOrListBinding

/**
 * A [BaseBinder] implementation for showing the Plus indicator banner in the cart.
 */
class IndicatorBannerAdapter(dataBindAdapter: DataBindAdapter) :
    DataBinder<RecyclerView.ViewHolder>(dataBindAdapter) {

    /**
     * Read only through getItemCount, so the section holds one row while true and none while
     * false.
     */
    var visible = false

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.soltator_plus_indicator_banner, parent, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        // The cast throws ClassCastException if the layout's root is anything other than a
        // FrameLayout.
        val frameLayout = view as FrameLayout
        return IndicatorBannerViewHolder(FrameOrListBinding(frameLayout, frameLayout, 0))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as IndicatorBannerViewHolder)) {
        }
    }

    override fun getItemCount(): Int {
        return if (visible) 1 else 0
    }

    class IndicatorBannerViewHolder(binding: FrameOrListBinding) : RecyclerView.ViewHolder(binding.root)
}
