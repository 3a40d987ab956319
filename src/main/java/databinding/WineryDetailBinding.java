/*
 * Binds the winery detail screen. inflate builds the layout unattached, adds it to the parent when
 * asked, and passes it to bind. bind first checks that all fourteen ids resolve under the root and
 * throws on the first missing one. Only then does the private constructor look up each view again
 * and store it. The offline screen is an included layout, so its field holds that layout's own
 * binding instead of a view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.soltator.views.databinding.OfflineScreenBinding;

import soltator.web.app.R;

/**
 * Holds the views of winery_detail: a flipper between loading (child 0), the winery (child 1,
 * header, the four tab buttons and the pager) and the offline screen (child 2).
 */
public final class WineryDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView avgRating;
    public final TextView btnLocationOnMap;
    public final TextView btnOtherWines;
    public final TextView btnRedWines;
    public final TextView btnWhiteWines;
    public final ImageView countryIcon;
    public final ViewFlipper flipper;
    public final OfflineScreenBinding offlineScreen;
    public final ViewPager pager;
    public final TextView regionCountryText;
    public final TextView totalRating;
    public final TextView wineryName;
    public final TextView wineryWineCount;
    public final TextView wineryWineMaker;

    /**
     * Takes the root twice: typed as the LinearLayout that getRoot returns, and as the View to
     * search. bind passes the same object for both.
     */
    private WineryDetailBinding(LinearLayout rootView, View root) {
        this.rootView = rootView;
        this.avgRating = root.findViewById(R.id.avgRating);
        this.btnLocationOnMap = root.findViewById(R.id.btnLocationOnMap);
        this.btnOtherWines = root.findViewById(R.id.btnOtherWines);
        this.btnRedWines = root.findViewById(R.id.btnRedWines);
        this.btnWhiteWines = root.findViewById(R.id.btnWhiteWines);
        this.countryIcon = root.findViewById(R.id.countryIcon);
        this.flipper = root.findViewById(R.id.flipper);
        // The included layout's root, found under its include id, goes to
        // OfflineScreenBinding.bind.
        this.offlineScreen = OfflineScreenBinding.bind(root.findViewById(R.id.offlineScreen));
        this.pager = root.findViewById(R.id.pager);
        this.regionCountryText = root.findViewById(R.id.regionCountryText);
        this.totalRating = root.findViewById(R.id.totalRating);
        this.wineryName = root.findViewById(R.id.wineryName);
        this.wineryWineCount = root.findViewById(R.id.wineryWineCount);
        // findViewById is generic, so each lookup is cast to its field's type. A view of another
        // type under one of these ids throws ClassCastException in this constructor.
        this.wineryWineMaker = root.findViewById(R.id.wineryWineMaker);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WineryDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WineryDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.winery_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WineryDetailBinding bind(View rootView) {
        // The order of this list decides which id is reported when several are missing: the first
        // absent one here.
        int[] ids = {R.id.avgRating, R.id.btnLocationOnMap, R.id.btnOtherWines, R.id.btnRedWines, R.id.btnWhiteWines,
                R.id.countryIcon, R.id.flipper, R.id.offlineScreen, R.id.pager, R.id.regionCountryText, R.id.totalRating,
                R.id.wineryName, R.id.wineryWineCount, R.id.wineryWineMaker};
        for (int id : ids) {
            if (rootView.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            }
        }
        // Runs only after every id was found. The root must be a LinearLayout, or the cast throws.
        return new WineryDetailBinding((LinearLayout) rootView, rootView);
    }
}
