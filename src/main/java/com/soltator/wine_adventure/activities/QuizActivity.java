/*
 * Runs a quiz for one challenge of an adventure: it looks up the adventure by the id from the
 * intent, fades the root background into the adventure's gradient, loads and blurs a header image,
 * and shows the challenge's questions in a horizontal list fed by QuizAdapter. The list scrolls
 * horizontally only while horizontalScrollEnabled is true, which scrollToQuestion sets before
 * moving to a question and posting a delayed runnable. countCorrectAnswers counts the entries in
 * selectedOptions whose option is marked correct. A missing adventure or a challenge without
 * questions closes the activity.
 */
package com.soltator.wine_adventure.activities;

import app.ui.MultiActionRunnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.OptionAdapter;
import adventure.ui.QuizAdapter;

import app.elbevik.ui.ActionClickListener2;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Image;
import com.soltator.databasemanager.othermodels.Option;
import com.soltator.databasemanager.othermodels.Question;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.views.CircularProgressIndicator;
import com.soltator.views.ViewUtils;
import com.soltator.views.ClickDispatcher;
import com.soltator.wine_adventure.R;

import pritaro.AdventureHelper;

import jp.wasabeef.blurry.Blurry;


import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class QuizActivity extends BaseActivity implements QuizAdapter.QuizHost, OptionAdapter.QuizHost {
	
	public long adventureId;
	public long chapterId;
	public Challenge challenge;
	public CircularProgressIndicator progressIndicator;
	public Question[] questions;
	public QuizAdapter adapter;
	public RecyclerView recyclerView;
	public boolean scrollLocked;
	public Toolbar toolbar;
	public RelativeLayout rootContainer;
	public TextView header;
	public int currentQuestion = -1;
	/**
	 * Raw map whose values are read as Option, so any other value type stored here makes
	 * countCorrectAnswers throw ClassCastException.
	 */
	public final HashMap selectedOptions = new HashMap();
	/**
	 * Read by the layout manager's canScrollHorizontally, so while false the user cannot swipe
	 * between questions.
	 */
	public boolean horizontalScrollEnabled = false;
	public final AtomicBoolean isLoading = new AtomicBoolean(false);
	public final AtomicBoolean isExiting = new AtomicBoolean(false);
	public final static int initialPosition;
	static {
		initialPosition = 0;
	}
	
	public ImageView headerImage;
	public TextView proceedButton;
	public TextView doneButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_quiz);
		// -1 is the fallback when the extra is absent; it still reaches getAdventure, and a null
		// adventure ends the activity below.
		adventureId = getIntent().getLongExtra("ARG_ADVENTURE_ID", -1L);
		challenge = (Challenge) getIntent().getSerializableExtra("ARG_CHALLENGE");
		chapterId = getIntent().getLongExtra("ARG_CHAPTER_ID", -1L);
		
		toolbar = this.findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setHomeButtonEnabled(true);
			supportActionBar.setTitle("");
		}
		ViewUtils.setActionBarTypeface(this, toolbar);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		getWindow().setStatusBarColor(Color.TRANSPARENT);
		final Adventure adventure = AdventureHelper.getInstance().getAdventure(adventureId);
		if (adventure == null) {
			supportFinishAfterTransition();
			return;
		}
		
		rootContainer = this.findViewById(R.id.root_container);
		progressIndicator = findViewById(R.id.circular_progress_indicator);
		progressIndicator.setVisibility(View.GONE);
		final int[] gradientColors = AdventureHelper.gradientColors(adventure);
		// The existing background and the gradient cross-fade over 300 ms; without cross-fade the
		// first layer would stay drawn beneath the second.
		if (gradientColors != null) {
			final Drawable background = rootContainer.getBackground();
			final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
			final TransitionDrawable backgroundTransition = new TransitionDrawable(new Drawable[]{background, gradientDrawable});
			backgroundTransition.setCrossFadeEnabled(true);
			rootContainer.setBackground(backgroundTransition);
			backgroundTransition.startTransition(300);
		}
		header = this.findViewById(R.id.header);
		proceedButton = this.findViewById(R.id.proceed_to_next_question);
		// Both buttons start hidden, and their click listeners are set only when there are
		// questions.
		proceedButton.setVisibility(View.GONE);
		doneButton = this.findViewById(R.id.done);
		doneButton.setVisibility(View.GONE);
		headerImage = this.findViewById(R.id.header_image);
		Image image = adventure.image;
		if (image != null && image.large_background != null) {
			loadImage(adventure);
		}
		recyclerView = this.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false){
			@Override
			public boolean canScrollHorizontally() {
				return horizontalScrollEnabled;
			}
		});
		// A null or empty question array closes the activity instead of showing an empty list.
		if (challenge.questions!= null && challenge.questions.length > 0){
			questions = challenge.questions;
			updateHeader();
			adapter = new QuizAdapter(this, challenge, questions, this, this);
			recyclerView.setAdapter(adapter);
			proceedButton.setOnClickListener(new ClickDispatcher(1, this, adventure));
			doneButton.setOnClickListener(new ActionClickListener2(this, 13));
		}else {
			supportFinishAfterTransition();
		}
	}
	
	private void loadImage(Adventure adventure) {
		final Picasso picasso = Picasso.get();
		final com.squareup.picasso.RequestCreator requestCreator = picasso.load(adventure.image.large_background);
		final Callback imageLoadListener = new Callback() {
			@Override
			public void onSuccess() {
				// Blurs the loaded header image in place
				final Context context = QuizActivity.this.headerImage.getContext();
				// The cast requires the drawable Picasso set to be a BitmapDrawable; sampling 2
				// downscales the bitmap by two before the radius-10 blur is drawn back into the
				// same view.
				final Bitmap bitmap = ((BitmapDrawable) QuizActivity.this.headerImage.getDrawable()).getBitmap();
				Blurry.with(context).radius(10).sampling(2).from(bitmap).into(QuizActivity.this.headerImage);
			}
			
			@Override
			public void onError(final Exception ex) {}
		};
		requestCreator.into(headerImage, imageLoadListener);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The toolbar's home button closes the activity with its finishing transition.
		if (itemId == android.R.id.home) {
			supportFinishAfterTransition();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	public void scrollToQuestion(final int question) {
		// Enabled before the smooth scroll, because canScrollHorizontally returning false would
		// stop the layout manager from scrolling; the runnable fires after the medium animation
		// time.
		horizontalScrollEnabled = true;
		recyclerView.smoothScrollToPosition(question);
		recyclerView.postDelayed(new MultiActionRunnable(question, 3, this), getResources().getInteger(android.R.integer.config_mediumAnimTime));
	}
	
	public void updateHeader(){
		// The first argument is fixed at 1, so five questions pass 1 and 5 to the x_of_y string.
		header.setText(getString(R.string.x_of_y, 1, questions.length));
	}
	
	public int countCorrectAnswers(){
		// Only map values are counted, one per stored entry; e.g. three stored options with two
		// marked correct return 2.
		int counter = 0;
		for(Object answer: selectedOptions.values()){
			if (((Option)answer).correct) {
				counter++;
			}
		}
		return counter;
	}
}
