package nn;

import android.app.Activity;
import android.content.Intent;

import com.soltator.wine_adventure.activities.WineAdventureActivity;

import soltator.web.app.R;

/**
 * The engagement cards the engagement screens show, by card id: each card's image, title, text
 * and button resources, and what its button does.
 */
public enum SortItem {
    /** Similar wines to explore, shown by the explorer screen. */
    SIXTEEN(new Info(16, R.drawable.engagement_card, R.string.engagement_card_explore_title,
            R.string.engagement_card_explore_text, R.string.engagement_card_explore_button)),
    /** A wine to buy; the screen shows the merchant, the shipping estimate and a buy button. */
    NINETEEN(new Info(19, R.drawable.engagement_card, R.string.engagement_card_buy_title, 0, 0)),
    /** The next step of a wine adventure. */
    TWENTY(new Info(20, R.drawable.engagement_card, R.string.engagement_card_adventure_title,
            R.string.engagement_card_adventure_text, R.string.engagement_card_adventure_button)),
    /** A wine club offer; the text takes the number of bottles of the club's case. */
    TWENTY_TWO(new Info(22, R.drawable.engagement_card, R.string.engagement_card_club_title,
            R.string.engagement_card_club_text, R.string.engagement_card_club_button)),
    /** A wine club offer for a second option; the text takes the number of bottles. */
    TWENTY_FOUR(new Info(24, R.drawable.engagement_card, R.string.engagement_card_club_title,
            R.string.engagement_card_club_option_text, R.string.engagement_card_club_button)),
    /** A card whose button is the filled one; its button just closes the card. */
    TWENTY_FIVE(new Info(25, R.drawable.engagement_card, R.string.engagement_card_thanks_title,
            R.string.engagement_card_thanks_text, R.string.engagement_card_thanks_button));

    /** The resources of one card; a resource of 0 means the card has none. */
    public static final class Info {
        public final int id;
        public final int imageRes;
        public final int titleRes;
        public final int textRes;
        public final int buttonRes;

        public Info(int id, int imageRes, int titleRes, int textRes, int buttonRes) {
            this.id = id;
            this.imageRes = imageRes;
            this.titleRes = titleRes;
            this.textRes = textRes;
            this.buttonRes = buttonRes;
        }
    }

    public final Info info;

    /** The card's title and text, as the social engagement screen shows them. */
    public final SortItemContent content;

    SortItem(Info info) {
        this.info = info;
        this.content = new SortItemContent(info.titleRes, info.textRes);
    }

    /** The card with this id, or null for an id no card has. */
    public static SortItem fromId(int id) {
        for (SortItem item : values()) {
            if (item.info.id == id) {
                return item;
            }
        }
        return null;
    }

    /** The same lookup as fromId, by the name the social engagement screen uses. */
    public static SortItem forId(int id) {
        return fromId(id);
    }

    /**
     * The card's button: the adventure card opens its wine adventure (when one is given); the
     * other cards have no action of their own, the screen closes after it.
     */
    public void performAction(Activity activity, long wineStyleId, long userId, Long adventureId) {
        if (this == TWENTY && adventureId != null) {
            Intent intent = new Intent(activity, WineAdventureActivity.class);
            intent.putExtra("ARG_ADVENTURE_ID", adventureId.longValue());
            activity.startActivity(intent);
        }
    }
}
