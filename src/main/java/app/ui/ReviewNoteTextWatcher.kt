/*
 * Watches the review note as it is edited. It enforces the maximum length, updates the
 * remaining-character count, and posts a follow-up task with the bottom-sheet behavior. It also
 * runs a mention search when a mention controller exists, and refreshes the mention highlighting.
 * Only afterTextChanged does any work.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher
import androidx.core.widget.NestedScrollView
import app.dispatch3.DispatchTask
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.soltator.activities.PostUserStoryActivity
import app.ui2.MentionTextHelper

class ReviewNoteTextWatcher(
    private val activity: PostUserStoryActivity,
    private val hostActivity: PostUserStoryActivity,
    private val behavior: BottomSheetBehavior<NestedScrollView>
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable) {
        val currentLength = activity.binderView.reviewNote.length()
        val maxLength = activity.maxReviewLength
        // Example: with a maximum of 500, a paste that makes 520 characters is cut to the first
        // 500. setText fires this watcher again, but at exactly 500 the nested pass skips this
        // block.
        if (currentLength > maxLength) {
            // The setText call is bracketed by onStateChanged(false) and onStateChanged(true).
            activity.onStateChanged(false)
            val trucatedText = activity.binderView.reviewNote.text.toString().substring(0, maxLength)
            activity.binderView.reviewNote.setText(trucatedText)
            activity.onStateChanged(true)
        }
        // The count is updated after any truncation, so it never reflects text beyond the limit.
        activity.postUserStoryViewModel.updateRemainingCharacters(maxLength, activity.binderView.reviewNote)
        // post queues the task on the view's message queue, so it runs after this callback
        // returns.
        activity.binderView.reviewNote.post(DispatchTask(7, activity, behavior))
        // The search runs only when the controller is non-null.
        activity.userMentionController
                ?.runSearch(hostActivity)
        val helper = MentionTextHelper.getInstance()
        // Existing mention spans are stripped before highlighting, so each pass rebuilds them from
        // the current text instead of adding to old ones.
        MentionTextHelper.removeMentionSpans(editable)
        helper.highlightMentions(activity.baseContext, editable)
    }
}
