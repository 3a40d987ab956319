/*
 * Shows one chapter of an adventure as a vertical list of bands in a RecyclerView, built from the
 * chapter that AdventureHelper returns for the ids passed through newInstance. onCreateView reads
 * the arguments, sets the lock overlay and cover image, picks the full-screen or preview layout,
 * then fills the ChapterAdapter in a fixed order: header, parsed rich-text content, footer
 * challenge info, quiz and wine bands for each challenge, then the next-challenge hint.
 * refreshChapter and updateChallengeState later switch the adapter's quiz and pending-challenge
 * items from the challenge state. Between onStart and onStop the fragment listens on the default
 * EventBus and passes review results to the adapter when their key is tracked in bandState. A host
 * context that implements ChapterScrollListener gets header alpha updates as the list scrolls.
 */
package com.soltator.wine_adventure.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import adapteritems.ToggleItem;

import app.holders.IdNameParams;
import app.holders.ReviewListParams;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.Util;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.activities.WineAdventureChapterActivity;
import com.soltator.wine_adventure.models.FooterChallengeInfoBand;
import com.soltator.wine_adventure.models.HeaderBand;
import com.soltator.wine_adventure.models.NextChallengeHintBand;
import com.soltator.wine_adventure.models.TakeQuizBand;
import com.soltator.wine_adventure.models.WineBand;
import com.soltator.SingleClickListener;

import androidx.core.util.Pair;

import pritaro.AdventureHelper;
import adventuredata.ChapterBands;
import pritaro.AdventureChapterPriceListener;

import app.fragments.TaskRunnable;

import app.orders.DeferredActionRunnable;

import analytics.Analytics;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import jp.wasabeef.blurry.Blurry;


