package app.ui

import com.google.android.material.tabs.TabLayout
import com.soltator.activities.CapturePostPhotoActivity

/**
 * Tabs of the story photo picker. The camera page (position 1) brings its own cancel and capture
 * controls, so the screen's action bar is hidden while it shows; the gallery page shows it again.
 */
class CapturePostPhotoTabListener(private val activity: CapturePostPhotoActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        val actionBar = activity.supportActionBar ?: return
        if (tab.position == 1) {
            actionBar.hide()
        } else {
            actionBar.show()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
