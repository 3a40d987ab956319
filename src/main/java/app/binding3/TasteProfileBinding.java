/*
 * Holds typed references to every part of the taste profile card. Three of them are nested
 * bindings for the header, the ambassador achievement progress and the country top achievement, so
 * callers reach inner views through those objects, for example countryTop.flag. The constructor
 * stores each of its fifteen arguments in the field of the same name, with no lookups or checks.
 * Every field is final.
 */
package app.binding3;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.soltator.views.FilledBottleView;
import com.soltator.views.SpannableTextView;

import app.binding.ProgressBinding;

/**
 * The taste profile card (taste_profile): header, wine type bottle and ratios, summary, the
 * style/region/grape pager with its tabs, the achievements and the buttons.
 */
public final class TasteProfileBinding implements ViewBinding {
  public final FrameLayout root;

  public final TextView achievementsHeading;

  /**
   * Setting the visibility of a ConstraintLayout Group changes the visibility of every view it
   * references at once, so toggling this field alone hides or shows that whole set.
   */
  public final Group filledBottleGroup;

  public final FilledBottleView filledBottleView;

  public final ViewPager2 pager;

  public final RecyclerView wineTypeRecycler;

  public final Button seeTasteProfileButton;

  public final TextView summaryView;

  public final TabLayout tabs;

  /**
   * A nested binding rather than a view; its own fields hold the photo, badge and titles, reached
   * as tasteProfileHeader.profileImage and so on.
   */
  public final TasteProfileHeaderBinding tasteProfileHeader;

  public final Button tellUsButton;

  public final SpannableTextView textBasedOn;

  public final TextView tvTasteProfile;

  public final ProgressBinding achievementAmbassador;

  public final CountryTopBinding countryTop;

  public TasteProfileBinding(FrameLayout root, TextView achievementsHeading, Group filledBottleGroup,
      FilledBottleView filledBottleView, ViewPager2 pager, RecyclerView wineTypeRecycler, Button seeTasteProfileButton,
      TextView summaryView, TabLayout tabs, TasteProfileHeaderBinding tasteProfileHeader, Button tellUsButton,
      SpannableTextView textBasedOn, TextView tvTasteProfile, ProgressBinding achievementAmbassador,
      CountryTopBinding countryTop) {
    this.root = root;
    this.achievementsHeading = achievementsHeading;
    this.filledBottleGroup = filledBottleGroup;
    this.filledBottleView = filledBottleView;
    this.pager = pager;
    this.wineTypeRecycler = wineTypeRecycler;
    this.seeTasteProfileButton = seeTasteProfileButton;
    this.summaryView = summaryView;
    this.tabs = tabs;
    this.tasteProfileHeader = tasteProfileHeader;
    this.tellUsButton = tellUsButton;
    this.textBasedOn = textBasedOn;
    this.tvTasteProfile = tvTasteProfile;
    this.achievementAmbassador = achievementAmbassador;
    this.countryTop = countryTop;
  }

  /**
   * getRoot is declared to return View, so callers that need FrameLayout methods should read the
   * root field instead.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
