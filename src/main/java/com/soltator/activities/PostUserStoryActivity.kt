/*
 * Lets the user write and publish a text story for an image whose URI comes from the launching
 * intent, or edit an existing story when the intent carries a story id. onCreate reads the intent,
 * binds the view model's LiveData values to views, and sets up the toolbar, bottom sheet, mention
 * searcher and text watcher; it then pushes the starting state into the view model. The publish
 * menu item hands the text to the view model's sendStory and finishes with RESULT_OK only when
 * that returns true. The home button finishes with the canceled code.
 */
package com.soltator.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import binding.ActivityPostUserStoryBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.soltator.activityfeed.R
import com.soltator.viewmodels.PostUserStoryViewModel
import com.soltator.views.AnimationUtils
import com.soltator.views.PicassoHelper
import com.soltator.views.ViewUtils
import app.ui2.MentionTextHelper
import app.ui2.UserMentionSearcher
import app.ui.ReviewNoteTextWatcher
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

/**
 * Also acts as the mention popup's listener: onStateChanged detaches or reattaches the review text
 * watcher, and onDismiss3 refreshes the character counter.
 */
class PostUserStoryActivity : BaseActivity(), MentionTextHelper.MentionPopupListener {
    /**
     * Used both as the review field's length filter and as the limit the view model counts
     * remaining characters against.
     */
    val maxReviewLength = 512

    private var imageUri: Uri? = null
    private var blurryViewContainer: ViewGroup? = null
    /**
     * Long.MIN_VALUE means a new story; any other value is an existing story id, passed on to
     * updateStateInformation and sendStory.
     */
    private var storyId = Long.MIN_VALUE
    private var storyText: String? = null
    private var savedCounter = 0
    /**
     * Set when the bottom sheet slides past offset 1, and cleared once the sheet then collapses
     * and the review form is shown again.
     */
    var pendingFlag = false
    /** The step of the posting flow the screen shows; 0 before the first. */
    var currentStep = 0
    /** The story's content has been revealed to the user. */
    var contentVisible = false

    lateinit var userMentionController: UserMentionSearcher

    private var reviewTextWatcher: ReviewNoteTextWatcher? = null
    lateinit var binderView: ActivityPostUserStoryBinding
    lateinit var postUserStoryViewModel: PostUserStoryViewModel

    /**
     * A disabled popup removes the watcher so typing no longer drives it; enabling adds it back.
     */
    override fun onStateChanged(isEnabled: Boolean) {
        if (!isEnabled)
            binderView.reviewNote.removeTextChangedListener(reviewTextWatcher)
        else
            binderView.reviewNote.addTextChangedListener(reviewTextWatcher)
    }

    override fun onDismiss3() {
        postUserStoryViewModel.updateRemainingCharacters(maxReviewLength, binderView.reviewNote)
    }

