/*
 * Draws the taste summary card: structure bars such as tannin and acidity, and rows of flavor
 * groups with their keywords and mention counts. Its state is the host's DisplayState, shared with
 * the two nested adapters. onCreateViewHolder sets up the flavor list, sums reviewCount and logs
 * an analytics event; onBindViewHolder then picks the user's input or the average structure,
 * writes the caption and installs a StructureAdapter. The bars animate from the values in
 * DisplayState.items at the same positions, and FlavorAdapter reads showAllFlavors to decide how
 * many rows it shows.
 */
package app.minelor;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.StableIdListAdapter;
import app.clicks.SwitchClickListener;
import app.ui.MultiActionClickListener;
import analytics.Analytics;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;

import com.soltator.activities.SoltatorActivity;
import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.Flavor;
import com.soltator.jsonModels.FlavorKeyword;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.views.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import soltator.web.app.R;

/**
 * The recycler view taste summary card
 */
public final class TasteSummaryAdapter extends ConditionalAdapter {
	public final DisplayState displayState;
	public final TasteHost activity;
	public final Listener listener;
	public final long vintageId;
	public final Context context;
	/**
	 * Holds the sum of the flavor stat counts from onCreateViewHolder, and stays 0 until a holder
	 * with flavors is created.
	 */
	public int reviewCount = 0;

	/**
	 * FlavorAdapter.getItemCount reads this field; while it is false, at most three flavor rows
	 * are shown.
	 */
	public boolean showAllFlavors;

	/**
	 * The host must be a SoltatorActivity because it is cast to one here and again in
	 * onCreateViewHolder. The DisplayState comes from its taste section, so the state outlives this
	 * adapter and its views. The host is also the card's listener, and names the vintage shown.
	 */
	public TasteSummaryAdapter(StableIdListAdapter wrapped, Context context, TasteHost activity) {
		super(wrapped);
		this.context = context;
		this.activity = activity;
		this.listener = activity;
		displayState = ((SoltatorActivity) activity).tasteSection.summaryState;
		vintageId = ((SoltatorActivity) activity).getVintageId();
	}

