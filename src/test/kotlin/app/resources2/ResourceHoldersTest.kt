package app.resources2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class ResourceHoldersTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun holdersResolveStringsPluralsColoursAndStyledAttributes() {
        assertTrue(context.getString(StringResources.checklistTitle).isNotBlank())
        assertEquals("day", context.resources.getQuantityString(QuantityResources.days, 1))
        assertEquals("days", context.resources.getQuantityString(QuantityResources.days, 3))
        assertEquals(0xFF, context.getColor(ColorResources.checkGREEN) ushr 24)

        // As HomeScreenBasicBanner reads its attributes: the holder's array and index.
        val textAttr = AttrIdTable.bannerAttrs[AttrIdTable.spareCounter]
        val attrs = Robolectric.buildAttributeSet().addAttribute(textAttr, "Save the date").build()
        val typed = context.obtainStyledAttributes(attrs, AttrIdTable.bannerAttrs, 0, 0)
        assertEquals("Save the date", typed.getString(AttrIdTable.spareCounter))
        typed.recycle()
    }
}