    /**
     * Runs after super, which may already be finishing the screen; postValue delivers the value
     * later on the main thread.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        postUserStoryViewModel.loading.postValue(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binderView = ActivityPostUserStoryBinding.inflate(layoutInflater)
        setContentView(binderView.root)
        postUserStoryViewModel =
            ViewModelProvider(this)[PostUserStoryViewModel::class.java]
        imageUri = intent?.data
        val intent = intent
        if (intent != null) {
            storyId = intent.getLongExtra("story_id", Long.MIN_VALUE)
            // Editing an existing story: prefill its text
            if (storyId != Long.MIN_VALUE) {
                storyText = intent.getStringExtra("story_text")
            }
        }
        // Without an image the screen cancels and returns before any observer, listener or view
        // model state is set up.
        if (imageUri == null) {
            setResult(CANCELED_RESULT_CODE)
            supportFinishAfterTransition()
            return
        }
        // LiveData delivers once the activity is started, which is after onCreate, so a value here
        // replaces the 512 filter set further down.
        postUserStoryViewModel.maxLength.observe(
            this,
            Observer { maxLength: Int ->
                binderView.reviewNote.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(maxLength)
                )
            })
        postUserStoryViewModel.enabled.observe(
            this,
            Observer<Boolean> { isEnabled ->
                binderView.userMention.isEnabled = isEnabled
                binderView.reviewNote.isEnabled = isEnabled
            })
        // The rating value is applied as the toolbar background's alpha, not shown as a rating.
        postUserStoryViewModel.rating.observe(this, Observer { alpha: Float -> binderView.toolbarBackground.alpha = alpha })
        postUserStoryViewModel.wine.observe(this, Observer { requestCreator: RequestCreator? ->
            requestCreator?.into(
                binderView.storyImage, null
            )
        })
        // onResume posts true, giving a white toolbar; back press posts false, giving black.
        postUserStoryViewModel.loading.observe(this, Observer { isLoading: Boolean ->
            binderView.toolbar.setBackgroundColor(if (isLoading) Color.WHITE else Color.BLACK)
        })
        // Zero, negative or null means no line limit: onResume posts 0, so the field is unlimited,
        // while 5 would cap it at 5 lines.
        postUserStoryViewModel.count.observe(
            this,
            Observer { newValue: Int? ->
                binderView.reviewNote.setMaxLines(
                    newValue?.takeIf { it > 0 } ?: Int.MAX_VALUE
                )
            })
        postUserStoryViewModel.remainingCharacters.observe(this, Observer { charactersLeftNumber: String ->
            binderView.charactersLeft.text = charactersLeftNumber
        })
        postUserStoryViewModel.action.observe(this, Observer { state: PostUserStoryViewModel.BlurryViewAction ->
            if (state === PostUserStoryViewModel.BlurryViewAction.BlurryViewDelete && blurryViewContainer != null) {
                blurryViewContainer!!.removeAllViews()
            }
        })
        binderView.toolbar.setTitleTextColor(Color.WHITE)
        setSupportActionBar(binderView.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back_white_android_24pt)
            actionBar.setHomeButtonEnabled(true)
        }
        ViewUtils.setActionBarTypeface(this, binderView.toolbar)
        // Tapping the image moves focus to the review field and asks for the soft keyboard, with
        // the same SHOW_IMPLICIT flag as onContentRevealed.
        binderView.storyImageContainer.setOnClickListener {
            binderView.reviewNote.requestFocus()
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(binderView.reviewNote, 1)
        }
        // Gives the view model the image and story id before any prefilled text is set.
        postUserStoryViewModel.updateStateInformation(imageUri, storyId)
        // Prefill is used only when editing; the cursor goes to the end, a failing setSelection is
        // ignored, and mentions are loaded from the text just set.
        if (storyText != null && storyText!!.length > 0) {
            binderView.reviewNote.setText(storyText)
            try {
                binderView.reviewNote.setSelection(binderView.reviewNote.text.length)
            } catch (e: Exception) {
            }
            MentionTextHelper.getInstance().loadMentions(binderView.reviewNote)
        }
        // Set after the prefill, so this filter governs later input rather than the text loaded
        // above.
        binderView.reviewNote.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                maxReviewLength
            )
        )
        binderView.userMention.setOnClickListener {
            // selectionStart is -1 without a cursor, so it is clamped to 0 and the @ goes at the
            // start.
            val start = binderView.reviewNote.selectionStart.coerceAtLeast(0)
            binderView.reviewNote.text.insert(start, "@")
        }
        val sheetBehavior =
            BottomSheetBehavior.from(binderView.bottomSheet)
        sheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only a collapse that follows an overshooting slide shows the form again, and
                // only once per overshoot.
                if (pendingFlag && newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    showReviewForm()
                    pendingFlag = false
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Offsets above 1 only set the flag and leave the alpha alone; otherwise an offset
                // of 0.25 gives alpha 0.75.
                if (slideOffset > 1f) {
                    pendingFlag = true
                    return
                }
                binderView.toolbarBackground.alpha = 1 - slideOffset.coerceIn(0f, 1f)
            }
        })
        // The searcher works on the review field and profile image and reports popup changes back
        // through this activity.
        userMentionController = UserMentionSearcher(
            this, binderView.profileImage,
            binderView.reviewNote, this@PostUserStoryActivity,
            null, null
        )
        // Built after the sheet behavior because the watcher needs it; onStateChanged can later
        // detach and reattach it.
        reviewTextWatcher = ReviewNoteTextWatcher(this, this, sheetBehavior)
        binderView.reviewNote.addTextChangedListener(reviewTextWatcher)
        // A stored logo URL is loaded into the profile image, fitted, center-cropped and given the
        // profile transformation.
        val preferences = this.preferences
        if (preferences != null) {
            val logo = preferences.getString("pref_key_logo", null)
            if (logo != null) {
                val request = Picasso.get().load(logo)
                request.fit()
                com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(request)
                request.transform(PicassoHelper.profileImageTransformation)
                    .into(binderView.profileImage, null)
            }
        }
        showReviewForm()
        val model = postUserStoryViewModel
        val bottomSheet = binderView.bottomSheet
        // Local copies of the model and sheet are captured for the callback that runs 1000 ms
        // later.
        bottomSheet.postDelayed({ model.updateCharacterLength(bottomSheet) }, 1000)
        postUserStoryViewModel.updateRemainingCharacters(maxReviewLength, binderView.reviewNote)
    }

    /** The content is on show: the cursor goes to the story text, with the keyboard up. */
    fun onContentRevealed() {
        binderView.reviewNote.requestFocus()
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(binderView.reviewNote, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Fades the toolbar background out and reveals the image container; the title is posted so it
     * is set on a later pass of the main thread.
     */
    fun showReviewForm() {
        binderView.toolbarBackground.animate().alpha(0f).start()
        binderView.toolbar.post { supportActionBar!!.setTitle(R.string.your_review) }
        AnimationUtils.showView(binderView.storyImageContainer)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.post_user_story, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(CANCELED_RESULT_CODE)
            supportFinishAfterTransition()
        } else if (item.itemId == R.id.action_publish) {
            // A false result keeps the screen open with the text intact.
            val saveComplete: Boolean = postUserStoryViewModel.sendStory(
                applicationContext,
                imageUri,
                binderView.reviewNote.text.toString(),
                storyId
            )
            if (saveComplete) {
                setResult(Activity.RESULT_OK, Intent())
                supportFinishAfterTransition()
            }
        }
        // Both handled items and all others still fall through to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        with(postUserStoryViewModel) {
            // The delete action clears the blurry container through its observer, and only when a
            // container is held.
            if (blurryViewContainer != null) {
                action.postValue(PostUserStoryViewModel.BlurryViewAction.BlurryViewDelete)
            }
            count.postValue(0)
            loading.postValue(true)
        }
    }

    companion object {
        /**
         * Same value as Activity.RESULT_CANCELED.
         */
        const val CANCELED_RESULT_CODE = 0
    }
}
