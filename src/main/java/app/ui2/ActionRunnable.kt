/*
 * Runs one of several unrelated jobs, chosen by the integer id given at construction, against a
 * single target object. Each branch casts target to the type it needs, so a target of the wrong
 * type throws ClassCastException. Id 0 builds and shows the popup an AlertPopup describes and
 * stores it back in that object; ids 1 to 3, 5 and 6 call into activities, lists and
 * ConfettiLauncher. Id 4 refreshes a user vintage from the server before scheduling its detail
 * loads, id 7 loads adventure bands and then posts a UiRunnable to the UI thread, and every other
 * id refreshes a ChapterAdapter.
 */
package app.ui2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import pritaro.AdventureServiceProvider
import adventure.ui.ChapterAdapter
import callbacks.VintageSearchCallback
import app.checkout4.ClickHandler
import app.elbevik.ui.UiRunnable
import app.ui.listeners.ActionClickListener
import app.viewmodels.LoadingVintageAdapter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.soltator.CoreApplication
import com.soltator.elbevik.activities.UserPreferenceActivity
import com.soltator.elbevik.activities.IxdaTixPreviewBaseActivity
import com.soltator.viewModels.VintageDetailsViewModel
import com.soltator.views.R
import com.soltator.wine_adventure.activities.AnimationEndListener
import com.soltator.wine_adventure.activities.PritaroActivity
import com.soltator.wine_adventure.activities.QuizActivity
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment
import java.io.IOException
import java.util.concurrent.RejectedExecutionException

class ActionRunnable : Runnable {
    /**
     * Object the chosen branch works on; the type it must have depends on id.
     */
    val target: Any
    /**
     * Selects the branch in run(): 0 to 7 each have their own job, and every other value falls to
     * the ChapterAdapter refresh.
     */
    val id: Int

    constructor(target: Any, id: Int) {
        this.target = target
        this.id = id
    }