	/**
	 * Binds the structure bars and the "based on" caption. displayState.characteristics must be non-null.
	 * Relies on reviewCount having been summed in onCreateViewHolder, which runs before the first
	 * bind.
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SummaryViewHolder vh = (SummaryViewHolder) holder;

		// Update ui based on user structure-input
		if(displayState.selected != null) {
			vh.editButton.setVisibility(View.GONE);
			vh.actionButton.setVisibility(View.VISIBLE);
		} else {
			if(displayState.characteristics.structure != null) {
				vh.editButton.setVisibility(View.VISIBLE);
				vh.actionButton.setVisibility(View.GONE);
			}
		}

		// Pair up the structure value
		ArrayList<Pair<StructureDimension, Float>> pairs = null;
		boolean userInput = false;
		// The user's input is shown only while showMyInput is on; otherwise the average structure
		// is used, even when input exists.
		if(displayState.showMyInput &&  displayState.selected != null) {
			pairs = buildStructurePairs(displayState.selected);
			vh.basedOnReviews.setVisibility(View.VISIBLE);
			vh.basedOnReviews.setText(context.getString(R.string.based_on_your_input));
			userInput = true;
		} else if (displayState.characteristics.structure != null) {
			pairs = buildStructurePairs(displayState.characteristics.structure);
			if (displayState.characteristics.structure.calculated_structure_count != null && displayState.characteristics.structure.calculated_structure_count > 0) {
				vh.basedOnReviews.setVisibility(View.VISIBLE);
				// The caption takes the larger count, so a calculated_structure_count of 12 and a
				// reviewCount of 30 reads as based on 30 reviews.
				int reviewAmount = Math.max(displayState.characteristics.structure.calculated_structure_count, reviewCount);
				vh.basedOnReviews.setText(
						context.getString(
								R.string.based_on_x_user_reviews,
								reviewAmount)
				);
			}
		} else if(reviewCount > 0 ) {
			vh.basedOnReviews.setVisibility(View.VISIBLE);
			vh.basedOnReviews.setText(
					context.getString(R.string.based_on_x_user_reviews, reviewCount)
			);
		}

		// A structure whose five values are all null gives an empty list, so the bars stay hidden
		// here too.
		if( pairs != null && !pairs.isEmpty()) {
			vh.structureList.setVisibility(View.VISIBLE);
			StructureAdapter ad = new StructureAdapter(context, pairs);
			ad.useUserInput = userInput;
			vh.structureList.setAdapter(ad);
		}

		// The structure drawn at this bind is stored, and it is null when there was none.
		displayState.displayedStructure = pairs;
		// The edit button opens the user's structure input for this vintage.
		vh.editButton.setOnClickListener(v -> listener.editTaste(false));

		// The action button hands this adapter and the pairs from this bind to a
		// SwitchClickListener.
		View.OnClickListener doneEditing = new SwitchClickListener(11, this, pairs);
		vh.actionButton.setOnClickListener(doneEditing);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        SummaryViewHolder summaryViewHolder = new SummaryViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.taste_characteristics_summary, parent, false));

		// With no flavors, the list and its heading stay hidden, and reviewCount keeps the value
		// it had before.
		if (displayState.characteristics.flavor != null && !displayState.characteristics.flavor.isEmpty()) {
            summaryViewHolder.flavorList.setVisibility(View.VISIBLE);
            summaryViewHolder.talkAboutView.setVisibility(View.VISIBLE);

			FlavorAdapter flavorAdapter = new FlavorAdapter(
					context,
					displayState.characteristics.flavor
			);

			summaryViewHolder.flavorList.setAdapter(flavorAdapter);

			// The show-more button appears only above three flavors, since getItemCount already
			// shows every row when there are three or fewer.
			if (displayState.characteristics.flavor.size() > 3) {
                summaryViewHolder.showMoreButton.setVisibility(View.VISIBLE);
                showAllFlavors = false;
				summaryViewHolder.showMoreButton.setOnClickListener(new MultiActionClickListener(4, this, summaryViewHolder, flavorAdapter));
			}

			// The count is reset before summing so that creating another holder does not add the
			// counts twice; stat counts of 4, null and 7 give 11.
			reviewCount = 0;
			for (Flavor flavorItem : displayState.characteristics.flavor) {
				if (flavorItem.stats != null && flavorItem.stats.getCount() != null) {
					reviewCount += flavorItem.stats.getCount();
				}
			}
		}

		// This event is logged each time a holder is created, tagged with the wine id.
		Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.TASTE_SUMMARY_CARD_SHOW, "wine_id", ((SoltatorActivity) activity).getWineId());

		return summaryViewHolder;
	}

	/**
	 * The pairs follow a fixed order of intensity, tannin, sweetness, acidity and fizziness, and
	 * null values are skipped, so later entries move up. With tannin null, sweetness sits at index
	 * 1, which changes which old bar a position animates from. A null structure gives an empty
	 * list, not null.
	 */
	public static ArrayList<Pair<StructureDimension, Float>> buildStructurePairs(TasteCharacteristics.Structure structure) {
		ArrayList<Pair<StructureDimension, Float>> pairs = new ArrayList<>();
		if (structure != null) {
			if (structure.intensity != null) pairs.add(new Pair<StructureDimension, Float>(StructureDimension.INTENSITY, structure.intensity));
			if (structure.tannin != null) pairs.add(new Pair<StructureDimension, Float>(StructureDimension.TANNIN, structure.tannin));
			if (structure.sweetness != null) pairs.add(new Pair<StructureDimension, Float>(StructureDimension.SWEETNESS, structure.sweetness));
			if (structure.acidity != null) pairs.add(new Pair<StructureDimension, Float>(StructureDimension.ACIDITY, structure.acidity));
			if (structure.fizziness != null) pairs.add(new Pair<StructureDimension, Float>(StructureDimension.FIZZINESS, structure.fizziness));
		}
		return pairs;
	}

