package app.detail

import android.widget.ViewAnimator
import androidx.lifecycle.SavedStateHandle
import com.soltator.viewModels.VintageDetailsViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import soltator.database.DatabaseHelper
import java.util.concurrent.Executor
import androidx.lifecycle.DispatchRunnable
import app.ui2.ActionRunnable
import tasks.VintageDetailsTask

/**
 * Runnable with two jobs chosen by [kind]: 0 cycles a ViewAnimator every two seconds,
 * any other value loads the vintage named in the view model's saved state.
 */
class DetailsLoadTask(
    val kind: Int,
    val target: Any,
    val arg: Any,
) : Runnable {

    /**
     * Each run re-reads kind; any value other than 0 takes the loading branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Show the next child and run again two seconds later.
                val activity = target as HeaderBinder
                val animator = arg as ViewAnimator
                animator.showNext()
                // Each run schedules a fresh task with the same activity and animator, so the
                // cycling never ends on its own. Only the binder's handler can stop it.
                activity.delayedHandler.postDelayed(DetailsLoadTask(0, activity, animator), 2000L)
            }
            else -> {
                // Load the user vintage or vintage from the local database and post it to the view model.
                val vm = target as VintageDetailsViewModel
                val state = arg as SavedStateHandle
                System.currentTimeMillis()
                val executor: Executor = vm.executor
                // LOCAL_USER_VINTAGE_ID takes precedence, and VINTAGE_ID is read only when it is
                // absent. With neither key present, nothing is loaded or posted.
                if (state.contains("LOCAL_USER_VINTAGE_ID")) {
                    val id = state.get<Long>("LOCAL_USER_VINTAGE_ID")
                    if (id != null) {
                        // The id is posted before the lookup, so observers receive it even when
                        // the row is missing.
                        vm.wineId.postValue(id)
                        vm.userVintage = DatabaseHelper.getUserVintageDao2().load(id)
                        if (vm.userVintage == null) {
                            // A missing row is only reported; vintage and userVintageData stay as
                            // they were.
                            FirebaseCrashlytics.getInstance().recordException(Exception("User Vintage is gone from local DB..."))
                        } else {
                            vm.vintage = vm.userVintage!!.local_vintage
                            vm.userVintageData.postValue(vm.userVintage)
                            // The entry's vintage goes to the page as a vintage opened alone does.
                            vm.vintageData.postValue(vm.vintage)
                            executor.execute(ActionRunnable(vm, 4))
                        }
                    }
                } else if (state.contains("VINTAGE_ID")) {
                    val vintageId = state.get<Long>("VINTAGE_ID")
                    vm.vintage = DatabaseHelper.getVintageDao2().load(vintageId)
                    if (vm.vintage == null) {
                        // When the vintage is not in the local database, the id goes to the
                        // executor instead. A null id posts nothing.
                        if (vintageId != null) executor.execute(DispatchRunnable(27, vm, vintageId))
                    } else {
                        vm.vintageData.postValue(vm.vintage)
                        executor.execute(VintageDetailsTask(vm, 4))
                    }
                }
            }
        }
    }
}
