/*
 * Tests ActivityHelper's highlight building for a vintage and its conversion of a rank into a
 * percent. A helper builds RankingItems from a rank and a total. The main case puts several
 * rankings into a VintageRanking and expects only the world one to give a highlight, with text
 * formatted from its percent.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import com.soltator.databasemanager.othermodels.RankingItem;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageRanking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Vintage highlights: only rankings in the top 10 percent become highlights. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityHelperTest {
    private static RankingItem rank(int rank, int total) {
        RankingItem item = new RankingItem();
        item.rank = rank;
        item.total = total;
        return item;
    }

    @Test
    public void aTopWorldRankingIsTheOnlyHighlightWhenTheOthersAreLowOrUnnamed() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        Vintage vintage = new Vintage();
        // World: 3 of 200 is top 2 %. Country: 50 of 100 is not a highlight. The winery ranking is
        // top 20 % and would need the winery's name anyway.
        vintage.setVintageRanking(new VintageRanking(7L, rank(3, 200), rank(50, 100), null, rank(1, 5)));

        List<ActivityHelper.HighlightItem> highlights = ActivityHelper.buildHighlights(resources, vintage, null);

        assertEquals(1, highlights.size());
        // The expected text uses the percent 2 that percent() gives for 3 of 200.
        assertEquals(resources.getString(com.soltator.views.R.string.highlights_top_rated_global, 2), highlights.get(0).text);
    }

    @Test
    public void aVintageWithoutRankingHasNoHighlights() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();

        // A fresh Vintage has no ranking set; buildItems must give an empty list rather than fail
        // on the missing ranking.
        assertTrue(ActivityHelper.buildItems(resources, new Vintage(), null).isEmpty());
    }

    @Test
    public void percentsStayBetweenOneAndNinetyNine() {
        // 1 of 500 is 0.2 %, yet the result is 1, so small shares are raised to 1. 3 of 200 is 1.5
        // % and gives 2. 995 of 1000 is 99.5 % but gives 99, so results never reach 100.
        assertEquals(1, ActivityHelper.percent(rank(1, 500)));
        assertEquals(2, ActivityHelper.percent(rank(3, 200)));
        assertEquals(99, ActivityHelper.percent(rank(995, 1000)));
    }
}
