/*
 * Singleton function that returns the given ViewParent's own parent, which can be null at the top
 * of the hierarchy.
 */
package app.view

import android.view.ViewParent

object ViewParentGetter : (ViewParent) -> ViewParent? {

    override fun invoke(viewParent: ViewParent): ViewParent? {
        return viewParent.getParent()
    }
}
