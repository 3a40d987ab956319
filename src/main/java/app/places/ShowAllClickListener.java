/*
 * Expands one capped list when its show-all row is tapped: position 0 is the offline nearby list
 * and 1 is the online webstore list, the keys ShowAllAdapter passes. It sets that list's showAll,
 * reports the rows past the third as inserted, removes the row's label and reports that row as
 * removed.
 */
package app.places;

import android.view.View;

public final class ShowAllClickListener implements View.OnClickListener {
    public final ShowAllAdapter.ShowAllListener listener;
    public final int position;

    public ShowAllClickListener(ShowAllAdapter.ShowAllListener listener, int position) {

        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ScannedAtSectionAdapter adapter = (ScannedAtSectionAdapter) listener;
        WebstorePlaceAdapter webstore;
        NearbyPlaceAdapter nearby;

        boolean isWebStore = ((NearbyPlaceAdapter) adapter.getSection(ScannedAtAdapter.SectionType2.OFFLINE)).showAll;

        // Position 0 expands the offline list only while that list is still capped. Position 1, or
        // any position once the offline list already shows all, expands the online list.
        if (position != 1 && !isWebStore) {
            if (position == 0) {
                nearby = (NearbyPlaceAdapter) adapter.getSection(ScannedAtAdapter.SectionType2.OFFLINE);
                nearby.showAll = true;
                // The rows beyond the first three now show: 8 places insert 5 rows from position 3.
                nearby.notifyBinderItemRangeInserted(3, nearby.places.size() - 3);

                ShowAllAdapter showAllAdapter = (ShowAllAdapter) adapter.getSection(ScannedAtAdapter.SectionType2.SHOW_ALL);
                // Drops the label keyed 0 and reports that row as removed where it sits after the
                // insertion: right after the list's last row.
                showAllAdapter.labels.remove(Integer.valueOf(0));
                adapter.notifyItemRemoved(adapter.getPosition(nearby, nearby.places.size() - 1) + 1);
            }
        } else {
            webstore = (WebstorePlaceAdapter) adapter.getSection(ScannedAtAdapter.SectionType2.ONLINE);
            webstore.showAll = true;
            // As in the offline branch, 6 places insert 3 rows starting at position 3.
            webstore.notifyBinderItemRangeInserted(3, webstore.places.size() - 3);

            ShowAllAdapter showAllAdapter = (ShowAllAdapter) adapter.getSection(ScannedAtAdapter.SectionType2.SHOW_ALL);
            showAllAdapter.labels.remove(Integer.valueOf(1));
            adapter.notifyItemRemoved(adapter.getPosition(webstore, webstore.places.size() - 1) + 1);
        }
    }
}
