/*
 * Shows a popup explaining how well a wine matches the user's taste, based on a MatchPercentage
 * taken from the intent; without one it finishes at once. It sets staggered enter and exit window
 * transitions. It then shows either a "mystery" state for INSUFFICIENT_RATING or a colored
 * percentage chip and a title chosen by thresholds. The feedback buttons get
 * MatchFeedbackClickListener and NegativeMatchClickListener, and a result with request code 9003
 * switches the popup to a thank-you state.
 */
package com.soltator.activities;

import analytics.Analytics;
import app.ui.MatchFeedbackClickListener;
import app.ui.NegativeMatchClickListener;

import android.content.Intent;

import com.soltator.elbevik.activities.UserPreferenceActivity;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.vivinomodels.MatchPercentage;
import com.soltator.models.ColorSet;

import java.util.HashMap;

import transitions.PopupTransition;
import soltator.web.app.R;

public class ExplainMatchForYouActivity
  extends BaseActivity
{
  public static final int DEFAULT_VALUE = 0;
  public final Analytics analytics = Analytics.getInstance();
  public Chip matchChip;
  public TextView titleView;
  public TextView messageView;
  public TextView positiveButton;
  public TextView negativeButton;
  public View mysteryIcon;
  public View stardustView;
  public View preferencesView;
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.explain_match_for_you);
    
    titleView = ((TextView)findViewById(com.facebook.R.id.title));
    messageView = ((TextView)findViewById(com.facebook.R.id.message));
    mysteryIcon = findViewById(R.id.mystery_icon);
    stardustView = findViewById(R.id.stardust);
    preferencesView = findViewById(R.id.preferences);
    Button goToYourTasteProfile = findViewById(R.id.go_to_your_taste_profile);
    matchChip = ((Chip)findViewById(R.id.match_for_you_value));
    
    // A tap on the dimmed background closes the popup.
    findViewById(R.id.root).setOnClickListener(v -> supportFinishAfterTransition());
    
    positiveButton = ((TextView)findViewById(R.id.positive));
    negativeButton = ((TextView)findViewById(R.id.negative));
    
    // wine_id and VINTAGE_ID default to 0 and checkout_price may be null; all three are only
    // handed to the feedback listeners.
    final MatchPercentage value = (MatchPercentage)getIntent().getSerializableExtra("match_percentage");
    final long wineId = getIntent().getLongExtra("wine_id", 0L);
    final long vintageId = getIntent().getLongExtra("VINTAGE_ID", 0L);
    final CheckoutPrice checkoutPrice = (CheckoutPrice)getIntent().getSerializableExtra("checkout_price");
    
    // Returns before any transition or listener is set up.
    if (value == null) {
      supportFinishAfterTransition();
      return;
    }
    
    // The 400 ms duration applies to each child, and their start delays stagger them: the
    // background opens first, the negative button starts at 200 ms, and the positive button and
    // faded views start at 400 ms.
    TransitionSet enter = new TransitionSet();
    enter.setDuration(400L);
    
    PopupTransition changeBoundsBackground = new PopupTransition();
    changeBoundsBackground.addTarget(R.id.popup_background);
    changeBoundsBackground.setInterpolator(new AnticipateOvershootInterpolator());
    enter.addTransition(changeBoundsBackground);
    
    PopupTransition positiveChangeBounds = new PopupTransition();
    positiveChangeBounds.addTarget(R.id.positive);
    positiveChangeBounds.setStartDelay(400L);
    positiveChangeBounds.setInterpolator(new OvershootInterpolator());
    enter.addTransition(positiveChangeBounds);
    
    PopupTransition negativeChangeBounds = new PopupTransition();
    negativeChangeBounds.addTarget(R.id.negative);
    negativeChangeBounds.setStartDelay(200L);
    negativeChangeBounds.setInterpolator(new OvershootInterpolator());
    enter.addTransition(negativeChangeBounds);
    
    Fade fadeIn = new Fade();
    fadeIn.addTarget(com.facebook.R.id.title);
    fadeIn.addTarget(com.facebook.R.id.message);
    fadeIn.addTarget(R.id.go_to_your_taste_profile);
    fadeIn.addTarget(R.id.stardust);
    fadeIn.addTarget(R.id.match_for_you_value);
    fadeIn.addTarget(R.id.mystery_icon);
    fadeIn.setStartDelay(400L);
    enter.addTransition(fadeIn);
    
    getWindow().setEnterTransition(enter);
    
    TransitionSet exit = new TransitionSet();

    PopupTransition closeBackground = new PopupTransition(0);
    closeBackground.addTarget(R.id.popup_background);
    closeBackground.setInterpolator(new AccelerateInterpolator());
    exit.addTransition(closeBackground);
    
    Fade fadeOut = new Fade(2);
    fadeOut.addTarget(com.facebook.R.id.title);
    fadeOut.addTarget(com.facebook.R.id.message);
    fadeOut.addTarget(R.id.go_to_your_taste_profile);
    fadeOut.addTarget(R.id.stardust);
    fadeOut.addTarget(R.id.match_for_you_value);
    fadeOut.addTarget(R.id.mystery_icon);
    exit.addTransition(fadeOut);
    
    Fade fadeOutProfileButton = new Fade(2);
    fadeOutProfileButton.addTarget(R.id.go_to_your_taste_profile);
    exit.addTransition(fadeOutProfileButton);
    
    Explode explode = new Explode();
    explode.addTarget(R.id.positive);
    explode.addTarget(R.id.negative);
    exit.addTransition(explode);
    
    // This set plays when the popup is closed through supportFinishAfterTransition: the background
    // collapses, the texts and icons fade and the buttons explode away.
    getWindow().setReturnTransition(exit);
    
    // The chip shows the rounded percentage, so 72.4 becomes 72 and is formatted through
    // x_percent.
    matchChip.setText(getString(R.string.x_percent, new Object[] { Integer.valueOf(Math.round(value.matchPercentage)) }));
    
    MatchPercentage.Status status = MatchPercentage.Status.INSUFFICIENT_RATING;
    // Only INSUFFICIENT_RATING hides the match details; any other status, including null, takes
    // the colored branch below.
    if (!status.equals(value.status)) {
      goToYourTasteProfile.setVisibility(View.VISIBLE);
    }
    // The user's taste profile, where the match comes from.
    goToYourTasteProfile.setOnClickListener(v -> startActivity(new Intent(this, UserPreferenceActivity.class)));
    
    if (status.equals(value.status)) {
      titleView.setText(R.string.you_are_a_mystery_to_us);
      messageView.setText(R.string.we_dont_know_your_taste_yet);
      
      // INVISIBLE keeps the hidden views' layout space so nothing shifts.
      matchChip.setVisibility(View.INVISIBLE);
      mysteryIcon.setVisibility(View.VISIBLE);
      positiveButton.setVisibility(View.INVISIBLE);
      negativeButton.setVisibility(View.INVISIBLE);
    }
    else {
      // The same rounding picks the color: 70 and up is CASH, 40 to 69 is CORK and below 40 is
      // RUBY, so 69.5 rounds to 70 and counts as a great match.
      int matchPercentage = Math.round(value.matchPercentage);
      if (matchPercentage >= 70) {
        applyMatchColor(ColorSet.CASH);
        titleView.setText(R.string.thats_a_great_match);
      } else if (matchPercentage >= 40) {
        applyMatchColor(ColorSet.CORK);
        titleView.setText(R.string.not_your_perfect_match_but_worth_tasting);
      } else {
        applyMatchColor(ColorSet.RUBY);
        titleView.setText(R.string.unlikely_your_thing_maybe_just_a_sip);
      }
    }
    
    // Both listeners share this map, which holds the MatchPercentage under match_percentage; the
    // negative one also gets the vintage id and the checkout price.
    HashMap matchFeedbackBundle = new HashMap<>();
    matchFeedbackBundle.put("match_percentage", value);
    
    positiveButton.setOnClickListener(new MatchFeedbackClickListener(this, wineId, matchFeedbackBundle, value));
    negativeButton.setOnClickListener(new NegativeMatchClickListener(this, wineId, matchFeedbackBundle, vintageId, checkoutPrice, value));
  }
  
  /**
   * The background takes a color resource id, while the text color has to be resolved to a color
   * value first.
   */
  public final void applyMatchColor(ColorSet set)
  {
    matchChip.setChipBackgroundColorResource(set.bright);
    matchChip.setTextColor(androidx.core.content.ContextCompat.getColor(getBaseContext(), set.bold));
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result for 9003 shows the thanks state whatever its result code, and it is not passed to
    // the superclass.
    if (requestCode == 9003) {
      showFeedbackThanks();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  /**
   * The chip, the icons and both feedback buttons are hidden and preferencesView appears, but the
   * taste-profile button keeps its visibility.
   */
  public final void showFeedbackThanks() {
    mysteryIcon.setVisibility(View.INVISIBLE);
    matchChip.setVisibility(View.INVISIBLE);
    stardustView.setVisibility(View.INVISIBLE);
    preferencesView.setVisibility(View.VISIBLE);
    titleView.setText(R.string.thanks_for_your_feedback);
    messageView.setText(R.string.your_soltator_experience_personalized);
    positiveButton.setVisibility(View.INVISIBLE);
    negativeButton.setVisibility(View.INVISIBLE);
  }
}
