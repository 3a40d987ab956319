/*
 * Inflates the bubble game screen, checks that its game, retry and score views exist, and wraps
 * them in a FourViewBinding held by the fragment. The retry button and the game view are then
 * wired to handlers that receive this fragment, and an analytics event is logged once the view
 * exists.
 */
package com.soltator.fragments

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.binding3.FourViewBinding
import app.checkout4.ClickHandler
import app.dispatch6.MultiTypeCallback
import app.util.ViewFinder
import com.soltator.views.BubblesGameTextureView
import com.soltator.views.KenBurnsButton
import soltator.web.app.R

class BubbleGameFragment : Fragment() {
    lateinit var binding: FourViewBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_bubble_game, container, false)
        // Each required view is looked up by ID, and a missing one aborts inflation with a
        // NullPointerException that names the resource. For example, a layout without the retry
        // view fails here with that ID's resource name instead of failing later on a null.
        val viewC = ViewFinder.find<View>(
            R.id.game,
            root
        )
        if (viewC == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.game
                    )
                )
            )
        }
        val viewD = ViewFinder.find<View>(
            R.id.retry,
            root
        )
        if (viewD == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.retry
                    )
                )
            )
        }
        val viewE = ViewFinder.find<View>(
            R.id.score,
            root
        )
        if (viewE == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    root.resources.getResourceName(
                        R.id.score
                    )
                )
            )
        }
        // These casts throw ClassCastException if the layout holds a different view type at any of
        // the three IDs.
        binding =
            FourViewBinding(
                root as ConstraintLayout,
                viewC as BubblesGameTextureView,
                viewD as KenBurnsButton,
                viewE as TextView,
                1
            )
        (binding.secondView as KenBurnsButton).setOnClickListener(ClickHandler(this, 5))
        (binding.firstView as BubblesGameTextureView).addGameStatusListener(MultiTypeCallback(this, 19))
        return binding.root
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so recreating the view, for example after rotation, logs
        // the event again.
        Analytics.getInstance().logEvent(
            Analytics.AnalyticsEvent.STORE_HOME_PAGE_EASTER_EGG,
            "easter egg",
            "project orange"
        )
    }
}
