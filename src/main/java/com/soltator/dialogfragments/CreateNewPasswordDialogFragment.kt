/*
 * Builds a bottom-sheet style dialog where the user enters a new password twice. onCreateView
 * inflates the layout, checks each required view in turn and wraps them in the binding, throwing
 * with the name of the first missing view. Once everything is bound, the confirm button gets a
 * ChangePasswordClickListener, and the edit text of each password field gets its own watcher, all
 * built with this fragment. Through the @AndroidEntryPoint base class, Hilt injects sessionStore
 * when the fragment attaches, before the view is created.
 */
package com.soltator.dialogfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.AnalyticsTracker
import binding2.CreateNewPasswordBinding
import com.soltator.views.designcomponents.CustomTextInputFieldWithError
import app.country.ChangePasswordClickListener
import app.country.PasswordTextWatcher
import app.country.RepeatPasswordTextWatcher
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import androidx.work.WorkManager
import app.util.ViewFinder
import soltator.web.app.R

@AndroidEntryPoint
class CreateNewPasswordDialogFragment : Hilt_CreateNewPasswordDialogFragment() {

    companion object {
        /**
         * Resolves to "CreateNewPasswordBinding", the simple name of the binding class.
         */
        val TAG: String = CreateNewPasswordBinding::class.java.simpleName
    }

    lateinit var binding: CreateNewPasswordBinding
    lateinit var viewModel: AnalyticsTracker

    @Inject
    lateinit var sessionStore: WorkManager

    /**
     * The theme is applied when the dialog is created, giving it the CustomBottomSheetDialog
     * style.
     */
    override fun getTheme() = R.style.CustomBottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = layoutInflater.inflate(
            soltator.web.app.R.layout.create_new_password_dialog_fragment,
            null,
            false
        )
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.btn_cta
        // Each step reassigns missingId before its lookup, so a null result leaves the exception
        // naming that view; for example, R.id.iv_drag is named if the drag handle is absent.
        val ctaButton = ViewFinder.findChildViewById(R.id.btn_cta, contentView) as Button?
        if (ctaButton != null) {
            val rootLayout = contentView as ConstraintLayout
            missingId = R.id.custom_view_password
            val passwordField = ViewFinder.findChildViewById(R.id.custom_view_password, contentView) as CustomTextInputFieldWithError?
            if (passwordField != null) {
                missingId = R.id.custom_view_repeat_password
                val repeatPasswordField = ViewFinder.findChildViewById(R.id.custom_view_repeat_password, contentView) as CustomTextInputFieldWithError?
                if (repeatPasswordField != null) {
                    missingId = R.id.divider
                    val divider = ViewFinder.findChildViewById<View>(R.id.divider, contentView)
                    if (divider != null) {
                        missingId = R.id.iv_drag
                        val dragHandle = ViewFinder.findChildViewById(R.id.iv_drag, contentView) as ImageView?
                        if (dragHandle != null) {
                            missingId = R.id.tv_title
                            // The title is only checked for presence and is not passed to the
                            // binding.
                            if ((ViewFinder.findChildViewById(R.id.tv_title, contentView) as TextView?) != null) {
                                // rootLayout fills both the root slot and the second layout slot
                                // of the binding.
                                binding = CreateNewPasswordBinding(
                                    rootLayout,
                                    ctaButton,
                                    rootLayout,
                                    passwordField,
                                    repeatPasswordField,
                                    divider,
                                    dragHandle
                                )
                                // The binding is already assigned when this listener receives the
                                // fragment.
                                ctaButton.setOnClickListener(ChangePasswordClickListener(this))
                                //disable the layout transition
                                binding.customViewPassword.binding.clContent.layoutTransition = null
                                // Each custom field exposes its own inner binding, and the
                                // watchers go on its inner edit text, so typing in the first field
                                // reaches PasswordTextWatcher and typing in the second reaches
                                // RepeatPasswordTextWatcher.
                                binding.customViewPassword.binding.editText.addTextChangedListener(
                                    PasswordTextWatcher(this)
                                )
                                binding.customViewRepeatPassword.binding.editText.addTextChangedListener(
                                    RepeatPasswordTextWatcher(this)
                                )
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
}
