/*
 * Sorts lists with two of the app's comparators and checks the order. Menu scan matches go in
 * reading order by rectangle, top line first and left to right within a line, with a
 * rectangle-less match last. Users go by alias regardless of case, with an alias-less user last.
 */
package sorting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.jsonModels.MenuScanMatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric supplies a working android.graphics.Rect, which the menu matches need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComparatorsTest {

    private static MenuScanMatch match(String text, Rect rect) {
        MenuScanMatch match = new MenuScanMatch();
        match.setText(text);
        match.setRect(rect);
        return match;
    }

    @Test
    public void menuMatchesSortInReadingOrderWithoutRectLast() {
        List<MenuScanMatch> matches = new ArrayList<>(Arrays.asList(
                match("none", null),
                match("second line right", new Rect(200, 50, 300, 60)),
                match("first line", new Rect(10, 10, 100, 20)),
                match("second line left", new Rect(10, 50, 100, 60))));
        // Both second-line rects have top 50, so their order comes from the left edges 10 and 200;
        // the null-rect match, listed first, must move to the end.
        Collections.sort(matches, new RectComparator(3));
        assertEquals("first line", matches.get(0).getText());
        assertEquals("second line left", matches.get(1).getText());
        assertEquals("second line right", matches.get(2).getText());
        assertEquals("none", matches.get(3).getText());
    }

    @Test
    public void usersSortByAliasIgnoringCase() {
        User anna = new User();
        anna.setAlias("anna");
        User bo = new User();
        bo.setAlias("Bo");
        User nameless = new User();
        List<User> users = new ArrayList<>(Arrays.asList(bo, nameless, anna));
        Collections.sort(users, new CartComparator(2));
        // anna before Bo shows that case is ignored, since a plain String comparison would put
        // upper-case B first; the user with no alias comes last.
        assertEquals(Arrays.asList(anna, bo, nameless), users);
    }
}
