package app.elbevik.ui

import android.view.View
import app.ui.listeners.ActionClickListener
import com.soltator.activities.SearchWineActivity
import soltator.web.app.R

/**
 * The wine search opened from a shop screen with a shared-element transition. A click on the
 * search bar's back arrow ends it, running the return transition first.
 */
open class SearchResultActivity : SearchWineActivity() {

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<View>(R.id.imageView_arrow_back)?.setOnClickListener(ActionClickListener(this, 15))
    }
}
