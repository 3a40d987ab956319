/*
 * Shows voucher code items as cards whose look depends on whether the voucher store reports the
 * code as applied. onCreateViewHolder inflates the row and underlines its call-to-action once.
 * onBindViewHolder casts the holder and item, logs a show event with the store, then hands off to
 * bindVoucher, which sets the colour, icon, markdown title, call-to-action and click listener for
 * either the applied or the unapplied state.
 */
package app.detail

import adventure.ui.ChapterAdapter
import analytics.Analytics
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ClickHandler
import com.google.android.material.card.MaterialCardView
import com.soltator.models.VoucherCode
import com.soltator.wine_adventure.R
import androidx.core.content.ContextCompat
import app.ui2.RichTextRenderer
import app.ui2.SearchSource
import app.ui2.VoucherCodeStore

class VoucherCodeAdapter(
    clickHandler: ChapterAdapter,
    context: Context,
    fragmentManager: androidx.fragment.app.FragmentManager,
    searchSource: SearchSource,
    val voucherCodeStore: VoucherCodeStore,
) : ContentBinder<RecyclerView.ViewHolder>(clickHandler, context, fragmentManager, searchSource) {
    companion object {
        const val viewType = 0
    }

    /**
     * Looks each child view up once when the row is created, so later binds reuse the references.
     */
    class VoucherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: MaterialCardView = itemView.findViewById(R.id.material_card_view)
        val icon: ImageView = itemView.findViewById(R.id.image_view)
        val title: TextView = itemView.findViewById(R.id.title)
        val cta: TextView = itemView.findViewById(R.id.cta)
        val clickableContainer: View = itemView.findViewById(R.id.clickable_container)
    }

    /**
     * Both branches set every view they touch, because a recycled holder may still show the other
     * state from its last bind.
     */
    fun bindVoucher(holder: VoucherViewHolder, voucherCode: VoucherCode) {
        val voucher = voucherCode.voucherCode

        if (voucherCodeStore.isVoucherApplied(voucher)) {
            holder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green300))
            holder.icon.setImageResource(R.drawable.checkmark_fill_24)
            RichTextRenderer.setMarkdownText(holder.title, voucherCode.bodySuccess)
            holder.cta.visibility = View.GONE
            // Removes a listener left from an earlier unapplied bind, so an applied card does
            // nothing on tap.
            holder.clickableContainer.setOnClickListener(null)
        } else {
            holder.card.setCardBackgroundColor(ContextCompat.getColor(context, R.color.blue300))
            holder.icon.setImageResource(R.drawable.price_tag_fill_24)
            RichTextRenderer.setMarkdownText(holder.title, voucherCode.bodyApply)
            holder.cta.text = voucherCode.ctaCopy
            // Needed when the holder last showed an applied voucher, which hid the call-to-action.
            holder.cta.visibility = View.VISIBLE
            holder.clickableContainer.setOnClickListener(
                ClickHandler(7, this, voucherCode, holder)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val voucherHolder = holder as VoucherViewHolder
        // An item that is not a VoucherCode throws ClassCastException here.
        val voucherCode = items[position] as VoucherCode
        // Runs on every bind, so an item scrolled away and back logs the show event again.
        voucherCodeStore.logVoucherEvent(Analytics.AnalyticsEvent.CAMPAIGN_VOUCHER_CODE_SHOW, voucherCode)
        bindVoucher(voucherHolder, voucherCode)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.voucher_code_binder_item, parent, false)
        val holder = VoucherViewHolder(view)
        // OR keeps the existing paint flags; set once here because the flag stays on the view
        // across rebinds.
        holder.cta.paintFlags = holder.cta.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        return holder
    }
}
