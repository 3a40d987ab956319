/*
 * Shows the extra rows of a review form in a RecyclerView: a place row, a price row, an optional
 * delete row and one switch row for each of three social networks. Rows are worked out from
 * position alone: positions 0 and 1 use the place and price layout, position 2 becomes the delete
 * row when showDeleteItem is set, and the social rows follow at offsets from positionOf. Clicks
 * are passed to the ReviewAddonsListener; holders look up their adapter position at click time
 * because they are reused. Social switch states live in socialShareStates, setSharedState updates
 * them and refreshes one row, and the bindingSocial flag keeps switch changes made during binding
 * from reaching the listener.
 */
package app.adapters;

import app.fragments.callbacks.TopListActionsListener;
import app.ui.ConversionUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Price;
import com.soltator.views.databinding.ItemDeleteReviewBinding;
import com.soltator.views.databinding.ItemPlacePriceBinding;
import com.soltator.views.databinding.ItemSocialMediaBinding;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public final class ReviewAddonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These ids are compared against positions in getItemViewType as well as used as view types,
     * so the delete row is the one at position 2.
     */
    private static final int SOCIAL_TYPE_VIEW = 2;
    private static final int DELETE_VIEW = 1;
    private static final int PLACE_AND_PRICE_VIEW = 0;

    public Place place;
    public Price price;
    public final ReviewAddonsListener listener;
    public final TopListActionsListener placeRepository;
    /**
     * A network with no entry counts as not shared, both when binding and in setSharedState.
     */
    public final HashMap<SocialNetwork2, Boolean> socialShareStates = new HashMap<>();
    /**
     * Applies only to the Facebook switch; the other switches are always enabled when bound.
     */
    public boolean postEnabled = true;
    /**
     * True only while onBindViewHolder sets a social switch, so the switch's change listener can
     * tell a programmatic setChecked from a user toggle.
     */
    public boolean bindingSocial;
    public boolean showDeleteItem;
    public boolean expanded = true;
    /**
     * Ids of up to two suggested places; the first two entries fill the two recommendation chips
     * on the place row.
     */
    public List<Long> recommendedPlaceIds = Collections.emptyList();

    public ReviewAddonsAdapter(TopListActionsListener placeRepository, ReviewAddonsListener listener) {
        this.placeRepository = placeRepository;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: expanded with the delete row gives 3 + 2 + 1 = 6 rows (place, price, delete,
        // Facebook, Twitter, Instagram); without it, 5 rows, with Facebook at 2.
        return (expanded ? 3 : 0) + 2 + (showDeleteItem ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder viewHolder;
        if (viewType == PLACE_AND_PRICE_VIEW) {
            viewHolder = new PlaceViewHolder(ItemPlacePriceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            PlaceViewHolder holder = (PlaceViewHolder) viewHolder;
            // The position is read when the click happens rather than when the holder is created,
            // because the holder can later be bound to another row.
            holder.itemView.setOnClickListener(v -> listener.onPlacePriceClicked(holder.getAbsoluteAdapterPosition()));
            ItemPlacePriceBinding binding = holder.binding;
            binding.remove.setOnClickListener(v -> listener.onRemovePlaceClicked(parent, viewHolder.getAbsoluteAdapterPosition()));
            binding.recommendation1.setOnClickListener(v -> {
                // Each chip reads recommendedPlaceIds when tapped, so it uses whichever list was
                // set at that moment.
                var recommendedId = recommendedPlaceIds.get(0);
                listener.onRecommendedPlaceClicked(recommendedId);
            });
            binding.recommendation2.setOnClickListener(v -> {
                var recommendedId = recommendedPlaceIds.get(1);
                listener.onRecommendedPlaceClicked(recommendedId);
            });

        } else if (viewType == DELETE_VIEW) {
            viewHolder = new DeleteViewHolder(ItemDeleteReviewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            viewHolder.itemView.setOnClickListener(v -> listener.onDeleteClicked());
        } else {
            viewHolder = new SocialViewHolder(ItemSocialMediaBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            final SocialViewHolder holder = (SocialViewHolder) viewHolder;
            // A tap anywhere on the social row is forwarded to the switch, so the whole row
            // toggles it.
            holder.binding.getRoot().setOnClickListener(view -> holder.binding.postSwitch.performClick());
            holder.binding.postSwitch.setOnCheckedChangeListener((compoundButton, shareOnSocialMedia) -> {
                // setChecked in onBindViewHolder also fires this listener; returning while
                // bindingSocial is set means only user toggles reach onShareChanged.
                if (bindingSocial) {
                    return;
                }
                // The network is found from the holder's current position, so the delete row's
                // offset is taken into account.
                final SocialNetwork2 social = socialTypeAt(holder.getAbsoluteAdapterPosition());
                listener.onShareChanged(social, shareOnSocialMedia);
            });
        }
        return viewHolder;
    }

    /**
     * Example: with the delete row shown, index 3 gives FACEBOOK, 4 TWITTER and 5 INSTAGRAM; an
     * index that matches none, such as 0, gives null.
     */
    public SocialNetwork2 socialTypeAt(int index) {
        if (positionOf(SocialNetwork2.FACEBOOK) == index) {
            return SocialNetwork2.FACEBOOK;
        }
        if (positionOf(SocialNetwork2.TWITTER) == index) {
            return SocialNetwork2.TWITTER;
        }
        if (positionOf(SocialNetwork2.INSTAGRAM) == index) {
            return SocialNetwork2.INSTAGRAM;
        }
        return null;
    }

    public int positionOf(SocialNetwork2 social) {
        // The delete row, when shown, takes position 2 and moves each social row down by one.
        final int offset = showDeleteItem ? 1 : 0;
        switch (social) {
            case FACEBOOK:
                return offset + 2;
            case TWITTER:
                return offset + 3;
            case INSTAGRAM:
                return offset + 4;
            default:
                return -1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 always use the place and price layout; from position 2 on, only
        // position 2 with showDeleteItem set is the delete row.
        if (position > 1) {
            return showDeleteItem && position == SOCIAL_TYPE_VIEW ? DELETE_VIEW : SOCIAL_TYPE_VIEW;
        }
        return PLACE_AND_PRICE_VIEW;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        if (itemViewType == PLACE_AND_PRICE_VIEW) {
            final PlaceViewHolder placeHolder = (PlaceViewHolder) holder;
            // Both place and price use the same layout, so the position alone decides which
            // content is bound.
            if (position == 0) {
                // With no place chosen, the row prompts to add one and shows up to two
                // recommendation chips, whose names are loaded from the local database.
                if (place == null) {
                    placeHolder.binding.icon.setImageResource(R.drawable.ic_location_24dp);
                    var binding = placeHolder.binding;
                    binding.information.setText(R.string.review_add_place);
                    binding.remove.setVisibility(View.GONE);
                    if (!recommendedPlaceIds.isEmpty()) {
                        binding.recommendationsScrollview.setVisibility(View.VISIBLE);
                        Place recommendedPlace1 = DatabaseHelper.getPlaceDao().load(recommendedPlaceIds.get(0));
                        var recommendation1 = binding.recommendation1;
                        recommendation1.setText(recommendedPlace1.getName());
                        recommendation1.setVisibility(View.VISIBLE);
                        if (recommendedPlaceIds.size() > 1) {
                            Place recommendedPlace2 = DatabaseHelper.getPlaceDao().load(recommendedPlaceIds.get(1));
                            var recommendation2 = binding.recommendation2;
                            recommendation2.setText(recommendedPlace2.getName());
                            recommendation2.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the second chip's space in the row when only one
                            // recommendation exists.
                            binding.recommendation2.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        binding.recommendationsScrollview.setVisibility(View.GONE);
                    }

                } else {
                    placeHolder.binding.icon.setImageResource(R.drawable.ic_location_fill_24);
                    var binding = placeHolder.binding;
                    binding.information.setText(place.getName());
                    binding.remove.setVisibility(View.VISIBLE);
                    // Once a place is set the chips are hidden and the remove button is shown in
                    // their place.
                    binding.recommendation1.setVisibility(View.GONE);
                    binding.recommendation2.setVisibility(View.GONE);
                }
            } else if (position == 1) {
                // The price row may reuse a holder that was bound as the place row, so the
                // recommendations area is hidden here.
                placeHolder.binding.recommendationsScrollview.setVisibility(View.GONE);
                if (price == null) {
                    placeHolder.binding.icon.setImageResource(R.drawable.ic_payment_24);
                    var binding = placeHolder.binding;
                    binding.information.setText(R.string.review_add_price);
                    binding.remove.setVisibility(View.GONE);
                } else {
                    placeHolder.binding.icon.setImageResource(R.drawable.ic_payment_fill_24);
                    // The price text combines the formatted amount, bottle count, bottle volume
                    // name and, when present, the local location's name, using one of two format
                    // strings.
                    String price1 = ConversionUtils.formatPrice(price.getAmount(), price.getCurrency());
                    String volumeName = DatabaseHelper.getVolumeDao().load(price.getBottle_type_id()).getName();
                    var binding = placeHolder.binding;
                    if (price.getLocal_location() != null) {
                        binding.information.setText(binding.information.getContext().getString(R.string.decimal_review_place_with_location, price1, price.getBottle_quantity(), volumeName, price.getLocal_location().getName()));
                    } else {
                        binding.information.setText(binding.information.getContext().getString(R.string.decimal_review_place, price1, price.getBottle_quantity(), volumeName));
                    }
                    binding.remove.setVisibility(View.VISIBLE);
                }
            }
        } else if (itemViewType == SOCIAL_TYPE_VIEW) {
            // The flag is set before setChecked below and cleared at the end; the early return for
            // a null network leaves it set.
            bindingSocial = true;
            final SocialViewHolder socialHolder = (SocialViewHolder) holder;
            final SocialNetwork2 socialType = socialTypeAt(position);
            if (socialType == null) {
                return;
            }
            if (socialType == SocialNetwork2.FACEBOOK) {
                socialHolder.binding.postSwitch.setEnabled(postEnabled);
            } else {
                socialHolder.binding.postSwitch.setEnabled(true);
            }

            socialHolder.binding.socialMediaImage.setImageResource(socialType.iconRes);
            socialHolder.binding.sharOnSocialMedia.setText(socialType.titleRes);
            // A missing entry or a stored false both give an unchecked switch.
            var socialHolderState = socialShareStates.containsKey(socialType) ? Boolean.TRUE.equals(socialShareStates.get(socialType)) : false;
            socialHolder.binding.postSwitch.setChecked(socialHolderState);
            bindingSocial = false;
        }
    }

    /**
     * @param type which social network should be shared or not when posting the review
     */
    public void setSharedState(SocialNetwork2 type, boolean shareOnSocialMedia) {
        // Returning when nothing changed avoids a needless row refresh and keeps the map
        // unchanged.
        var shareState = socialShareStates.containsKey(type) ? Boolean.TRUE.equals(socialShareStates.get(type)) : false;
        if (shareState == shareOnSocialMedia) {
            return;
        }
        socialShareStates.put(type, shareOnSocialMedia);
        int position;
        // These base positions match positionOf without the delete row: Facebook 2, Twitter 3,
        // Instagram 4; any other value is treated as Facebook.
        switch (type) {
            case TWITTER:
                position = 3;
                break;
            case INSTAGRAM:
                position = 4;
                break;
            case FACEBOOK:
            default:
                position = 2;
                break;
        }
        // the delete row, when shown, shifts the social rows down by one
        notifyItemChanged(position + (showDeleteItem ? 1 : 0));
    }

    public static final class PlaceViewHolder extends RecyclerView.ViewHolder {

        public final ItemPlacePriceBinding binding;

        public PlaceViewHolder(ItemPlacePriceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class SocialViewHolder extends RecyclerView.ViewHolder {

        public final ItemSocialMediaBinding binding;

        public SocialViewHolder(ItemSocialMediaBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class DeleteViewHolder extends RecyclerView.ViewHolder {
        public DeleteViewHolder(ItemDeleteReviewBinding binding) {
            super(binding.getRoot());
        }
    }

    public enum SocialNetwork2 {
        /**
         * Each network carries a plain text label, a string resource for its row title and a
         * drawable for its icon; binding uses only the two resources.
         */
        FACEBOOK("Share on Facebook", R.string.share_on_facebook, R.drawable.ic_facebook_24), TWITTER("Share on Twitter", R.string.share_on_twitter, R.drawable.ic_twitter_selected_24dp), INSTAGRAM("Share on Instagram", R.string.share_on_instagram, R.drawable.ic_instagram_selected_24dp);
        public final int titleRes;
        public final int iconRes;
        public final String label;

        SocialNetwork2(String label, @StringRes int titleRes, @DrawableRes int iconRes) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    /**
     * Callbacks for every user action on the add-on rows; positions passed in are those read from
     * the holder at click time.
     */
    public interface ReviewAddonsListener {

        void onPlacePriceClicked(int position);

        void onRemovePlaceClicked(ViewGroup parent, int position);

        void onRecommendedPlaceClicked(Long placeId);

        void onDeleteClicked();

        void onShareChanged(SocialNetwork2 social, boolean shareOnSocialMedia);
    }
}
