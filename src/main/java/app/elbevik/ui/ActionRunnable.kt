/*
 * Runs one of ten deferred actions picked by the integer type, after casting the stored target to
 * the class that action needs. Types 0 to 8 each expect a specific class, and any other value
 * expects a DownloadUserWineDataWorker. Most branches change views, so they belong on the main
 * thread. Case 3 loads items on the calling thread and then hands them to the UI thread through
 * ViewUpdateTask. Case 4 fetches details, releases a latch, and schedules further loads,
 * tolerating a rejecting executor.
 */
package app.elbevik.ui

import android.content.res.Resources
import android.util.Log
import android.widget.Toast
import android.widget.ViewAnimator
import androidx.recyclerview.widget.RecyclerView
import app.clubs.binders.TasteProfileBand
import app.clubs.binders.ViewUpdateTask
import com.soltator.CoreApplication
import com.soltator.elbevik.activities.UserPreferenceActivity
import com.soltator.elbevik.fragments.BaseUPPFragment
import com.soltator.viewModels.VintageDetailsViewModel
import com.soltator.views.BubblesGameTextureView
import com.soltator.views.KenBurnsButton
import com.soltator.views.MixedCaseBottlesView
import com.soltator.views.ShimmerView
import com.soltator.workers.DownloadUserWineDataWorker
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import soltator.web.app.R

// Runs the action selected by type on the wrapped target.
class ActionRunnable(val target: Any, val type: Int): Runnable {

    override fun run() {
        when (type) {
            0 -> { // UserPreferenceActivity
                (target as UserPreferenceActivity).let {
                    // The indicator animation moves to the first chip in the group, which is the
                    // first tab.
                    val firstTabChip = it.chipGroup.getChildAt(0)
                    it.binding.animationView.moveTo(firstTabChip)
                }
            }

            1 -> { // TasteProfileBand
                (target as TasteProfileBand.ViewHolder).let {
                    // A detached item has no parent, and then nothing changes.
                    val parent = it.itemView.parent as RecyclerView?
                    if (parent != null) {
                        val parentHeight = parent.height
                        val itemHeight = it.itemView.height
                        // This stretches a short item to fill the list. For example, a 400px item
                        // in a 1200px RecyclerView becomes 1200px, and a taller item keeps its
                        // height. Heights are 0 before layout, so this only has effect after a
                        // layout pass.
                        if (itemHeight < parentHeight) {
                            val lp = it.itemView.layoutParams
                            lp.height = parentHeight
                            // Reassigning layoutParams requests a new layout, so the changed
                            // height takes effect.
                            it.itemView.layoutParams = lp
                        }
                    }
                }
            }

            2 -> { // ViewAnimator
                (target as ViewAnimator).showNext()
            }

            3 -> { // BaseUPPFragment
                (target as BaseUPPFragment).let {
                    // Loading runs on whatever thread runs this runnable, and only the view update
                    // is moved to the UI thread.
                    val list = it.loadItems(it.objectType)
                    // The fragment may have lost its activity or list while loading, so the update
                    // is posted only when both still exist.
                    if (it.recyclerView != null && it.activity != null) {
                        it.activity!!.runOnUiThread(ViewUpdateTask(2, it, list))
                    }
                }
            }
            4 -> { //VintageDetailsViewModel
                (target as VintageDetailsViewModel).let {
                    // The latch is counted down only after fetchVintageDetails returns, so waiters
                    // see the fetched details. Without a vintage, this run does not count it down.
                    it.vintage?.let { vintage ->
                        it.fetchVintageDetails(vintage.id)
                        it.loadLatch.countDown()
                    }

                    // When the executor refuses the work, the exception is logged and the runnable
                    // ends without scheduling loads.
                    try {
                        val res: Resources = CoreApplication.instance.getResources()
                        it.scheduleVintageLoads(res, it.vintage, true)
                    } catch (e: RejectedExecutionException) {
                        Log.w("VintageDetailsViewModel", "RejectedExecutionException", e)
                    }

                }
            }
            5 -> { //BubblesGameTextureView
                (target as BubblesGameTextureView).cycleColor()
            }
            6 -> { //KenBurnsButton
                (target as KenBurnsButton).invalidate()
            }
            7 -> { //MixedCaseBottlesView
                (target as MixedCaseBottlesView).invalidate()
            }
            8 -> { //ShimmerView
                // Starting goes through the class's static helper, which takes the view as its
                // argument.
                ShimmerView.startShimmer(target as ShimmerView)
            }
            else -> { //DownloadUserWineDataWorker
                (target as DownloadUserWineDataWorker).let {
                    val ex: ExecutorService = DownloadUserWineDataWorker.executor
                    // This branch only shows the downloading toast; it starts no download itself.
                    Toast.makeText(it.applicationContext, R.string.downloading_your_wine_library_toast, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