	/**
	 * The constructor hides every optional view, so binding only has to reveal views. The caption
	 * is INVISIBLE, so it keeps its space, and the two inner lists have nested scrolling off so
	 * that they scroll with the outer list.
	 */
	public static final class SummaryViewHolder extends RecyclerView.ViewHolder {
        public final TextView basedOnReviews;
        public final RecyclerView structureList;
        public final RecyclerView flavorList;
        public final View showMoreButton;
        public final View editButton;
        public final View actionButton;
        public final View talkAboutView;

        public SummaryViewHolder(View itemView) {
			super(itemView);
			basedOnReviews = (TextView) itemView.findViewById(R.id.based_on_user_reviews);
			basedOnReviews.setVisibility(View.INVISIBLE);
			structureList = (RecyclerView) itemView.findViewById(R.id.recycler_view_structure);
			structureList.setVisibility(View.GONE);
			structureList.setNestedScrollingEnabled(false);
			editButton = itemView.findViewById(R.id.edit);
			editButton.setVisibility(View.GONE);
			actionButton = itemView.findViewById(R.id.action);
			actionButton.setVisibility(View.GONE);
			flavorList = (RecyclerView) itemView.findViewById(R.id.recycler_view_flavor);
			flavorList.setVisibility(View.GONE);
			flavorList.setNestedScrollingEnabled(false);
			talkAboutView = itemView.findViewById(R.id.what_people_talk_about);
			talkAboutView.setVisibility(View.GONE);
			showMoreButton = itemView.findViewById(R.id.show_more);
			showMoreButton.setVisibility(View.GONE);
		}
	}

	/**
	 * What the summary card shows. It lives in the host's taste section, so it outlives the
	 * adapter; the card's menu switches it between the user's input and the average.
	 */
	public static final class DisplayState {
		/**
		 * This must be set before the adapter creates or binds holders, because both read it
		 * without a null check.
		 */
		public TasteCharacteristics characteristics;

		/**
		 * The structure shown before the next redraw; each bar animates from its value at the
		 * same position.
		 */
		public List<Pair<StructureDimension, Float>> items;
		/** What items goes back to once the user's input is deleted. */
		public List<Pair<StructureDimension, Float>> defaultItems;
		/** The user's own structure input, or null when there is none. */
		public TasteCharacteristics.Structure selected;
		/**
		 * Set on every bind to the pairs drawn; it may be null.
		 */
		public ArrayList<Pair<StructureDimension, Float>> displayedStructure;
		/**
		 * Holds the positions of bars that have already animated; a bar at such a position jumps
		 * straight to its value on a later bind.
		 */
		public final HashSet<Integer> selections = new HashSet<>();
		public boolean showMyInput = true;

		/**
		 * Whether the structure bars animate
		 */
		public boolean changed;

	}

	/**
	 * This is an inner class so that it can read the outer displayState for its old values and
	 * animation flags.
	 */
	public final class StructureAdapter extends RecyclerView.Adapter {

		public final Context context;
		public final List<Pair<StructureDimension, Float>> pairs;
		public boolean useUserInput;

