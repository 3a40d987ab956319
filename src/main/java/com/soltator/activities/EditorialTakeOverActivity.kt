/*
 * Shows a campaign takeover popup built from a ContentWidget passed in the content_widget extra,
 * and finishes at once when the extra is absent. The widget's items fill the show-case view. Its
 * type, id, title and page are sent with every campaign analytics event, both for a CTA click and
 * for a dismiss request.
 */
package com.soltator.activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import analytics.Analytics.AnalyticsEvent
import app.util.ViewFinder
import app.binding3.FourViewBinding
import com.soltator.restmanager.vivinomodels.ContentWidget
import com.soltator.views.EditorialShowCaseView
import soltator.web.app.R

class EditorialTakeOverActivity : PopupBaseActivity() {

    private var contentWidget: ContentWidget? = null
    private lateinit var binding: FourViewBinding
    /**
     * Throws if called before onCreate assigns binding.
     */
    fun getBinding(): FourViewBinding {
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_editorial_takeover, null, false)
        // id always holds the view looked up last, so a missing one can be reported
        var id = R.id.card_view
        val cardView = ViewFinder.findView(R.id.card_view, view) as CardView?
        if (cardView != null) {
            id = R.id.editorial_takeover
            val showCase = ViewFinder.findView(R.id.editorial_takeover, view) as EditorialShowCaseView?
            if (showCase != null) {
                id = R.id.toolbar
                val toolbar = ViewFinder.findView(R.id.toolbar, view) as Toolbar?
                if (toolbar != null) {
                    binding = FourViewBinding(view as ConstraintLayout, cardView, showCase, toolbar, 1)
                    setContentView(binding.constraintRoot)
                    setupToolbar(binding.constraintRoot, toolbar)
                    if (intent.hasExtra("content_widget")) {
                        // as? turns a wrong extra type into null, so applyContent receives null
                        // and every tracked campaign field is null.
                        contentWidget = intent.getSerializableExtra("content_widget") as? ContentWidget
                        showCase.applyContent(contentWidget?.items)
                    } else {
                        // Returning here skips the CTA listener and the missing-view throw.
                        supportFinishAfterTransition()
                        return
                    }

                    showCase.listenActionButtonOnClick {
                        trackCampaignAction("Click CTA")
                    }
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * A dismiss request is recorded as a Dismiss campaign action.
     */
    override fun onDismissRequested() {
        trackCampaignAction("Dismiss")
    }

    /**
     * Each field is read through the nullable contentWidget, so events are still sent with null
     * values when no widget was parsed.
     */
    private fun trackCampaignAction(action: String?) {
        eventTracker.trackEvent(
                AnalyticsEvent.CAMPAIGN_ACTION,
                "Campaign type",
                contentWidget?.type,
                "Campaign ID",
                contentWidget?.id,
                "Campaign Name",
                contentWidget?.title,
                "Page",
                contentWidget?.page,
                "Action",
                action
        )
    }
}
