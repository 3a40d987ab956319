/*
 * Maps a campaign type to its enum constant name, so the types can be joined into the request's
 * type list.
 */
package app.ui2

import com.soltator.restmanager.vivinomodels.ContentWidget

internal object CampaignTypeNameMapper : (ContentWidget.CampaignType) -> String {
            override fun invoke(it: ContentWidget.CampaignType) = it.name
        }
