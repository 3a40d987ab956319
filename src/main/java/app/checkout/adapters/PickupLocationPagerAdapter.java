/*
 * Pages through pickup locations, one PickupLocationFragment each, and gives each distinct
 * location a stable long id so ViewPager2 can match pages to fragments across updates. Ids live in
 * a map keyed by location equality; they are only added and never reused. The id lookups and
 * setLocations lock on the adapter itself.
 */
package app.checkout.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.soltator.checkout.fragments.PickupLocationFragment;
import com.soltator.restmanager.vivinomodels.PickupLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PickupLocationPagerAdapter extends FragmentStateAdapter {

    public final ArrayList locations;
    public final HashMap idsByLocation;
    /**
     * Next id to hand out. It only grows, so a location that drops out and comes back keeps its
     * first id.
     */
    public long nextId;

    public PickupLocationPagerAdapter(Fragment fragment) {
        super(fragment);

        this.idsByLocation = new HashMap();
        this.nextId = 0;
        this.locations = new ArrayList();

    }

    @Override
    public final int getItemCount() {

        synchronized (this) {

            return this.locations.size();

        }

    }

    @Override
    public final long getItemId(int position) {

        synchronized (this) {

            try {

                // Returns -1 when the lookup fails, for example for a position out of range, or
                // for a location with no id, where unboxing null throws.
                return (long) ((Long) this.idsByLocation.get(
                        (PickupLocation) this.locations.get(position)));

            } catch (Exception e) {

                return -1;

            }

        }

    }

    @Override
    public final boolean containsItem(long itemId) {

        synchronized (this) {

            // Checks only the current list, so the id of a location no longer listed reports false
            // even though the map still holds it.
            for (Object location : this.locations) {

                Long id = (Long) this.idsByLocation.get(location);

                if (id != null && id.longValue() == itemId) {

                    return true;

                }

            }

            return false;

        }

    }

    @Override
    public final Fragment createFragment(int position) {

        PickupLocation location = (PickupLocation) this.locations.get(position);
        int state = PickupLocationFragment.DEFAULT_STATE;
        Bundle arguments = new Bundle();
        // The fragment gets its location from its arguments, under pickup_location.
        arguments.putSerializable("pickup_location", location);
        PickupLocationFragment fragment = new PickupLocationFragment();
        fragment.setArguments(arguments);

        return fragment;

    }

    // Gives each location a stable id the first time it is seen.
    public final void setLocations(List<PickupLocation> newLocations) {

        synchronized (this) {

            // Example: setting [A, B] gives A the id 0 and B the id 1; setting [B, C] later keeps
            // B at 1 and gives C the id 2.
            for (PickupLocation location : newLocations) {

                if (!this.idsByLocation.containsKey(location)) {

                    HashMap ids = this.idsByLocation;
                    long id = this.nextId;

                    this.nextId = id + 1;
                    ids.put(location, Long.valueOf(id));

                }

            }

            this.locations.clear();
            this.locations.addAll(newLocations);
            this.notifyDataSetChanged();

        }

    }
}
