/*
 * Drives a cart banner section that shows at most one row offering a subscription plan.
 * onCreateViewHolder inflates the layout, checks each required child view in turn and builds the
 * binding from them. onBindViewHolder fills the renewal and subtitle text from plan's amounts,
 * underlines the learn-more link and attaches the click and toggle listeners. The section stays
 * empty until plan is set and whenever hidden is true. pendingCheckedSync is set from outside and
 * used up on the next bind, which flips the switch once and recolours the card through
 * updateCardColors.
 */
package app.checkout.adapters2

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter
import com.google.android.material.card.MaterialCardView
import com.soltator.checkout.R
import com.soltator.jsonModels.PlusSubscriptionPlan
import com.soltator.views.TextUtils
import databinding.SoltatorPlusBannerBinding
import app.locale.LocaleProvider
import app.util.ViewFinder

/**
 * Shows the Plus subscription banner in the cart.
 */
class PlusBannerAdapter(dataBindAdapter: DataBindAdapter, val callBack: PlusBannerCallback) :
    DataBinder<RecyclerView.ViewHolder>(dataBindAdapter) {

    /**
     * While null, the section has no rows and onBindViewHolder skips all binding.
     */
    var plan: PlusSubscriptionPlan? = null

    var hidden = false
    @JvmField var pendingCheckedSync = false

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.soltator_plus_banner, parent, false)
        // Every view of the layout has to be present before the binding is created
        var missingId = R.id.learn_more
        val learnMore = ViewFinder.findView<TextView>(missingId, view)
        if (learnMore != null) {
            missingId = R.id.plus_logo
            val plusLogo = ViewFinder.findView<ImageView>(missingId, view)
            if (plusLogo != null) {
                missingId = R.id.plus_toggle
                val plusToggle = ViewFinder.findView<SwitchCompat>(missingId, view)
                if (plusToggle != null) {
                    missingId = R.id.tv_plus_headline
                    val tvPlusHeadline = ViewFinder.findView<TextView>(missingId, view)
                    if (tvPlusHeadline != null) {
                        missingId = R.id.tv_renewal
                        val tvRenewal = ViewFinder.findView<TextView>(missingId, view)
                        if (tvRenewal != null) {
                            missingId = R.id.tv_sub_title
                            val tvSubTitle = ViewFinder.findView<TextView>(missingId, view)
                            if (tvSubTitle != null) {
                                // The cast assumes the layout's root is a MaterialCardView. The
                                // trailing 1 is passed to the binding as it stands.
                                val binding = SoltatorPlusBannerBinding(
                                    view as MaterialCardView,
                                    learnMore,
                                    plusLogo,
                                    plusToggle,
                                    tvPlusHeadline,
                                    tvRenewal,
                                    tvSubTitle,
                                    1
                                )
                                return PlusBannerViewHolder(binding)
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. missingId still holds the ID of the first view not
        // found. For example, if learn_more and plus_logo exist but plus_toggle does not, the
        // message names plus_toggle.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as PlusBannerViewHolder)) {
            val plan = this@PlusBannerAdapter.plan
            plan?.let {
                it.subtotalAmount?.let { subtotalAmount ->
                    val renewalPrice = TextUtils.avgPriceFormatter(
                        subtotalAmount.toDouble(),
                        it.currencyCode,
                        LocaleProvider.getInstance().locale
                    )
                    binding.tvRenewal.text =
                        binding.root.context.resources.getString(R.string.auto_renewal, renewalPrice)
                    binding.tvRenewal.visibility = View.VISIBLE
                } ?: run { binding.tvRenewal.visibility = View.INVISIBLE }

                // The same formatted total fills both the switch label and the subtitle.
                it.totalAmount?.let { totalAmount ->
                    val totalPrice = TextUtils.avgPriceFormatter(
                        totalAmount.toDouble(),
                        it.currencyCode,
                        LocaleProvider.getInstance().locale
                    )
                    binding.plusToggle.text = binding.root.context.resources.getString(R.string.discount_plus, totalPrice)
                    binding.tvSubTitle.text = binding.root.context.resources.getString(R.string.get_your_first_month, totalPrice)
                    binding.tvSubTitle.visibility = View.VISIBLE
                } ?: run { binding.tvSubTitle.visibility = View.INVISIBLE }

                // ORing in the flag keeps any paint flags already set, and repeated binds leave it
                // set just once.
                binding.learnMore.paintFlags = binding.learnMore.paintFlags or Paint.UNDERLINE_TEXT_FLAG

                // The listener is given the plan as it is at bind time, so a later change to plan
                // reaches it only after a rebind.
                binding.learnMore.setOnClickListener(app.click.ActionClickListener(11, this@PlusBannerAdapter, it))

                // Each bind replaces the listener, so a recycled holder keeps only one. A press on
                // the switch recolours the card and adds or drops the plan on the cart.
                binding.plusToggle.setOnCheckedChangeListener(app.adapters.CheckedChangeListener(1, this, this@PlusBannerAdapter))

                if (pendingCheckedSync) {
                    // The toggle listener is attached just above, so setting isChecked here fires
                    // it as a press would. For example, a switch that was off becomes on, and the
                    // card then gets plus_bg with plus_border.
                    val checked = !binding.plusToggle.isChecked
                    binding.plusToggle.isChecked = checked
                    PlusBannerViewHolder.updateCardColors(checked, binding)
                    pendingCheckedSync = false
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // hidden overrides a set plan: the single row shows only when hidden is false and plan is
        // non-null.
        return if (hidden || plan == null) 0 else 1
    }

    class PlusBannerViewHolder(val binding: SoltatorPlusBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            val viewType = 0

            /**
             * Sets both the background and the stroke, so each call fully replaces colours left by
             * an earlier state or a recycled holder.
             */
            fun updateCardColors(isChecked: Boolean, binding: SoltatorPlusBannerBinding) {
                if (isChecked) {
                    binding.root.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.plus_bg))
                    binding.root.strokeColor = ContextCompat.getColor(binding.root.context, R.color.plus_border)
                } else {
                    binding.root.setCardBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.glass_bright))
                    binding.root.strokeColor = ContextCompat.getColor(binding.root.context, R.color.gray300)
                }
            }

        }
    }

    interface PlusBannerCallback

}
