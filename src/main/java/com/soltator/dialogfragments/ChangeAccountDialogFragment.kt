/*
 * Shows a dialog asking whether to switch accounts. The message and footer quote the emails stored
 * under OLD_EMAIL_KEY and NEW_EMAIL_KEY in the fragment's arguments. The close button dismisses
 * the dialog, and the change-account button is handled by a ClickActionHandler built with this
 * fragment and 7. onCreateView checks each required view in a fixed order and throws, naming the
 * first one missing. The listener field is written through mCallback, and mCallback reads it back
 * only when it is a Listener.
 */
package com.soltator.dialogfragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import binding3.ItemClickListener
import app.checkout3.ClickActionHandler
import com.soltator.views.SpannableTextView
import app.util.ViewFinder
import soltator.web.app.R

class ChangeAccountDialogFragment : DialogFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }
    lateinit var binding: ItemClickListener
    /**
     * If this holds a ChangeAccountListener that is not a Listener, mCallback returns null,
     * because its getter uses a safe cast.
     */
    var listener: ChangeAccountListener? = null

    /**
     * The listener as the change-account confirmation (ClickActionHandler case 7) reads it.
     */
    var mCallback: Listener?
        get() = listener as? Listener
        set(value) {
            listener = value
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView: View = layoutInflater.inflate(R.layout.change_account_dialog_fragment, null, false)
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.btn_change_account
        val changeAccountButton = ViewFinder.findChildViewById(R.id.btn_change_account, contentView) as Button?
        if (changeAccountButton != null) {
            missingId = R.id.btn_close
            val closeButton = ViewFinder.findChildViewById(R.id.btn_close, contentView) as Button?
            if (closeButton != null) {
                val rootLayout = contentView as ConstraintLayout
                missingId = R.id.divider
                // The divider and the title are only checked for presence; neither is kept in the
                // binding.
                if (ViewFinder.findChildViewById<View>(R.id.divider, contentView) != null) {
                    missingId = R.id.tv_footer
                    val footerText = ViewFinder.findChildViewById(R.id.tv_footer, contentView) as SpannableTextView?
                    if (footerText != null) {
                        missingId = R.id.tv_msg
                        val messageText = ViewFinder.findChildViewById(R.id.tv_msg, contentView) as SpannableTextView?
                        if (messageText != null) {
                            missingId = R.id.tv_title
                            if ((ViewFinder.findChildViewById(R.id.tv_title, contentView) as TextView?) != null) {
                                // The root layout fills both the root slot and the container slot
                                // of the binding.
                                binding = ItemClickListener(
                                    rootLayout,
                                    changeAccountButton,
                                    closeButton,
                                    rootLayout,
                                    footerText,
                                    messageText
                                )
                                dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                binding.container.clipToOutline = true
                                // If the arguments or a key are absent, getString receives null as
                                // its format argument.
                                binding.messageText.text = getString(R.string.you_re_already_logged_in_with_email, arguments?.getString("OLD_EMAIL_KEY"))
                                binding.footerText.text = getString(R.string.would_you_like_to_log_out_and_log_in_with_email_instead, arguments?.getString("NEW_EMAIL_KEY"))

                                binding.closeButton.setOnClickListener { dismiss() }
                                binding.changeAccountButton.setOnClickListener(ClickActionHandler(this, 7))

                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form of the id for the message.
        val resourceName = contentView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Declares no members; screens reach it through Listener.
     */
    interface ChangeAccountListener

    /**
     * The change-account listener as the screens opening the dialog implement it.
     */
    interface Listener : ChangeAccountListener
}
