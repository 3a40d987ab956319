/*
 * Checks three things about discover entries. Each card item gets its own id. A food pairing entry
 * takes its name and an https picture from the bound Food. withHttpsScheme rewrites addresses as
 * shown.
 */
package app.discover

import android.app.Application
import com.soltator.databasemanager.vivinomodels.Food
import com.soltator.jsonModels.SectionType
import model.withHttpsScheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Discover entries: their ids, how an entry takes its title and picture from its data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiscoverEntryTest {

    @Test
    fun everyEntryGetsItsOwnId() {
        val first = PillCardHolder.PillCardItem()
        val second = FullWidthCardHolder.FullWidthCardItem()
        // Items of two different holders get different ids, and id mirrors itemId.
        assertNotEquals(first.itemId, second.itemId)
        assertEquals(first.itemId, first.id)
    }

    @Test
    fun foodEntryTakesNameAndHttpsPicture() {
        val item = PillCardHolder.PillCardItem().apply { sectionType = SectionType.FOOD_PAIRING }
        // The scheme-relative picture address comes out with https in front.
        item.bind(null, Food(4L, "Beef", "//images.example/beef.jpg"))

        assertEquals("Beef", item.title)
        assertEquals("https://images.example/beef.jpg", item.imageUri.toString())
    }

    @Test
    fun addressesAreForcedToHttps() {
        assertEquals("https://host/a.jpg", "http://host/a.jpg".withHttpsScheme())
        assertEquals("https://host/a.jpg", "//host/a.jpg".withHttpsScheme())
        // Other schemes are kept, and a blank string gives null.
        assertEquals("content://x/1", "content://x/1".withHttpsScheme())
        assertNull(" ".withHttpsScheme())
    }
}
