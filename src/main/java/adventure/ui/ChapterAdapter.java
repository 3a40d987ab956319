/*
 * Shows one chapter as a mixed list of content rows, where each row's Adventure.ItemType picks the
 * ContentBinder that holds and draws it. The constructor registers one binder per type, and
 * insertItem routes each item to its binder. itemTypes records the type at every adapter position,
 * and each binder keeps the items themselves; the two must change together, as addToAdapter and
 * clearItems do. setItems replaces the whole list: it diffs a snapshot of the current rows against
 * the new ones with ChapterDiffCallback, rebuilds the binders and dispatches the diff. Every
 * mutator synchronizes on the adapter, and binder-level locks are taken only inside that lock.
 */
package adventure.ui;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.PreferencesProvider;
import app.util.ViewFinder;
import app.detail.BannerGridBinder;
import app.detail.ContentBinder;
import app.detail.ExploreBandBinder;
import app.detail.ExploreBinder;
import app.detail.ExploreShowDetailBinder;
import app.detail.FooterChallengeBinder;
import app.detail.HeaderBinder;
import app.detail.ImageBinder;
import app.detail.LineBreakBinder;
import app.detail.NextChallengeHintBinder;
import app.detail.OneVintageBinder;
import app.detail.PrefaceBinder;
import app.detail.SimpleContentBinder;
import app.detail.SlideshowBinder;
import app.detail.TakeQuizBinder;
import app.detail.TopListBinder;
import app.detail.VoucherCodeAdapter;
import app.detail.WineBandBinder;
import app.detail.WinerySponsorHeaderAdapter;
import adapteritems.ToggleItem;

import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.restmanager.vivinomodels.ReviewBackend;

