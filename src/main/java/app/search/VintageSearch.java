package app.search;

import search.ProfileSearchHelper;

/**
 * Loads the vintage of a picked search result (from the local database or, when incomplete there,
 * from the backend) and tells the callback whether it is ready.
 */
public interface VintageSearch {

    void loadVintage(ProfileSearchHelper.ProfileSearchCallback callback, Long vintageId, boolean extended);
}
