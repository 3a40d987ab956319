/*
 * Chooses at most one campaign widget from a response and reports it to the manager's listener.
 * Widgets are filtered by type, kept only at the lowest non-zero priority, matched against the
 * source and capped by their stored display count, and then one survivor is picked at random.
 * Take-over and take-under widgets must also be past their cooldown since the last stored display,
 * while coupons skip that check. Every other outcome calls onRefresh.
 */
package app.ui2

import android.util.Log
import app.ui2.CampaignManager.Companion.DEFAULT_VALUE
import com.soltator.restmanager.vivinomodels.ContentWidget
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

internal suspend fun processCampaign(widgets: List<ContentWidget>?, manager: CampaignManager, source: String?) {
    val campaignWidgets = widgets
        ?.filter {
                    // A null campaignTypes falls back to the three tracked types; a non-null list
                    // is used as it is, so an empty list drops every widget.
                    manager.campaignTypes?.contains(it.type) ?: (it.type in listOf(ContentWidget.CampaignType.editorial_card_take_over, ContentWidget.CampaignType.editorial_card_take_under, ContentWidget.CampaignType.campaign_coupon))
                }

    // Keep only the widgets with the top priority, matching the source and not yet shown too often
    val finalList = campaignWidgets
        ?.filter { it.priority != DEFAULT_VALUE }
        ?.sortedWith(PriorityComparator())
        ?.let { list ->
            val topPriority = list.getOrNull(0)?.priority
            // Priority 0 is dropped first, and of the rest only the widgets equal to the lowest
            // value remain; for example, priorities 0, 2, 2 and 5 leave the two 2s.
            list.filter { topPriority == it.priority }
        }
            ?.filter {
                // A null source or an empty combinedSource accepts the widget; otherwise one entry
                // must equal the source or "All", ignoring case.
                if (source == null) {
                    true
                } else if (it.combinedSource.isEmpty()) {
                    true
                } else {
                    it.combinedSource.any {
                            it.equals(source, ignoreCase = true) || it.equals("All", ignoreCase = true)
                        }
                }
            }
            ?.filter {
                // A stored count of 0, or no entry at all, always passes; otherwise, with
                // displayCount 3, counts 1 and 2 are kept and 3 is dropped.
                val viewCount = manager.getPrefValue(0, it.type, it)?.toInt() ?: 0
                viewCount == DEFAULT_VALUE || viewCount < it.displayCount
            }

    Log.e("p", "finalList size: ${finalList?.size}")

    val widget: ContentWidget? = finalList?.randomOrNull()

    if (widget != null) {
        val frequencyDelta: Long = when (widget.type) {
            ContentWidget.CampaignType.editorial_card_take_over -> manager.analysis.getLongSetting(14400L, "takeover_cooldown")
            ContentWidget.CampaignType.editorial_card_take_under -> manager.analysis.getLongSetting(0L, "takeunder_cooldown")
            else -> 0L
        }

        // Index 1 of the stored value is the timestamp written by incrementDisplayCount; with no
        // entry it is 0, which counts as within frequency.
        val lastViewed = manager.getPrefValue(1, widget.type, widget)?.toLong() ?: 0L
        val isWithinFrequency =
            if (lastViewed == 0L) { true }
            else {
                val now = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"))
                val last = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"))
                last.setTime(Date(lastViewed))

                // Moving now back by frequencyDelta minutes and requiring it to be strictly after
                // last means at least that many minutes must have passed. With the take-under
                // default of 0, any earlier display passes.
                now.add(Calendar.MINUTE, - frequencyDelta.toInt())
                now.after(last)
            }

        // A coupon is selected whatever its cooldown, while a take-over or take-under needs
        // isWithinFrequency. Other types, which only appear when campaignTypes lists them, fall
        // through to onRefresh.
        manager.listener?.apply {
            when {
                (isWithinFrequency && (widget.type == ContentWidget.CampaignType.editorial_card_take_over || widget.type == ContentWidget.CampaignType.editorial_card_take_under)) || widget.type == ContentWidget.CampaignType.campaign_coupon -> onWidgetSelected(widget)
                else -> onRefresh()
            }
        }
            ?: manager.listener?.onRefresh()
    } else {
        manager.listener?.onRefresh()
    }
}
