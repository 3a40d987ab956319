/*
 * Binds a search result and the current query into a holder.
 */
package app.viewmodels;

import search.ProfileSearchHelper;

public interface VintageBinder {
    void bind(ProfileSearchHelper rating, String query);
}
