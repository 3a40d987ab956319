/*
 * Shows an editor's note in a bottom sheet. onCreate checks the required views, fills the offer
 * title and renders the note as markdown. It then wires a bottom-sheet callback that fades the
 * toolbar in when the sheet expands, fades it out when the sheet collapses, and closes the screen
 * when the sheet is hidden. sheetState remembers the last expanded or collapsed state, so each
 * toggle runs only on a real change. It also reads the user's country and state from preferences
 * and starts an asynchronous country request through the view model's repository, whose countries
 * LiveData is observed by EditorNoteCuratorLambda.
 */
package com.soltator.activities

import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import app.viewmodel.callbacks.EditorNoteCallback
import com.badoo.mobile.util.WeakHandler
import app.util.ViewFinder
import app.ui.binding.FragmentUserLandingBinding
import app.ui.EditorNoteCuratorLambda
import app.ui2.RichTextRenderer
import app.ui2.ViewModelHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.soltator.databasemanager.othermodels.Address
import com.soltator.elbevik.R
import com.soltator.viewModels.EditorNoteViewModel
import com.soltator.views.ViewUtils

class EditorNoteActivity : BaseActivity() {
    /**
     * Created on first access, which is the countries observer setup near the end of onCreate.
     */
    private val editorNoteViewModel: EditorNoteViewModel by lazy {
        ViewModelHelper.getInstance()
        ViewModelHelper.getViewModel(
                this,
                EditorNoteViewModel::class.java
        ) as EditorNoteViewModel
    }
    /**
     * Posts run on the main looper. It is used to hide or show the action bar on a later pass
     * after the fade animation has started.
     */
    private val handler = WeakHandler(Looper.getMainLooper())
    lateinit var binding: FragmentUserLandingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.editor_note_activity, null, false)
        // id always holds the view looked up last, so a missing one can be reported
        var id = R.id.bottom_sheet
        // A null from any of these lookups falls through to the throw at the end of onCreate.
        val bottomSheet = ViewFinder.findView(id, view) as LinearLayout?
        if (bottomSheet != null) {
            id = R.id.editor_note
            val editorNote = ViewFinder.findView(id, view) as TextView?
            if (editorNote != null) {
                id = R.id.expert_image
                val expertImage = ViewFinder.findView(id, view) as ImageView?
                if (expertImage != null) {
                    id = R.id.expert_name_and_designation
                    val expertNameAndDesignation = ViewFinder.findView(id, view) as TextView?
                    if (expertNameAndDesignation != null) {
                        id = R.id.offer_title
                        val offerTitle = ViewFinder.findView(id, view) as TextView?
                        if (offerTitle != null) {
                            id = R.id.toolbar
                            val toolbar = ViewFinder.findView(id, view) as Toolbar?
                            if (toolbar != null) {
                                // The layout root must be a RelativeLayout, otherwise this cast
                                // throws.
                                val root = view as RelativeLayout
                                binding = FragmentUserLandingBinding(
                                        root,
                                        bottomSheet,
                                        editorNote,
                                        expertImage,
                                        expertNameAndDesignation,
                                        offerTitle,
                                        toolbar
                                )
                                setContentView(root)
                                toolbar.setTitleTextColor(Color.WHITE)
                                setSupportActionBar(toolbar)
                                ViewUtils.setActionBarTypeface(this, toolbar)
                                // A missing offer title extra leaves the view empty. The note is
                                // rendered only when arg_note is present.
                                offerTitle.text = intent.getStringExtra("arg_offer_title")
                                intent.getStringExtra("arg_note")?.let { RichTextRenderer.setMarkdownText(editorNote, it) }
                                val actionBar = supportActionBar
                                if (actionBar != null) {
                                    actionBar.setDisplayHomeAsUpEnabled(true)
                                    actionBar.setHomeButtonEnabled(true)
                                    // The up button shows a close icon; its tap arrives as
                                    // android.R.id.home in onOptionsItemSelected.
                                    actionBar.setHomeAsUpIndicator(soltator.web.app.R.drawable.ic_close_white_24dp)
                                }
                                // This lookup on the activity works only because setContentView
                                // already ran above.
                                val bsc = BottomSheetBehavior.from(findViewById<View>(soltator.web.app.R.id.bottom_sheet))
                                bsc.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                                        when (newState) {
                                            BottomSheetBehavior.STATE_EXPANDED -> {
                                                // sheetState starts at 0, which is no
                                                // BottomSheetBehavior state, so the first expand
                                                // always shows the toolbar.
                                                if (sheetState != newState) {
                                                    showToolbar()
                                                }
                                                sheetState = newState
                                            }
                                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                                if (sheetState != newState) {
                                                    hideToolbar()
                                                }
                                                sheetState = newState
                                            }
                                            BottomSheetBehavior.STATE_HIDDEN -> {
                                                // Swiping the sheet away closes the screen instead
                                                // of leaving an empty activity.
                                                supportFinishAfterTransition()
                                            }
                                        }
                                    }
                                })
                                // The toolbar starts hidden. sheetState is still 0, so a later
                                // first collapse calls hideToolbar again.
                                hideToolbar()
                                // The same country code is passed twice to getCountryManager. The
                                // state code is derived from the stored state preference through
                                // Address.getStateCode.
                                val userCountryCode: String = preferences.getString("pref_key_country", "")
                                val userState = Address.getStateCode(preferences.getString("pref_key_state", null), resources)
                                // The observer is attached before the request below is enqueued.
                                editorNoteViewModel
                                        .countries
                                        .observe(this, Observer(EditorNoteCuratorLambda(this)))
                                val model = editorNoteViewModel
                                // enqueue runs asynchronously, and EditorNoteCallback receives the
                                // view model rather than the activity.
                                model.repository.getCountryManager(userCountryCode, userCountryCode, userState)
                                        .enqueue(EditorNoteCallback(model))
                                return
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * The fade starts immediately. The action bar hide is posted, so it runs on a later main-loop
     * pass instead of inside the sheet callback.
     */
    private fun hideToolbar() {
        binding.toolbar.animate().alpha(0.0f).start()
        handler.post {
            supportActionBar?.hide()
        }
    }

    private fun showToolbar() {
        binding.toolbar.animate().alpha(1.0f).start()
        handler.post {
            supportActionBar?.show()
        }
    }

    /**
     * The last expanded or collapsed state handled. Other states, such as dragging or settling,
     * never update it.
     */
    private var sheetState = 0

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // A tap on the close icon finishes with the shared-element transition.
                supportFinishAfterTransition()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