    override fun run() {
        when (id) {
            0 -> {
                val alert = target as AlertPopup
                val activity: FragmentActivity = alert.activity
                val inflater =
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // Inflated with a null parent, so the layout root's own params are ignored; the
                // PopupWindow below sets the size to match the parent's width and wrap the
                // content's height.
                val popupView: View = inflater.inflate(R.layout.popup_window_alert, null)

                val title = popupView.findViewById<TextView>(R.id.title)
                // The title goes through the Markdown renderer only when it is non-empty;
                // otherwise the layout's text is left as it is.
                if (!TextUtils.isEmpty(alert.title)) RichTextRenderer.setMarkdownText(
                    title,
                    alert.title
                )

                val actionTextView = popupView.findViewById<TextView>(R.id.action)
                actionTextView.paintFlags =
                    actionTextView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                // Without action text, the action view is set to GONE, so it takes no space at
                // all.
                if (!TextUtils.isEmpty(alert.actionText)) actionTextView.text =
                    alert.actionText
                else actionTextView.visibility = View.GONE

                // Dismiss any previous popup
                alert.popup?.dismiss()

                // Create the popup window
                alert.popup = PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
                alert.popup!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupView.findViewById<View>(R.id.close)
                    .setOnClickListener(ClickHandler(alert, 14))
                val clickableContainer = popupView.findViewById<View>(R.id.clickable_container)
                // A click listener is put on the whole container only when the alert has an action
                // listener; otherwise none is attached.
                if (alert.actionListener != null) clickableContainer.setOnClickListener(
                    ActionClickListener(alert, 9)
                )

                // Anchored to the activity's content root with top gravity and zero offsets, so
                // the popup sits along the top edge of the content.
                alert.popup!!.showAtLocation(
                    activity.findViewById<View>(android.R.id.content),
                    Gravity.TOP,
                    0,
                    0
                )
            }
            1 -> {
                val scope = target as UserPreferenceActivity
                scope.enableChips()
                scope.refreshVisibility()
            }
            2 -> {
                val scope = target as IxdaTixPreviewBaseActivity
                scope.selectPage(1)
            }
            3 -> {
                // The vintage search's list stops showing its loading footer.
                val listener = target as VintageSearchCallback
                val loadingVintageAdapter = listener.fragment.adapter as LoadingVintageAdapter
                loadingVintageAdapter.setFooterVisible(false)
            }
            4 -> {
                val viewModel = target as VintageDetailsViewModel
                val userVintage = viewModel.userVintage
                // Both calls in the check below block the calling thread: get() waits for the
                // WorkManager query, and execute() makes a synchronous Retrofit request. all() on
                // an empty list is true, so a vintage with no queued change worker is refreshed as
                // well.
                try {
                    //Get User Vintage
                    // Not while a change of its vintage is still on its way to the server: the server's older copy would undo it.
                    if (userVintage?.id != null && androidx.work.WorkManager.getInstance(CoreApplication.getInstance())
                            .getWorkInfosByTag(app.workers.WorkRequestBuilder(com.soltator.workers.ChangeVintageForUserVintageWorker::class.java).addInput(userVintage).workerName).get().all { it.state.isFinished }) {
                        val vgri = viewModel.api
                        val call = vgri.getUserVintage(userVintage.id.toLong(), true)
                        val response = call.execute()
                        // Only a successful response is saved; an error status skips both the save
                        // and the local refresh.
                        if (response.isSuccessful()) {
                            val userVintage1 = response.body()
                            UserVintageUtils.saveAndRefresh(userVintage1)
                            // A failing local refresh is reported to Crashlytics, and the detail
                            // loads below still run.
                            try {
                                userVintage.refresh()
                            } catch (e: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                    }
                } catch (e: IOException) {
                    // Network errors are ignored
                }

                if (viewModel.userVintage?.vintage_id != null) {
                    viewModel.userVintage?.vintage_id?.let {
                        viewModel.fetchVintageDetails(it.toLong())
                    }
                }

                try {
                    // The last argument is true when the user vintage has no local corrections,
                    // and also when userVintage itself is null.
                    viewModel.scheduleVintageLoads(
                        CoreApplication.getInstance().resources,
                        viewModel.userVintage?.local_vintage,
                        viewModel.userVintage?.local_corrections == null
                    )
                } catch (e: RejectedExecutionException) {
                    // If the executor refuses the task, a warning is logged and the run is not
                    // stopped.
                    Log.w("VintageDetailsViewModel", "RejectedExecutionException", e)
                }
            }
            5 -> {
                val activity = target as PritaroActivity
                val confettiContainer = activity.binding.confettiContainer
                val krakenAdapter =
                    ConfettiLauncher().createConfetti(activity, confettiContainer, 1)
                val listener: Animator.AnimatorListener =
                    AnimationEndListener(activity, krakenAdapter)
                // With one value, ofInt animates scrollY from its current position to 0 over 500
                // ms, speeding up toward the end; the listener is handed the activity and the
                // confetti result.
                val krakenItem =
                    ObjectAnimator.ofInt(activity.binding.scrollView, "scrollY", 0)
                        .setDuration(500)
                krakenItem.addListener(listener)
                krakenItem.setInterpolator(AccelerateInterpolator())
                krakenItem.start()
            }
            6 -> {
                val activity = target as QuizActivity
                val confettiContainer = activity.rootContainer
                val krakenAdapter =
                    ConfettiLauncher()
                        .createConfetti(activity, confettiContainer, 2)
                krakenAdapter.b()
            }
            7 -> {
                val fragment = target as WineAdventureChapterFragment
                val activity = fragment.activity
                val adapter = fragment.adapter
                val bandState = fragment.bandState
                AdventureServiceProvider.prepareBands(activity, adapter, bandState)
                AdventureServiceProvider.loadBands(fragment.activity, fragment.adapter, bandState)
                // Bands are updated one by one, and the loop returns early, without the UI post,
                // as soon as the activity is gone or finishing.
                for (band in bandState.wineBands) {
                    AdventureServiceProvider.updateBand(band, true)
                    if (fragment.activity == null || fragment.activity!!.isFinishing) return
                }
                // The follow-up UiRunnable is posted to the UI thread only while the activity
                // still exists and is not finishing.
                if (fragment.activity != null && !fragment.activity!!.isFinishing) 
                    fragment.activity!!.runOnUiThread(UiRunnable(fragment, 7))
            }
            else -> {
                val adapter = target as ChapterAdapter
                // The refresh holds the adapter's monitor, so it cannot run at the same time as
                // other code synchronized on the same adapter.
                synchronized(adapter) { adapter.topListBandAdapter.refresh() }
            }
        }
    }


}
