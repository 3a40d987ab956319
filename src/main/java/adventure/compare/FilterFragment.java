package adventure.compare;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.wine_adventure.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.chat.launch.ClickDispatcher;
import pritaro.AdventureHelper;

/**
 * The start screen of an adventure: its cover and a start button, then a filter of its chapters
 * and, below it, one of the chosen chapter's challenges. Starting (ClickDispatcher case 5) starts
 * the adventure, blurs the cover, moves the layout on, clears both filters and selects the chapter
 * at adventureIndex.
 */
public final class FilterFragment extends Fragment {

    public long adventureId;
    /** The chapter to select once started; null selects the first. */
    public Integer adventureIndex;
    public ImageView coverImage;
    public View actionButton;
    public RadioGroup filter;
    public RadioGroup secondaryFilter;
    public List<Chapter> chapters;

    /** Clears the choice of a filter. */
    public static void reset(RadioGroup group) {
        group.clearCheck();
    }

    public <T extends View> T findViewById(int id) {
        return requireView().findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adventure_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = requireArguments();
        adventureId = arguments.getLong("ARG_ADVENTURE_ID", -1L);
        adventureIndex = arguments.containsKey("index") ? arguments.getInt("index") : null;
        coverImage = view.findViewById(R.id.cover_image);
        actionButton = view.findViewById(R.id.action_button);
        filter = view.findViewById(R.id.filter_primary);
        secondaryFilter = view.findViewById(R.id.filter_secondary);

        UserAdventure userAdventure = AdventureHelper.instance().findAdventure(adventureId);
        if (userAdventure != null && userAdventure.adventure != null) {
            if (!TextUtils.isEmpty(userAdventure.adventure.cardImage)) {
                Picasso.get().load(userAdventure.adventure.cardImage).into(coverImage);
            }
            chapters = userAdventure.adventure.chapters;
        }
        if (chapters != null) {
            for (Chapter chapter : chapters) {
                RadioButton button = new RadioButton(view.getContext());
                button.setId(View.generateViewId());
                button.setText(chapter.name);
                filter.addView(button);
            }
        }
        // Choosing a chapter lists its challenges in the second filter.
        filter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showChallenges(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        actionButton.setOnClickListener(new ClickDispatcher(this, 5));
    }

    /** Selects the chapter at index; an index outside the chapters selects nothing. */
    public void selectIndex(int index) {
        if (index >= 0 && index < filter.getChildCount()) {
            filter.check(filter.getChildAt(index).getId());
        }
    }

    void showChallenges(int chapterIndex) {
        secondaryFilter.removeAllViews();
        if (chapters == null || chapterIndex < 0 || chapterIndex >= chapters.size()) {
            return;
        }
        List<Challenge> challenges = chapters.get(chapterIndex).challenges;
        if (challenges == null) {
            return;
        }
        for (Challenge challenge : challenges) {
            RadioButton button = new RadioButton(secondaryFilter.getContext());
            button.setId(View.generateViewId());
            button.setText(challenge.description);
            secondaryFilter.addView(button);
        }
    }
}
