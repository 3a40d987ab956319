package app.elbevik.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.room.m_2;

import analytics.Analytics;

import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserPriceRange;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.elbevik.R;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireAlternativeStyleFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnaireCompleteFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePreferredStyleFragment;
import com.soltator.elbevik.fragments.TasteProfileQuestionnairePriceRangeFragment;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.util.ArrayList;
import java.util.Currency;
import java.util.EnumMap;
import java.util.Map;

import preferences.ChoiceLevel;
import preferences.FortificationLevel;
import network2.ApiClient;
import soltator.database.DatabaseHelper;
import user.util.UserUtils;

/**
 * The shop's taste questionnaire: the preferred style first, then how often each of the other
 * main styles (red, white, rose, sparkling) is chosen, then the usual price range, which is stored
 * as the user's price range, and last the completed profile. Each step is a fragment in one
 * container; the answers are held here, each style with its choice's weight, and are sent as the
 * user's declared wine types once the price range is chosen.
 */
public abstract class TasteProfileQuestionnaireHostActivity extends BaseActivity implements
        TasteProfileQuestionnairePreferredStyleFragment.PreferredStyleListener,
        TasteProfileQuestionnaireAlternativeStyleFragment.AnswerListener,
        TasteProfileQuestionnairePriceRangeFragment.PriceRangeListener,
        TasteProfileQuestionnaireCompleteFragment.TasteProfileCompleteListener {

    /** The main styles asked about after the preferred one, in this order. */
    public static final FortificationLevel[] MAIN_STYLES = {FortificationLevel.RED, FortificationLevel.WHITE, FortificationLevel.ROSE, FortificationLevel.SPARKLING};

    public FortificationLevel preferredStyle;
    /** The styles still to be asked about after the current one. */
    public final ArrayList<FortificationLevel> pendingStyles = new ArrayList<>();
    public final EnumMap<FortificationLevel, Float> answers = new EnumMap<>(FortificationLevel.class);
    public final SoltatorGoRestInterface restInterface = ApiClient.getRestInterface();
    /** 1 for the first alternative style asked about, 2 and up for the next ones. */
    public int alternativePosition;

    /** Hands this screen to the generated component once its context is available. */
    public abstract void inject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        // After recreation the fragment manager restores the step that was showing.
        if (savedInstanceState == null) {
            showStep(new TasteProfileQuestionnairePreferredStyleFragment());
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ONBOARDING_SHOW, "Type", "Questionnaire", "Page", "Preferred style");
        } else {
            preferredStyle = (FortificationLevel) savedInstanceState.getSerializable("preferred style");
            pendingStyles.addAll((ArrayList<FortificationLevel>) savedInstanceState.getSerializable("pending styles"));
            // A parcelled state gives the map back as a HashMap, not an EnumMap.
            answers.putAll((Map<FortificationLevel, Float>) savedInstanceState.getSerializable("answers"));
            alternativePosition = savedInstanceState.getInt("alternative position");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("preferred style", preferredStyle);
        outState.putSerializable("pending styles", pendingStyles);
        outState.putSerializable("answers", answers);
        outState.putInt("alternative position", alternativePosition);
    }

    public final void showStep(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public final void onStyleSelected(FortificationLevel style) {
        preferredStyle = style;
        answers.put(style, ChoiceLevel.OFTEN.weight);
        pendingStyles.clear();
        for (FortificationLevel mainStyle : MAIN_STYLES) {
            if (mainStyle != style) {
                pendingStyles.add(mainStyle);
            }
        }
        alternativePosition = 0;
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Questionnaire", "Page", "Preferred style", "Style", style.name());
        showNextAlternative();
    }

    @Override
    public final void onAlternativeStyleAnswered(FortificationLevel alternativeStyle, ChoiceLevel choiceLevel) {
        answers.put(alternativeStyle, choiceLevel.weight);
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Questionnaire", "Page", "Alternative style", "Style", alternativeStyle.name(), "Answer", choiceLevel.name());
        showNextAlternative();
    }

    /** Asks about the next pending style, or goes on to the price range once all are answered. */
    public final void showNextAlternative() {
        if (pendingStyles.isEmpty()) {
            showStep(new TasteProfileQuestionnairePriceRangeFragment());
            return;
        }
        FortificationLevel style = pendingStyles.remove(0);
        alternativePosition++;
        Bundle args = new Bundle();
        args.putSerializable("alternative style", style);
        args.putInt("position", alternativePosition);
        TasteProfileQuestionnaireAlternativeStyleFragment fragment = new TasteProfileQuestionnaireAlternativeStyleFragment();
        fragment.setArguments(args);
        showStep(fragment);
    }

    @Override
    public final void onPriceRangeChanged(int priceRangeMin, int priceRangeMax, Currency currency) {
        saveUserPriceRange(priceRangeMin, priceRangeMax, currency);
        new m_2(27, this, answers).run();
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Questionnaire", "Page", "Price range", "Min", priceRangeMin, "Max", priceRangeMax);
        Bundle args = new Bundle();
        args.putBoolean("taste profile", true);
        TasteProfileQuestionnaireCompleteFragment fragment = new TasteProfileQuestionnaireCompleteFragment();
        fragment.setArguments(args);
        showStep(fragment);
    }

    /**
     * Stores the range as the signed-in user's price range (their statistics' UserPriceRange);
     * without a stored user or statistics nothing is stored.
     */
    public static void saveUserPriceRange(int priceRangeMin, int priceRangeMax, Currency currency) {
        User user = UserUtils.currentUser();
        UserStatistics statistics = user != null ? user.getUserStatistics() : null;
        if (statistics == null || currency == null) {
            return;
        }
        UserPriceRange range = new UserPriceRange(null, currency.getCurrencyCode(), (float) priceRangeMin, (float) priceRangeMax);
        DatabaseHelper.getDaoSession().getUserPriceRangeDao().insert(range);
        statistics.setUserPriceRange(range);
        statistics.update();
    }

    @Override
    public final void onProfileComplete() {
        setResult(RESULT_OK);
        supportFinishAfterTransition();
    }
}