import pritaro.AdventureServiceProvider;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.ui2.SearchSource;
import app.ui2.VoucherCodeStore;
import chapters.ChapterClickHandler;
import app.campaign.PriceUpdateListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChapterAdapter extends EnumMapBindAdapter {
  /**
   * Holds one entry per adapter position, parallel to the items spread across the binders; 50 is
   * only the starting capacity.
   */
  public final ArrayList itemTypes = new ArrayList<>(50);

  public final FooterChallengeBinder footerChallengeInfoAdapter;
  public final ExploreBinder exploreAdapter;
  public final ExploreShowDetailBinder exploreShowDetailAdapter;
  public final ExploreBandBinder exploreBandAdapter;
  public final OneVintageBinder oneVintageAdapter;
  public final LineBreakBinder lineBreakAdapter;
  public final NextChallengeHintBinder nextChallengeHintAdapter;
  public final TakeQuizBinder takeQuizAdapter;
  public final WineBandBinder wineBandAdapter;
  public final PrefaceBinder prefaceAdapter;
  public final ImageBinder imageBandAdapter;
  public final TopListBinder topListBandAdapter;
  public final SimpleContentBinder defaultAdapter;
  public final HeaderBinder headerBandAdapter;
  public final WinerySponsorHeaderAdapter winerySponsorHeaderAdapter;
  public final BannerGridBinder bannerGridAdapter;
  public final SlideshowBinder slideshowAdapter;
  public final VoucherCodeAdapter voucherCodeAdapter;
  /** Whether the take-quiz row shows (the chapter's quiz is active). */
  public final ToggleItem takeQuizItem;
  /** Whether the next-challenge hint shows (a challenge of the unlocked chapter is still open). */
  public final ToggleItem pendingChallengeItem;

  /**
   * Adapter position -1 (RecyclerView.NO_POSITION) is logged and yields null; any other
   * out-of-range position throws from ArrayList.get.
   */
  @Override public final Adventure.ItemType getEnumFromPosition(int position) {
    synchronized (this) {
      if (position != -1) {
        return (Adventure.ItemType) itemTypes.get(position);
      }
      FirebaseCrashlytics.getInstance()
          .log("We need a position!");

      return null;
    }
  }

  /**
   * Turns the adapter-wide position into an index inside the owning binder with getBinderPosition,
   * looks up that binder through the row's type, and reads the item there; every call is logged to
   * Crashlytics.
   */
  public final ChapterContentItemBase getChapterItem(int position) {
    synchronized (this) {
      FirebaseCrashlytics.getInstance()
          .log("WineAdventureChapterAdapter#getItem: " + position);
      int binderPosition = getBinderPosition(position);

      Adventure.ItemType type = getEnumFromPosition(position);
      return ((ContentBinder) getDataBinder(type)).getItem(binderPosition);
    }
  }

  /**
   * The diff must be computed before clearItems, because getItems reads the binders' current
   * contents and would return an empty old list afterwards. Dispatching after appendAll lets
   * RecyclerView animate against data that is already replaced. The list is cast to ArrayList here
   * and in appendAll, so callers must pass an ArrayList.
   */
  public final void setItems(List<ChapterContentItemBase> list) {
    synchronized (this) {
      DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ChapterDiffCallback((ArrayList) getItems(), (ArrayList) list));

      this.clearItems();
      this.appendAll(list);

      diffResult.dispatchUpdatesTo((RecyclerView.Adapter) this);
    }
  }

  /**
   * Rebuilds a fresh snapshot by resolving every position through getChapterItem, so each call
   * walks the whole list.
   */
  public final List<ChapterContentItemBase> getItems() {
    synchronized (this) {
      ArrayList list = new ArrayList(getItemCount());
      int i = 0;

      for (int count = getItemCount(); i < count; ++i) {
        ChapterContentItemBase chapterContentItemBase = getChapterItem(i);
        list.add(chapterContentItemBase);
      }

      return (List) list;
    }
  }

  /**
   * Maps a view-type ordinal back to its ItemType; an ordinal outside the enum throws
   * ArrayIndexOutOfBoundsException.
   */
  @Override public final Enum getEnumFromOrdinal(int position) {
    synchronized (this) {
      return Adventure.ItemType.values()[position];
    }
  }

  /**
   * Types without a case of their own, DEFAULT included, go to defaultAdapter and are recorded as
   * DEFAULT, so the type stored for the position always matches the binder that holds the item.
   */
  public final void insertItem(int position, ChapterContentItemBase item) {
    synchronized (this) {
      switch (item.type) {
        case PREFACE:
          addToAdapter(position, item, prefaceAdapter, item.type);
          break;
        case LINE_BREAK:
          addToAdapter(position, item, lineBreakAdapter, item.type);
          break;
        case HEADER_BAND:
          addToAdapter(position, item, headerBandAdapter, item.type);
          break;
        case IMAGE_BAND:
          addToAdapter(position, item, imageBandAdapter, item.type);
          break;
        case TOP_LIST_BAND:
          addToAdapter(position, item, topListBandAdapter, item.type);
          break;
        case FOOTER_CHALLENGE_INFO:
          addToAdapter(position, item, footerChallengeInfoAdapter, item.type);
          break;
        case NEXT_CHALLENGE_HINT:
          addToAdapter(position, item, nextChallengeHintAdapter, item.type);
          break;
        case WINE_BAND:
          addToAdapter(position, item, wineBandAdapter, item.type);
          break;
        case TAKE_QUIZ:
          addToAdapter(position, item, takeQuizAdapter, item.type);
          break;
        case EXPLORE_BAND:
          addToAdapter(position, item, exploreBandAdapter, item.type);
          break;
        case ONE_VINTAGE:
          addToAdapter(position, item, oneVintageAdapter, item.type);
          break;
        case EXPLORE_SHOW_DETAIL:
          addToAdapter(position, item, exploreShowDetailAdapter, item.type);
          break;
        case EXPLORE:
          addToAdapter(position, item, exploreAdapter, item.type);
          break;
        case VOUCHER_CODE:
          addToAdapter(position, item, voucherCodeAdapter, item.type);
          break;
        case WINERY_SPONSOR_HEADER:
          addToAdapter(position, item, winerySponsorHeaderAdapter, item.type);
          break;
        case BANNER_GRID:
          addToAdapter(position, item, bannerGridAdapter, item.type);
          break;
        case SLIDESHOW:
          addToAdapter(position, item, slideshowAdapter, item.type);
          break;
        default:
          addToAdapter(position, item, defaultAdapter, Adventure.ItemType.DEFAULT);
          break;
      }
    }
  }

  /**
   * Records the type first and then passes the same adapter-wide position to the binder's addItem,
   * keeping itemTypes and the binder contents in step.
   */
  public final void addToAdapter(int position, ChapterContentItemBase item, ContentBinder adapter, Adventure.ItemType type) {
    synchronized (this) {
      itemTypes.add(position, type);
      adapter.addItem(position, item);
    }
  }

  /**
   * Appending means inserting at itemTypes.size(), which is one past the last row.
   */
  public final void appendItem(final ChapterContentItemBase item) {
    synchronized (this) {
      insertItem(itemTypes.size(), item);
    }
  }

  /**
   * Items are appended one at a time in list order, so each row's position equals its index in the
   * given list.
   */
  public final void appendAll(List<ChapterContentItemBase> items) {
    synchronized (this) {
      for (ChapterContentItemBase item : (ArrayList<ChapterContentItemBase>) items) {
        appendItem(item);
      }
    }
  }

  /**
   * Each binder gets this adapter and is registered under its ItemType with putBinder; insertItem
   * relies on exactly this mapping. The voucher store reads preferences from the
   * PreferencesProvider found through the context, and the click handler built from this adapter
   * and the host goes only to the explore binder.
   */
  public ChapterAdapter(Context context,
      FragmentManager fragmentManager,
      SearchSource searchSource,
      final PriceUpdateListener priceUpdateListener,
      final ChapterHost chapterHost,
      final AdventureServiceProvider.ServiceCallback serviceCallback, String chapterId) {
    VoucherCodeStore voucherCodeStore = new VoucherCodeStore(ViewFinder.get(context, PreferencesProvider.class).getPreferences());
    ChapterClickHandler chapterClickHandler = new ChapterClickHandler(this, chapterHost);

    slideshowAdapter = new SlideshowBinder(this, context, fragmentManager, searchSource);
    putBinder(Adventure.ItemType.SLIDESHOW, slideshowAdapter);

    bannerGridAdapter = new BannerGridBinder(this, context, fragmentManager, searchSource);
    putBinder(Adventure.ItemType.BANNER_GRID, bannerGridAdapter);

    headerBandAdapter = new HeaderBinder(this, context, fragmentManager, searchSource, chapterHost);
    putBinder(Adventure.ItemType.HEADER_BAND, headerBandAdapter);

    voucherCodeAdapter = new VoucherCodeAdapter(this,context, fragmentManager,searchSource,voucherCodeStore);
    putBinder(Adventure.ItemType.VOUCHER_CODE, voucherCodeAdapter);

    imageBandAdapter = new ImageBinder(this,context, fragmentManager, searchSource);
    putBinder(Adventure.ItemType.IMAGE_BAND, imageBandAdapter);

    exploreAdapter =
        new ExploreBinder(this,context, fragmentManager, searchSource, priceUpdateListener, chapterClickHandler);
    putBinder(Adventure.ItemType.EXPLORE, exploreAdapter);

    exploreShowDetailAdapter = new ExploreShowDetailBinder(this,context, fragmentManager, searchSource,
        priceUpdateListener, serviceCallback);
    putBinder(Adventure.ItemType.EXPLORE_SHOW_DETAIL, exploreShowDetailAdapter);

    oneVintageAdapter = new OneVintageBinder(this,context, fragmentManager, searchSource, priceUpdateListener,
        serviceCallback);
    putBinder(Adventure.ItemType.ONE_VINTAGE, oneVintageAdapter);

    topListBandAdapter = new TopListBinder(this,context, fragmentManager, searchSource, priceUpdateListener);
    putBinder(Adventure.ItemType.TOP_LIST_BAND, topListBandAdapter);

    exploreBandAdapter = new ExploreBandBinder(this,context, fragmentManager, searchSource,
        priceUpdateListener,
        chapterId);
    putBinder(Adventure.ItemType.EXPLORE_BAND, exploreBandAdapter);

    lineBreakAdapter = new LineBreakBinder(this,context, fragmentManager, searchSource);
    putBinder(Adventure.ItemType.LINE_BREAK, lineBreakAdapter);

    prefaceAdapter = new PrefaceBinder(this,context, fragmentManager, searchSource);
    putBinder(Adventure.ItemType.PREFACE, prefaceAdapter);

    winerySponsorHeaderAdapter = new WinerySponsorHeaderAdapter(this,context, fragmentManager, searchSource);
    putBinder(Adventure.ItemType.WINERY_SPONSOR_HEADER, winerySponsorHeaderAdapter);

    takeQuizAdapter = new TakeQuizBinder(this,context, fragmentManager, searchSource, priceUpdateListener);
    putBinder(Adventure.ItemType.TAKE_QUIZ, takeQuizAdapter);

    wineBandAdapter = new WineBandBinder(this,context, fragmentManager, searchSource, priceUpdateListener);
    putBinder(Adventure.ItemType.WINE_BAND, wineBandAdapter);

    defaultAdapter = new SimpleContentBinder(this,context, fragmentManager, searchSource);
    putBinder(Adventure.ItemType.DEFAULT, defaultAdapter);

    footerChallengeInfoAdapter = new FooterChallengeBinder(this,context, fragmentManager, searchSource);
    putBinder(Adventure.ItemType.FOOTER_CHALLENGE_INFO, footerChallengeInfoAdapter);

    nextChallengeHintAdapter = new NextChallengeHintBinder(this,context, fragmentManager, searchSource);
    putBinder(Adventure.ItemType.NEXT_CHALLENGE_HINT, nextChallengeHintAdapter);

    // The toggles wrap binders, so they are built last, after takeQuizAdapter and
    // nextChallengeHintAdapter are assigned.
    takeQuizItem = new ToggleItem(takeQuizAdapter);
    pendingChallengeItem = new ToggleItem(nextChallengeHintAdapter);
  }

  /**
   * A review that exists is stored under its id in the reviews map of both the single-vintage and
   * explore binders, each under that binder's own lock. Otherwise the id is recorded as failed in
   * both. notifyDataSetChanged then rebinds every row so either outcome shows.
   */
  public final synchronized void updateReviews(long reviewId, boolean exists, ReviewBackend review) {
    if (exists) {
      synchronized (oneVintageAdapter) {
        oneVintageAdapter.reviews.put(reviewId, review);
      }

      synchronized (exploreAdapter) {
        exploreAdapter.reviews.put(reviewId, review);
      }
    } else {
      oneVintageAdapter.addFailedReviewId(reviewId);
      exploreAdapter.addFailedReviewId(reviewId);
    }
    notifyDataSetChanged();
  }

  /**
   * Empties the type list and every registered binder's items, each under the binder's lock, but
   * sends no notification; setItems dispatches the diff afterwards. Every binder in mBinderMap
   * must be a ContentBinder for the cast to hold.
   */
  public final void clearItems() {
    synchronized (this) {
      this.itemTypes.clear();

      for (DataBinder it : (Collection<DataBinder>) mBinderMap.values()) {
        ContentBinder baseContentAdapter = (ContentBinder) it;
        synchronized (baseContentAdapter) {
          baseContentAdapter.items.clear();
        }
      }

    }
  }

  /**
   * Any exception from the lookup turns into a null result, so callers must check for null before
   * scrolling.
   */
  public final Integer findPosition(Adventure.ItemType itemType) {
    synchronized (this) {
      int result;

      // Adapter position of the binder's first item, or null when it can't be resolved.
      try {
        result = getPosition(getDataBinder(itemType), 0);
      } catch (Exception e) {
        return null;
      }

      return result;
    }
  }

  public interface ChapterCallbacks {
  }

  /**
   * Lets DiffUtil compare two list snapshots. Rows are the same row when localUniqueId matches,
   * and unchanged when equals() also holds. For example, old [A(1), B(2)] against new [B(2), C(3)]
   * yields A removed, B moved and C inserted.
   */
  public static final class ChapterDiffCallback extends DiffUtil.Callback {
    public final List<ChapterContentItemBase> oldItems;
    public final List<ChapterContentItemBase> newItems;

    public ChapterDiffCallback(ArrayList oldItems, ArrayList newItems) {
      this.oldItems = (List) oldItems;
      this.newItems = (List) newItems;
    }

    @Override
    public final int getOldListSize() {
      return this.oldItems.size();
    }

    @Override
    public final int getNewListSize() {
      return this.newItems.size();
    }

    @Override
    public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
      // A null payload means every changed row gets a full rebind instead of a partial update.
      return null;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
      // Items match by equals(). The first index reads oldItems and the second reads newItems.
      return this.oldItems.get(oldItemPosition)
          .equals(this.newItems.get(newItemPosition));
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
      // Compares localUniqueId with ==. The first index reads oldItems and the second reads
      // newItems.
      return (this.oldItems.get(oldItemPosition))
          .localUniqueId == this.newItems.get(newItemPosition)
          .localUniqueId;
    }
  }

  /**
   * Supplies the list view and a way to scroll to the first row of a type; it is handed to the
   * header binder and the click handler.
   */
  public interface ChapterHost {

    RecyclerView getRecyclerView();

    void scrollToType(Adventure.ItemType itemType);
  }
}
