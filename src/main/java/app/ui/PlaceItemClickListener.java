/*
 * Handles taps in the nearby-places list of the wine list scan screen and keeps the host's
 * selection state in step with the views. Tapping the preview card fires the use button, while
 * sample mode and the header do nothing more. The show-more footer swaps in the full nearby list.
 * The not-listed footer clears the selected place and shows its check mark. A place row becomes
 * the selected place and its name is shown, and the list then scrolls back to the top.
 */
package app.ui;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import soltator.web.app.R;

public final class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    public final WineListScanActivity host;

    public PlaceItemClickListener(WineListScanActivity host) {
        this.host = host;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is recognised by a tag stored under a layout id used as key. This check runs
        // before the id checks below, so it applies the not-listed state even in sample mode.
        boolean notListedTagged = "notListFooterView".equals(view.getTag(R.layout.scanning_activity_nearby_places_not_listed_footerview));
        if (notListedTagged) {
            int state = WineListScanActivity.INITIAL_STATE;
            ImageView checkMark = (ImageView) host.notListedFooter.findViewById(R.id.imgCheckMark);
            checkMark.setVisibility(View.VISIBLE);
            host.locationNameText.setVisibility(View.INVISIBLE);
            // -1 means that no adapter row is selected; it always goes together with a null
            // selectedPlace.
            host.placesAdapter.selectedPosition = -1;
            host.selectedPlace = null;
            host.resultsList.smoothScrollToPosition(0);
        }

        if (view.getId() == host.previewLayout.getId()) {
            //Clicking on preview card will fire the use button.
            host.useButton.performClick();
        } else if (host.isSampleWineListMode()) {
            //Don't set checks, don't animate, do nothing.
        } else if (view.getId() == host.nearbyHeader.getId()) {
            //Clicking on the the header view does not do anything.
        } else {
            //Hide check marks
            ImageView checkMark = (ImageView) host.notListedFooter.findViewById(R.id.imgCheckMark);
            // The check mark is hidden first; the not-listed branch below shows it again.
            checkMark.setVisibility(View.GONE);
            if (view.getId() == host.showMoreFooter.getId()) {
                if (host.nearbyPlaces != null && !host.nearbyPlaces.isEmpty()) {
                    host.placesAdapter.places = host.nearbyPlaces;
                    host.placesAdapter.notifyDataSetChanged();
                }
                host.showMoreFooter.setVisibility(View.GONE);
            } else {
                host.nearbyHeader.setVisibility(View.GONE);
                host.poweredByFooter.setVisibility(View.GONE);

                if (view.getId() == host.notListedFooter.getId()) {
                    checkMark.setVisibility(View.VISIBLE);
                    host.locationNameText.setVisibility(View.INVISIBLE);
                    host.placesAdapter.selectedPosition = -1;
                    host.selectedPlace = null;
                } else {
                    host.locationNameText.setVisibility(View.VISIBLE);
                    // Adapter positions run two ahead of nearbyPlaces indexes, so position 2 maps
                    // to the first place. The same index feeds the label, selectedPlace and
                    // selectedPosition.
                    host.locationNameText.setText(Html.fromHtml(String.format(host.getString(R.string.at_the_location_name_change), host.nearbyPlaces.get(position - 2).getName())));
                    host.selectedPlace = host.nearbyPlaces.get(position - 2);
                    host.placesAdapter.selectedPosition = position - 2;
                }
                host.placesAdapter.notifyDataSetChanged();

                // Posting the scroll defers it until after the list update queued by
                // notifyDataSetChanged.
                host.resultsList.post(new Runnable() {
                    @Override
                    public final void run() {
                        host.resultsList.smoothScrollToPosition(0);
                    }
                });
            }
        }
    }
}
