package com.soltator.wine_adventure.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.soltator.activities.BaseActivity;
import com.soltator.views.ViewUtils;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;

/**
 * One adventure chapter full screen, opened from its card with a shared-element transition
 * ("transition_wine_adventure_chapter"); the enter transition waits until the chapter's cover has
 * loaded. The toolbar's background fades in as the chapter scrolls.
 */
public class WineAdventureChapterActivity extends BaseActivity implements WineAdventureChapterFragment.ChapterScrollListener
{
	public Toolbar toolbar;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wine_adventure_chapter);
		// The fragment starts the transition once its cover is shown (or failed to load).
		supportPostponeEnterTransition();

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setTitle("");
		}
		ViewUtils.setActionBarTypeface(this, toolbar);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		getWindow().setStatusBarColor(Color.TRANSPARENT);
		setHeaderAlpha(0f);

		if (savedInstanceState == null)
		{
			long adventureId = getIntent().getLongExtra("ARG_ADVENTURE_ID", -1L);
			int chapterNumber = getIntent().getIntExtra("ARG_CHAPTER_NUMBER", 0);
			long chapterId = getIntent().getLongExtra("ARG_CHAPTER_ID", -1L);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.chapter_container, WineAdventureChapterFragment.newInstance(chapterNumber, adventureId, chapterId, true))
					.commit();
		}
	}

	/**
	 * 0 leaves only the toolbar's icons over the cover; 1 gives the toolbar its full background.
	 */
	@Override
	public void setHeaderAlpha(float alpha)
	{
		float clamped = Math.max(0f, Math.min(1f, alpha));
		if (toolbar != null && toolbar.getBackground() != null)
		{
			toolbar.getBackground().mutate().setAlpha((int) (clamped * 255));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			supportFinishAfterTransition();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