import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui2.RichTextRenderer;
import app.ui2.SearchSource;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class WineAdventureChapterFragment extends Fragment
{
	public static final int DEFAULT_VALUE = 0;
	/**
	 * Argument keys; the same strings are reused as Intent extra names when the preview opens
	 * WineAdventureChapterActivity.
	 */
	private static final String ARG_SHOW_FULL_SCREEN_MODE = "ARG_SHOW_FULL_SCREEN_MODE";
	private static final String ARG_ADVENTURE_ID = "ARG_ADVENTURE_ID";
	private static final String ARG_CHAPTER_NUMBER = "ARG_CHAPTER_NUMBER";
	private static final String ARG_CHAPTER_ID = "ARG_CHAPTER_ID";
	/**
	 * Shared with the adapter: wineBands is rebuilt in onCreateView, and reviewRequestKeys decides
	 * which review events this fragment handles.
	 */
	public final ChapterBands.Tracker bandState = new ChapterBands.Tracker();
	public boolean fullScreenMode;
	public View topView;
	public ChapterAdapter adapter;
	public ViewGroup rootView;
	public View blurredView;
	public long adventureId;
	public long chapterId;
	public int chapterNumber;
	public ImageView coverImage;
	public Chapter chapter;
	public RecyclerView recyclerView;
	public ImageView lockedImageView;
	public ChapterScrollListener listener;

	/**
	 * Values go into the arguments Bundle rather than fields, so a fragment that the system
	 * recreates reads the same ids again in onCreateView.
	 */
	public static WineAdventureChapterFragment newInstance(int chapterNumber, long adventureId, long chapterId, boolean showFullScreenView)
	{
		WineAdventureChapterFragment fragment = new WineAdventureChapterFragment();

		Bundle args = new Bundle();
		args.putLong(ARG_ADVENTURE_ID, adventureId);
		args.putInt(ARG_CHAPTER_NUMBER, chapterNumber);
		args.putLong(ARG_CHAPTER_ID, chapterId);
		args.putBoolean(ARG_SHOW_FULL_SCREEN_MODE, showFullScreenView);

		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * onAttach runs before onCreateView, so the listener set here decides whether a scroll
	 * listener is added; a host that does not implement ChapterScrollListener leaves it null and
	 * gets no alpha updates.
	 */
	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof ChapterScrollListener)
		{
			listener = (ChapterScrollListener) context;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		adventureId = getArguments().getLong(ARG_ADVENTURE_ID);
		chapterNumber = getArguments().getInt(ARG_CHAPTER_NUMBER);
		chapterId = getArguments().getLong(ARG_CHAPTER_ID);
		fullScreenMode = getArguments().getBoolean(ARG_SHOW_FULL_SCREEN_MODE);

		rootView = (ViewGroup) inflater.inflate(R.layout.wine_adventure_chapter_fragment, container, false);

		chapter = AdventureHelper.getInstance().getChapter(adventureId, chapterId);

		// With no chapter the bare layout is returned and recyclerView stays null, which
		// onActivityCreated and onResume check before posting work.
		if (chapter == null)
			return rootView;

		coverImage = rootView.findViewById(R.id.image_view);
		lockedImageView = rootView.findViewById(R.id.chapter_locked_image_view);
		if (chapter.unlocked)
			lockedImageView.setVisibility(View.GONE);
		else
			lockedImageView.setVisibility(View.VISIBLE);
		recyclerView = rootView.findViewById(R.id.recycler_view);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setHasFixedSize(true);
		if (listener != null)
		{
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
			{
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy)
				{
					// Fades the header in over the first 40dp of scroll. At a density of 3,
					// scrollRange is 120px and startScrollPoint is -120; a first-item top of -60
					// gives relativeAlpha 0.5 and header alpha 0.5, a top of 0 gives alpha 0, and
					// once item 0 is more than 120px above the top, or a later item is first, the
					// alpha stays at 1.
					LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
					int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
					float scrollRange = Util.dpToPx(getActivity(), 40f);
					float startScrollPoint = 0f - scrollRange;
					View topChild = linearLayoutManager.findViewByPosition(firstVisibleItem);
					float top = topChild.getTop();
					if (firstVisibleItem == 0 && top >= startScrollPoint)
					{
						float relativeAlpha = (top - startScrollPoint) / scrollRange;
						listener.setHeaderAlpha(1f - relativeAlpha);
					}
					else
					{
						listener.setHeaderAlpha(1f);
					}
				}
			});
		}
		blurredView = rootView.findViewById(R.id.blurred_view);
		blurredView.setVisibility(View.GONE);
		topView = rootView.findViewById(R.id.top_view);

		// Full-screen mode hides the tappable top view and passes true to loadCoverImage, so the
		// postponed enter transition is resumed once the cover has loaded or failed.
		if (fullScreenMode)
		{
			rootView.setBackgroundResource(R.color.glass_bright);
			topView.setVisibility(View.GONE);
			loadCoverImage(true);
		}
		else
		{
			rootView.setBackgroundResource(R.drawable.wine_adventure_background);
			topView.setVisibility(View.VISIBLE);
			topView.setOnClickListener(new SingleClickListener()
			{
				@Override
				public void onSingleClick(View v)
				{
					// Taps on a locked chapter do nothing; an unlocked one opens the chapter
					// activity with request code 1, using rootView as the shared element, and
					// records an open event.
					if (chapter.unlocked)
					{
						Intent intent = new Intent(getActivity(), WineAdventureChapterActivity.class);
						intent.putExtra(ARG_ADVENTURE_ID, adventureId);
						intent.putExtra(ARG_CHAPTER_NUMBER, chapterNumber);
						intent.putExtra(ARG_CHAPTER_ID, chapter.id);
						Pair<View, String> sharedElement = new Pair<>(rootView, "transition_wine_adventure_chapter");
						Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), sharedElement).toBundle();
						getActivity().startActivityForResult(intent, 1, bundle);
						Analytics analytics = Analytics.getInstance();
						analytics.trackEvent(Analytics.AnalyticsEvent.ADVENTURE_CHAPTER_OPEN, "adventure_id", adventureId, "chapter_id", chapterId);
					}
				}
			});
			loadCoverImage(false);
		}
		adapter = new ChapterAdapter(getActivity(), getActivity().getSupportFragmentManager(),
			SearchSource.ADVENTURE_CHAPTER, new AdventureChapterPriceListener(adventureId, chapterId),
			new ChapterAdapter.ChapterHost()
			{
				@Override
				public RecyclerView getRecyclerView()
				{
					return recyclerView;
				}

				// If the adapter reports no position for the type, nothing scrolls.
				@Override
				public void scrollToType(Adventure.ItemType type)
				{
					Integer position = adapter.findPosition(type);
					if (position != null)
					{
						recyclerView.smoothScrollToPosition(position);
					}
				}
			}, bandState, null);
		// The order of these appends is the order of the bands on screen.
		adapter.appendItem(new HeaderBand(adventureId, chapterNumber, chapter));
		if (!TextUtils.isEmpty(chapter.content))
		{
			ArrayList models = RichTextRenderer.parseCustomViews(chapter.content, null);
			adapter.appendAll(models);
		}
		FooterChallengeInfoBand footerChallengeInfoBand = new FooterChallengeInfoBand(adventureId, chapterNumber, chapter);
		adapter.appendItem(footerChallengeInfoBand);
		// Clearing first keeps a recreated view from adding the wine bands a second time.
		bandState.wineBands.clear();
		List<Challenge> challenges = chapter.challenges;
		if (challenges != null)
		{
			for (Challenge challenge : challenges)
			{
				// A quiz band is added only for a TAKE_QUIZ challenge that is active.
				if (Challenge.Action.TAKE_QUIZ.equals(challenge.action) && challenge.active)
				{
					TakeQuizBand takeQuizBand = new TakeQuizBand(adventureId, chapter.id, challenge);
					adapter.appendItem(takeQuizBand);
				}
				// A wine band is shown only while its challenge is not completed in the user's
				// adventure; the same band object goes into both bandState and the adapter.
				if (challenge.wineBand != null && !AdventureHelper.isChallengeCompleted(challenge.id, AdventureHelper.getInstance().getUserAdventure(adventureId)))
				{
					WineBand band = new WineBand();
					band.exploreQuery = challenge.wineBand.exploreQuery;
					band.headline = challenge.wineBand.headline;
					bandState.wineBands.add(band);
					adapter.appendItem(band);
				}
			}
		}
		NextChallengeHintBand nextChallengeHintBand = new NextChallengeHintBand(adventureId, chapterNumber, chapter);
		adapter.appendItem(nextChallengeHintBand);
		// The adapter is attached only after every band has been appended.
		recyclerView.setAdapter(adapter);

		// Runs after the adapter exists, because it writes to the adapter's pending-challenge
		// item.
		updateChallengeState();

		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (recyclerView != null)
		{
			// The deferred action runs at once in full-screen mode and 900 ms later otherwise.
			recyclerView.postDelayed(new DeferredActionRunnable(this, 4), fullScreenMode ? 0 : 900);
		}
	}

	/**
	 * Reuses the chapter object loaded in onCreateView, reapplies the lock overlay, reloads the
	 * cover in preview mode and shows the blurred view only for a locked chapter. The quiz toggle
	 * then takes the active flag of each TAKE_QUIZ challenge in turn, so with several such
	 * challenges the last one wins.
	 */
	public final void refreshChapter()
	{
		if (chapter != null)
		{
			if (chapter.unlocked)
				lockedImageView.setVisibility(View.GONE);
			else
				lockedImageView.setVisibility(View.VISIBLE);
			loadCoverImage(false);
			if (!chapter.unlocked)
				blurredView.setVisibility(View.VISIBLE);
			else
				blurredView.setVisibility(View.GONE);
			List<Challenge> challenges = chapter.challenges;
			if (challenges != null)
			{
				for (Challenge challenge : challenges)
				{
					if (Challenge.Action.TAKE_QUIZ.equals(challenge.action))
					{
						ChapterAdapter chapterAdapter = adapter;
						boolean active = challenge.active;
						// The adapter is locked, then the item, while enabled is written; update()
						// is called while still holding the adapter lock.
						synchronized (chapterAdapter)
						{
							ToggleItem item = chapterAdapter.takeQuizItem;
							synchronized (item)
							{
								item.enabled = active;
							}
							chapterAdapter.takeQuizItem.update();
						}
					}
				}
			}
			updateChallengeState();
		}
	}

	// Enables the pending-challenge item when the unlocked chapter still has an uncompleted challenge
	public final void updateChallengeState()
	{
		boolean challengePending = false;
		// Reads the chapter through loadChapter, separately from the chapter field. A locked
		// chapter, or one without challenges, leaves challengePending false.
		Chapter testChapter = AdventureHelper.getInstance().loadChapter(adventureId, chapterId);
		if (testChapter != null)
		{
			if (testChapter.unlocked && testChapter.challenges != null)
			{
				UserAdventure adventure = AdventureHelper.getInstance().getUserAdventure(adventureId);
				for (Challenge challenge : testChapter.challenges)
				{
					// Stops at the first challenge that is not completed; one is enough to enable
					// the item.
					if (!AdventureHelper.getInstance().isChallengeCompleted(challenge.id, adventure))
					{
						challengePending = true;
						break;
					}
				}
			}
		}
		ChapterAdapter chapterAdapter = adapter;
		synchronized (chapterAdapter)
		{
			ToggleItem item = chapterAdapter.pendingChallengeItem;
			synchronized (item)
			{
				item.enabled = challengePending;
			}
			chapterAdapter.pendingChallengeItem.update();
		}
	}

	/**
	 * The parameter shadows the field, so callers choose the mode; refreshChapter always passes
	 * false. In full-screen mode the success, error and empty-URL paths all resume the postponed
	 * enter transition, so the activity's entry is never left waiting.
	 */
	public final void loadCoverImage(final boolean fullScreenMode)
	{
		final String imageUrl = chapter.image;
		if (!TextUtils.isEmpty(imageUrl))
		{
			RequestCreator request = Picasso.get().load(imageUrl);
			request.fit();
			request.centerCrop();
			request.into(coverImage, new Callback()
			{
				@Override
				public void onSuccess()
				{
					if (fullScreenMode && getActivity() != null)
					{
						ActivityCompat.startPostponedEnterTransition(getActivity());
					}
					// For a locked chapter, the bitmap Picasso just loaded is blurred with radius
					// 10 and sampling 2 and written back into the same view.
					if (!chapter.unlocked)
					{
						BitmapDrawable drawable = (BitmapDrawable) coverImage.getDrawable();
						Bitmap bitmap = drawable.getBitmap();

						Context context = coverImage.getContext();
						View v = new View(context);
						v.setTag("a");

						Blurry.Composer settings = Blurry.with(context);
						settings.radius(10);
						settings.sampling(2);

						settings.from(bitmap).into(coverImage);
					}
				}

				@Override
				public void onError(Exception e)
				{
					if (fullScreenMode && getActivity() != null)
					{
						ActivityCompat.startPostponedEnterTransition(getActivity());
					}
				}
			});
		}
		else if (fullScreenMode && getActivity() != null)
		{
			ActivityCompat.startPostponedEnterTransition(getActivity());
		}
	}

	/**
	 * Ignored once the activity is gone or finishing, and for any key this chapter did not
	 * request; a matching failure marks the item's reviews as not loaded.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHelpfulCommunityReviewsLoadFailedEvent(IdNameParams params)
	{
		if (getActivity() == null || getActivity().isFinishing())
		{
			return;
		}
		if (bandState.reviewRequestKeys.contains(params.name))
		{
			adapter.updateReviews(params.itemId, false, null);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHelpfulCommunityReviewsLoadedEvent(ReviewListParams params)
	{
		if (getActivity() == null || getActivity().isFinishing())
		{
			return;
		}
		// On success only the first review in the list is handed to the adapter.
		if (bandState.reviewRequestKeys.contains(params.text))
		{
			adapter.updateReviews(params.itemId, true, params.reviews.get(0));
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		if (recyclerView != null && recyclerView.getAdapter() != null)
		{
			// Runs only when the list was built, 400 ms after resume.
			recyclerView.postDelayed(new TaskRunnable(this, 6), 400);
		}
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// Registration is paired with onStop, so review events arrive only while the fragment is
		// started.
		EventBus.getDefault().register(this);
	}

	@Override
	public final void onStop()
	{
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Implemented by the host context; receives alpha values where 0 means the list is at its top
	 * and 1 means it has scrolled past the fade range.
	 */
	public interface ChapterScrollListener
	{
		void setHeaderAlpha(float alpha);
	}
}
