/*
 * Orders widgets by ascending priority, so processCampaign treats the lowest value as the top
 * priority.
 */
package app.ui2

import com.soltator.restmanager.vivinomodels.ContentWidget

internal class PriorityComparator : Comparator<ContentWidget> {
        override fun compare(o1: ContentWidget, o2: ContentWidget) = compareValues(o1.priority, o2.priority)
    }
