package adventure.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.fragments.PritaroFragment;
import com.soltator.wine_adventure.models.PritaroType;

import java.util.ArrayList;

/**
 * Pages one PritaroFragment per adventure. The three lists are parallel: index i of each describes
 * the same page, so they must be the same length. The page count comes from adventures alone.
 */
public final class PritaroPagerAdapter  extends FragmentStatePagerAdapter {

    public final ArrayList<UserAdventure> adventures;
    public final ArrayList<Challenge> challenges;
   public final ArrayList<PritaroType> pritaroTypes;

    public final boolean fab;


    public PritaroPagerAdapter(FragmentManager fm, ArrayList<UserAdventure> adventures,
                             ArrayList<Challenge> challenges, ArrayList<PritaroType> pritaroTypes,
                             boolean fab) {
        super(fm, 0);
        this.adventures = adventures;
        this.challenges = challenges;
        this.pritaroTypes = pritaroTypes;
        this.fab = fab;
    }

    @Override
    public final Fragment getItem(int position) {
        // All three lookups use the same position, so a shorter challenges or pritaroTypes list
        // throws IndexOutOfBoundsException here.
        UserAdventure adventure = adventures.get(position);
        Challenge challenge = challenges.get(position);
        PritaroType pritaroType = pritaroTypes.get(position);
        // For example, the second of five pages gets index 1 and total 5.
        int total = adventures.size();

        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_WINE_USER_ADVENTURE", adventure);
        bundle.putSerializable("ARG_CHALLENGE", challenge);
        bundle.putSerializable("pritaro type", pritaroType);
        bundle.putSerializable("index", position);
        bundle.putSerializable("total", total);
        bundle.putSerializable("fab", fab);
        Fragment fragment = new PritaroFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final int getCount() {
        return adventures.size();
    }
}
