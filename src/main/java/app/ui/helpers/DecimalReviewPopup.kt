/*
 * Each global layout of the dummy view compares the visible display frame with the tallest frame
 * seen so far and treats the difference as the keyboard height. That height, plus the button row
 * and 30% of the header, divided by the dialog height, sets the fragment's guideline. Showing is
 * deferred by posting a task to the decor view.
 */
package app.ui.helpers

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import app.binding3.SheetHeaderHolder
import com.soltator.fragments.DecimalReviewFragment
import app.dispatch.CallbackDispatcher
import app.dispatch2.DispatchTask

// Invisible full-height popup that measures the soft keyboard and moves the review sheet's guideline
class DecimalReviewPopup(
    mActivity: FragmentActivity, dispatcher: CallbackDispatcher
) : PopupWindow(mActivity), ViewTreeObserver.OnGlobalLayoutListener {
    private val host: CallbackDispatcher = dispatcher
    private val dummyView = View(mActivity)
    /**
     * Starts at 0, so the first layout sets the baseline; if the keyboard is already open at that
     * point, its height reads 0 until a taller frame appears.
     */
    private var maxBottom = 0

    interface Host

    init {
        this.contentView = this.dummyView
        dummyView.viewTreeObserver.addOnGlobalLayoutListener(this)
        this.setBackgroundDrawable(ColorDrawable(0))
        this.width = 0
        this.height = -1
        this.softInputMode = 16
        this.inputMethodMode = 1
        if (!this.isShowing) {
            val window = mActivity.window
            val decorView = window.decorView
            decorView.post(DispatchTask(23, this, decorView))
        }
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        this.dummyView.getWindowVisibleDisplayFrame(rect)
        if (rect.bottom > maxBottom) {
            maxBottom = rect.bottom
        }
        val keyboardHeight = maxBottom - rect.bottom
        val decimalReviewFragment = (host as CallbackDispatcher).target as DecimalReviewFragment
        val sheetHeaderHolder = decimalReviewFragment.binding.headerHolder as SheetHeaderHolder
        // For example, a keyboard of 800, a button row of 100 and a header of 500 give 1050, which
        // on a dialog of 1500 is 0.7.
        var h = keyboardHeight + sheetHeaderHolder.buttons.root.height + sheetHeaderHolder.root.height * 0.3f
        val dialogHeight = decimalReviewFragment.binding.root.height.toFloat()
        // Before the dialog is laid out its height is 0, so a positive sum makes h infinite, which
        // the cap below turns into 0.75.
        h /= dialogHeight
        val smallScreenLimit = 1080f
        if (dialogHeight < smallScreenLimit && h > 0.75f) {
            h = 0.75f
        }
        // The guideline never goes above 0.5: with no keyboard and h at 0.2, 1 - 0.2 = 0.8 becomes
        // 0.5.
        decimalReviewFragment.guidelinePercent = (1 - h).coerceAtMost(0.5f)
        decimalReviewFragment.updateGuidelinePosition()
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