		public StructureAdapter(Context context, ArrayList<Pair<StructureDimension, Float>> pairs) {
			this.context = context;
			this.pairs = pairs;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(context);
			return new StructureViewHolder(
					inflater.inflate(
							R.layout.structure_dimension_item,
							parent, 
							false
					)
			);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final StructureViewHolder vh = (StructureViewHolder) holder;

			Pair<StructureDimension, Float> pair = pairs.get(position);

			Pair<StructureDimension, Float> oldPair = null;
			try {
				// Any failure while reading the previous value, such as items being null or
				// shorter than pairs, leaves oldPair null.
				oldPair = displayState.items.get(position);
			} catch (Exception e) {
			}
			int progress;
			if (oldPair != null) {
				// A structure value v maps to the progress v*100-100, so 3.5 gives 250 and 1.0
				// gives 0; without an earlier value, the bar starts from 200.
				progress = (int) (oldPair.second * 100 - 100);
			} else {
				progress = 200;
			}

			vh.title.setText(pair.first.getStringResourceId1());
			vh.value.setText(pair.first.getStringResourceId2());

			int maxTo = (int) (pair.second * 100 - 100);

			// The bar is reset to 200 first, so if it has neither been animated before nor been
			// marked changed, it rests at 200.
			vh.progressBar.setProgress(200);

			if (displayState.selections.contains(position)) {
				vh.progressBar.setProgress(maxTo);
			} else if(displayState.changed){
				// Make sure to not repeat animations
				displayState.selections.add(position);
				// Create the animation
				ObjectAnimator animation = ObjectAnimator.ofInt(vh.progressBar, "progress", progress, maxTo);
				// The duration is 5 ms per unit of progress, so going from 200 to 250 takes 250
				// ms, and an unchanged value takes 0 ms.
				animation.setDuration(Math.abs(progress - maxTo) * 5);
				animation.start();
			}
		}

		@Override
		public final int getItemCount() {
			return pairs != null ? pairs.size() : 0;
		}

		public final class StructureViewHolder extends RecyclerView.ViewHolder {
			public static final int DEFAULT_VALUE = 0;
			public final TextView title;
			public final TextView value;
			public final SeekBar progressBar;

			public StructureViewHolder(View itemView) {
				super(itemView);
				title = (TextView) itemView.findViewById(R.id.text1);
				value = (TextView) itemView.findViewById(com.facebook.R.id.text2);
				progressBar = (SeekBar) itemView.findViewById(R.id.seek_bar);
				// Mode 0 consumes every touch, so the user cannot drag these bars; they only
				// display values.
				progressBar.setOnTouchListener(new ParentTouchListener(0));
				// setSelected is posted to the view's queue, so it runs after the constructor
				// returns rather than during it.
				progressBar.post(new Runnable() {
					@Override
					public void run() {
						progressBar.setSelected(true);
					}
				});
			}
		}
	}

	public final class FlavorAdapter extends RecyclerView.Adapter {

		public final List<Flavor> flavors;
		public final Context context;

		public FlavorAdapter(Context context, List<Flavor> flavors) {
			this.context = context;
			this.flavors = flavors;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(context);
			return new FlavorViewHolder(inflater.inflate(R.layout.taste_characteristic_item,
					parent,
					false
			));
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FlavorViewHolder vh = (FlavorViewHolder)holder;
			vh.divider.setVisibility(View.VISIBLE);
			// The divider is set back to visible first because holders are reused; only the top
			// row hides it.
			if(position == 0) {
				vh.divider.setVisibility(View.GONE);
			}

			int cumulativeMentions = 0;
			StringBuilder listText = new StringBuilder("");

			boolean shouldAppend = true;
			Flavor flavor = flavors.get(position);
			if (flavor.primary_keywords != null) {
				// The mention counts of all keywords are added up, but only the first three names
				// are listed. For example, a(2), b(5), c(1), d(4) gives the text "a, b, c" and 12
				// mentions. With two keywords, the last index is 1, so there is no trailing comma.
				for (int j=0; j < flavor.primary_keywords.size(); j++) {
					FlavorKeyword keyword = flavor.primary_keywords.get(j);
					cumulativeMentions += keyword.count;
					if(shouldAppend) {
						listText.append(keyword.name);
						if( j != (Math.min(3, flavor.primary_keywords.size()) - 1) ) {
                            listText.append(", ");
                        } else {
                            shouldAppend = false;
                        }
                    }
				}
			}

			vh.keywords.setText("");
			if(listText.length() > 1) {
				// The first letter is capitalized, so "cherry, plum" becomes "Cherry, plum".
				vh.keywords.setText(Character.toString(Character.toUpperCase(listText.charAt(0))) + listText.toString().substring(1));
			}

			// The image and group text are cleared first, so a reused row with no group shows
			// nothing from its earlier flavor.
			vh.imageView.setImageDrawable(null);
			vh.group.setText(null);
			if (flavor.group != null) {
                vh.imageView.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                        flavor.group.getDrawableResourceId(), null));

