/*
 * Callback for a widget being selected, possibly null, and for refresh requests.
 */
package app.ui2

import com.soltator.restmanager.vivinomodels.ContentWidget

interface ContentWidgetCallback {
    fun onWidgetSelected(widget: ContentWidget?)
    fun onRefresh()
}
