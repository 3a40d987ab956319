/*
 * Shows a bottom sheet where the user rates a wine's structure with one seek bar per taste
 * dimension. onCreate reads the vintage id, wine type and the wine's and user's taste structures
 * from the fragment arguments. setupDialog then looks up the vintage's style to fill the headings
 * and builds one DimensionScore for each dimension the wine type uses. That list goes both to
 * DimensionAdapter and to the Done button's handler. The sheet dismisses itself when arguments are
 * missing or when no dimension applies to the wine type.
 */
package com.soltator.elbevik.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickHandler;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.soltator.databasemanager.othermodels.StructureDimension;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleLevel;
import com.soltator.jsonModels.TasteCharacteristics;
import com.soltator.elbevik.R;

import app.ui.AppHelpers;

import app.elbevik.ui.UiRunnable;

import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class TasteCharacteristicsStructureFeedbackFragment extends BottomSheetDialogFragment {

    public static final int UNSET = 0;

    /**
     * Decides which dimension rows setupDialog builds; when it is null or matches no case, no rows
     * are built and the sheet dismisses itself.
     */
    public WineType wineType;
    public boolean openedAfterAddingReview;
    public long vintageId;
    /**
     * Boxed so that null can mean the argument key was absent, which a primitive long could not
     * show.
     */
    public Long localUserVintageId;
    /**
     * Either structure may be null, and any single dimension in them may be null;
     * getDimensionScore prefers the user's value over this one, one dimension at a time.
     */
    public TasteCharacteristics.Structure tasteStructure;
    public TasteCharacteristics.Structure userTasteStructure;

    public StructureFeedbackListener feedbackListener;

    /**
     * One row's data, shared by reference between its adapter row and the Done button handler.
     */
    public static final class DimensionScore {
        public final StructureDimension dimension;
        /**
         * Not final, so it can change after construction; it starts with the value from
         * getDimensionScore.
         */
        public float score;

        public DimensionScore(StructureDimension dimension, float score) {
            this.dimension = dimension;
            this.score = score;
        }
    }

    public interface StructureFeedbackListener {

    }

    public static final class DimensionAdapter extends RecyclerView.Adapter {

        /**
         * Held by reference, not copied, so rows see the same DimensionScore objects that
         * setupDialog passes to the Done button.
         */
        public final List<DimensionScore> items;
        public final Context context;

        public DimensionAdapter(Context context, ArrayList<DimensionScore> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent supplies layout params without attaching the view, because RecyclerView
            // attaches each item view itself.
            return new DimensionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.structure_dimension_feedback_item, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DimensionViewHolder holder = (DimensionViewHolder) viewHolder;
            DimensionScore dimensionScore = items.get(position);
            holder.titleView.setText(dimensionScore.dimension.getStringResourceId1());
            holder.subtitleView.setText(dimensionScore.dimension.getStringResourceId2());
            // Scores 1..5 map onto progress 0..400.
            holder.seekBar.setProgress((int) (dimensionScore.score * 100 - 100));
            // A new listener is set on every bind, replacing the one left from the item this
            // recycled holder showed before, so it always holds the DimensionScore now on screen.
            holder.seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(dimensionScore));
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        public final class DimensionViewHolder extends RecyclerView.ViewHolder {

            public final TextView titleView;
            public final TextView subtitleView;
            public final SeekBar seekBar;

            public DimensionViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(com.soltator.elbevik.R.id.text1);
                subtitleView = itemView.findViewById(com.soltator.elbevik.R.id.text2);
                seekBar = itemView.findViewById(com.soltator.elbevik.R.id.seek_bar);

                // Posted to the seek bar's message queue, so it runs later on the UI thread, after
                // this constructor has returned.
                seekBar.post(new UiRunnable(this, 1));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run here, before the dialog is created, for the style and theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTransparentBackground);

        // With no arguments there is nothing to show; returning early leaves every field at its
        // default.
        if (getArguments() == null) {
            dismiss();
            return;
        }

        // Bundle.getLong gives 0 when the key is absent.
        vintageId = getArguments().getLong("VINTAGE_ID");

        // The key is checked first because getLong would return 0 rather than null, and the field
        // must stay null when the key is absent.
        if (getArguments().containsKey("LOCAL_USER_VINTAGE_ID")) {
            localUserVintageId = getArguments().getLong("LOCAL_USER_VINTAGE_ID");
        }

        openedAfterAddingReview = getArguments().getBoolean("ARG_OPENED_AFTER_ADDING_REVIEW", false);
        // These three reads give null when their key is absent.
        wineType = (WineType) getArguments().getSerializable("ARG_WINE_TYPE");
        tasteStructure = (TasteCharacteristics.Structure) getArguments().getSerializable("ARG_TASTE_CHARACTERISTICS_STRUCTURE");
        userTasteStructure = (TasteCharacteristics.Structure) getArguments().getSerializable("ARG_USER_TASTE_CHARACTERISTICS_STRUCTURE");
    }

    /**
     * Picks the user's own value for the dimension, then the wine's value, then 3 as a neutral
     * default. For example, with the user's intensity null and the wine's intensity 4.2 it returns
     * 4.2; with both null it returns 3, which the seek bar shows at its midpoint of 200.
     */
    public final float getDimensionScore(StructureDimension dimension) {
        float dimensionScore = 3f;

        // Any dimension without a case here keeps the default of 3.
        switch (dimension) {
            case INTENSITY:
                if (userTasteStructure != null && userTasteStructure.intensity != null) {
                    dimensionScore = userTasteStructure.intensity;
                } else if (tasteStructure != null && tasteStructure.intensity != null) {
                    dimensionScore = tasteStructure.intensity;
                }
                break;
            case SWEETNESS:
                if (userTasteStructure != null && userTasteStructure.sweetness != null) {
                    dimensionScore = userTasteStructure.sweetness;
                } else if (tasteStructure != null && tasteStructure.sweetness != null) {
                    dimensionScore = tasteStructure.sweetness;
                }
                break;
            case ACIDITY:
                if (userTasteStructure != null && userTasteStructure.acidity != null) {
                    dimensionScore = userTasteStructure.acidity;
                } else if (tasteStructure != null && tasteStructure.acidity != null) {
                    dimensionScore = tasteStructure.acidity;
                }
                break;
            case FIZZINESS:
                if (userTasteStructure != null && userTasteStructure.fizziness != null) {
                    dimensionScore = userTasteStructure.fizziness;
                } else if (tasteStructure != null && tasteStructure.fizziness != null) {
                    dimensionScore = tasteStructure.fizziness;
                }
                break;
            case TANNIN:
                if (userTasteStructure != null && userTasteStructure.tannin != null) {
                    dimensionScore = userTasteStructure.tannin;
                } else if (tasteStructure != null && tasteStructure.tannin != null) {
                    dimensionScore = tasteStructure.tannin;
                }
                break;
        }

        return dimensionScore;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        final View rootView = View.inflate(getContext(), R.layout.taste_characteristics_structure_feedback, null);

        dialog.setContentView(rootView);

        try {
            // Turns off dragging so the user cannot swipe the sheet away or resize it; the lookup
            // throws if the window, the bottom sheet view or its behaviour is missing.
            BottomSheetBehavior.from(getDialog().getWindow().getDecorView().findViewById(R.id.design_bottom_sheet)).setDraggable(false);
        } catch (Exception ignored) {
            // Without a bottom sheet behaviour the dialog keeps its defaults.
        }

        TextView headingView = rootView.findViewById(com.soltator.elbevik.R.id.heading);
        TextView subHeadingView = rootView.findViewById(com.soltator.elbevik.R.id.sub_heading);

        String styleName = null;
        String regionalName = null;
        String varietalName = null;

        // With no vintage id argument this loads id 0; a null result leaves all three names null,
        // and the subheading keeps its layout text.
        Vintage vintage = DatabaseHelper.getVintageDao().load(vintageId);

        if (vintage != null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getStyle_id() != null) {
            // Finds at most one style record for the current user that matches the wine's style
            // id; any null along the chain leaves the names unset.
            final UserWineStyle userWineStyle = DatabaseHelper.getUserWineStyleDao().queryBuilder()
                    .where(AppHelpers.getCurrentUserEntity(UserWineStyleDao.Properties.User_id), UserWineStyleDao.Properties.Style_id.eq(vintage.getLocal_wine().getStyle_id()))
                    .limit(1)
                    .unique();

            if (userWineStyle != null) {
                WineStyleLevel wineStyleLevel = userWineStyle.getWineStyleLevel();

                if (wineStyleLevel != null) {
                    styleName = wineStyleLevel.getName();
                }

                WineStyle wineStyle = userWineStyle.getWineStyle();

                if (wineStyle != null) {
                    regionalName = wineStyle.getRegional_name();
                    varietalName = wineStyle.getVarietal_name();
                }
            }
        }

        // After a review the subheading needs all three names; otherwise it needs only the
        // regional and varietal names. With any required name missing, the subheading is left
        // unchanged.
        if (openedAfterAddingReview) {
            headingView.setText(R.string.help_us_describe_the_taste);

            if (styleName != null && regionalName != null && varietalName != null) {
                subHeadingView.setText(getString(R.string.as_an_level_of_regional_varietal_we_would_love_your_help_describing_this_wine_to_other_soltator_users, styleName, regionalName, varietalName));
            }
        } else {
            headingView.setText(R.string.taste_characteristics);

            if (regionalName != null && varietalName != null) {
                subHeadingView.setText(getString(R.string.based_on_a_typical_regional_varietal, regionalName, varietalName));
            }
        }

        // The order in which items are added is the top-to-bottom order of the rows. RED gets four
        // rows including tannin, and SPARKLING swaps sweetness for fizziness.
        final ArrayList<DimensionScore> items = new ArrayList<>();

        if (wineType != null) {
            switch (wineType) {
                case RED:
                    items.add(new DimensionScore(StructureDimension.INTENSITY, getDimensionScore(StructureDimension.INTENSITY)));
                    items.add(new DimensionScore(StructureDimension.TANNIN, getDimensionScore(StructureDimension.TANNIN)));
                    items.add(new DimensionScore(StructureDimension.SWEETNESS, getDimensionScore(StructureDimension.SWEETNESS)));
                    items.add(new DimensionScore(StructureDimension.ACIDITY, getDimensionScore(StructureDimension.ACIDITY)));
                    break;
                case WHITE:
                    items.add(new DimensionScore(StructureDimension.INTENSITY, getDimensionScore(StructureDimension.INTENSITY)));
                    items.add(new DimensionScore(StructureDimension.SWEETNESS, getDimensionScore(StructureDimension.SWEETNESS)));
                    items.add(new DimensionScore(StructureDimension.ACIDITY, getDimensionScore(StructureDimension.ACIDITY)));
                    break;
                case SPARKLING:
                    items.add(new DimensionScore(StructureDimension.INTENSITY, getDimensionScore(StructureDimension.INTENSITY)));
                    items.add(new DimensionScore(StructureDimension.ACIDITY, getDimensionScore(StructureDimension.ACIDITY)));
                    items.add(new DimensionScore(StructureDimension.FIZZINESS, getDimensionScore(StructureDimension.FIZZINESS)));
                    break;
                case ROSE:
                case FORTIFIED:
                case DESSERT:
                    items.add(new DimensionScore(StructureDimension.INTENSITY, getDimensionScore(StructureDimension.INTENSITY)));
                    items.add(new DimensionScore(StructureDimension.SWEETNESS, getDimensionScore(StructureDimension.SWEETNESS)));
                    items.add(new DimensionScore(StructureDimension.ACIDITY, getDimensionScore(StructureDimension.ACIDITY)));
                    break;
            }
        }

        // Nothing to rate, so the sheet closes before the list and the Done button are wired up.
        if (items.isEmpty()) {
            dismiss();
            return;
        }

        RecyclerView recyclerView = rootView.findViewById(com.soltator.elbevik.R.id.recycler_view_structure);
        recyclerView.setAdapter(new DimensionAdapter(getContext(), items));

        View doneButton = rootView.findViewById(com.soltator.elbevik.R.id.done);
        // The handler gets the same list the adapter binds, so it sees each row's current
        // DimensionScore together with the loaded vintage, which may be null.
        doneButton.setOnClickListener(new ClickHandler(2, this, items, vintage));
    }
}