                // Singular and plural strings are chosen by count, and zero mentions leaves the
                // group text empty; the group name is wrapped in bold colored markup before
                // formatting.
                if(cumulativeMentions == 1) {
                    vh.group.setText(TextUtils.getFormattedText(context.getString(R.string.one_mention_of_x_notes, TasteSummaryAdapter.wrapInColor(TasteSummaryAdapter.this, context, flavor.group.getColorResourceId(), context.getString(flavor.group.getStringResourceId())))));
                } else if(cumulativeMentions > 1){
                    vh.group.setText(TextUtils.getFormattedText(context.getString(R.string.x_mentions_of_y_notes, cumulativeMentions, TasteSummaryAdapter.wrapInColor(TasteSummaryAdapter.this, context, flavor.group.getColorResourceId(), context.getString(flavor.group.getStringResourceId())))));
                }
            }

			// A tap on a flavor row opens the reviews of this wine that mention the flavor's notes.
			vh.itemView.setOnClickListener(v -> {
				android.content.Intent intent = new android.content.Intent(context, com.soltator.activities.ReviewsByTasteActivity.class);
				intent.putExtra("wine_id", ((SoltatorActivity) activity).getWineId());
				// This putExtra overload needs Flavor to be Parcelable or Serializable.
				intent.putExtra("selected_flavor", flavor);
				context.startActivity(intent);
			});
		}

		@Override
		public final int getItemCount() {
            // With five flavors, three rows are shown until showAllFlavors is set, and then all
            // five are shown.
            if (showAllFlavors) {
                return flavors.size();
            } else {
                return Math.min(3, flavors.size());
            }
		}

		public final class FlavorViewHolder extends RecyclerView.ViewHolder {

            public final ImageView imageView;
            public final TextView keywords;
            public final TextView group;
            public final View divider;

            public FlavorViewHolder(View itemView) {
				super(itemView);
				divider = itemView.findViewById(R.id.divider);
				imageView = (ImageView) itemView.findViewById(R.id.image_view);
				keywords = (TextView) itemView.findViewById(R.id.keywords);
				group = (TextView) itemView.findViewById(R.id.group);
			}

		}
	}

	/**
	 * The host of the taste summary card; it also hears the card's menu.
	 */
	public interface TasteHost extends Listener {
	}

	/**
	 * Hears the card's menu: editing the user's input and redrawing the taste section.
	 */
	public interface Listener {
		void editTaste(boolean openedAfterAddingReview);

		void updateTasteSection(Vintage vintage);
	}

    /**
     * The color resource is resolved and its alpha byte masked off before hex formatting; for
     * example, an opaque 0xFF8B0000 becomes "#8b0000". The text is returned inside bold and font
     * tags.
     */
    public static String wrapInColor(TasteSummaryAdapter tasteSummaryAdapter, Context context, int mTextColor, String text) {
		String hexColor = "#" + Integer.toHexString(ContextCompat.getColor(context, mTextColor) & 0x00ffffff);
		return "<b><font color=\"" + hexColor + "\">" + text + "</font></b>";
	}

	/**
	 * A null menu or an id not in the menu leaves everything unchanged.
	 */
	public final void showMenuItem(int itemId, android.view.Menu menu) {
		if(menu != null) {
			MenuItem item = menu.findItem(itemId);
			if(item != null) {
				item.setVisible(true);
			}
		}
	}

}
