/*
 * Handles search submissions. A query of three or more characters closes the keyboard, fades in
 * the progress view, stores the query on the activity and starts a load on the view model; a
 * shorter query is ignored.
 */
package app.winery.correction

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.viewModelScope
import com.lapism.searchview.SearchView
import com.soltator.usercorrections.activities.ChangeWineryActivityImpl
import com.soltator.usercorrections.viewModels.ChangeWineryViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class SearchQueryListener constructor(val activity: ChangeWineryActivityImpl) :
    SearchView.OnQueryTextListener {
    /**
     * Returning false leaves typing to the view's default handling, so nothing loads per
     * keystroke.
     */
    override fun onQueryTextChange(query: String): Boolean {
        return false
    }

    override fun onQueryTextSubmit(newText: String): Boolean {
        // Example: "ab" returns false and nothing loads, while "abc" starts a load.
        if (!TextUtils.isEmpty(newText) && newText.length >= 3) {
            if (activity.binding.searchView.isSearchOpen()) {
                activity.binding.searchView.hideKeyboard()
            }
            val binding = activity.binding
            binding.progress.visibility = View.VISIBLE
            binding.progress.animate().alpha(1.0f)
            // PlacesSearchHandler reads this field when results arrive, so it is set before the
            // load starts.
            activity.searchQuery = newText
            val model: ChangeWineryViewModel = activity.viewModel
            // The load runs on the IO dispatcher within viewModelScope, so it ends when the view
            // model is cleared.
            model.viewModelScope.launch(Dispatchers.IO) {
                model.load(newText)
            }
            return true
        }
        return false
    }
}
