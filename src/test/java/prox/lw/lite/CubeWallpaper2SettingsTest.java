/*
 * Drives the settings screen under Robolectric through Start's helpers and reads back the shared
 * preferences file lw_3d_box_lite that the screen writes. Tapping a style entry stores its key
 * under "wallpaper" and shows an "Ok" toast. Tapping the rate entry opens the lite app's store
 * page, sets "golos", and removes that entry from every later opening of the screen.
 */
package prox.lw.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CubeWallpaper2SettingsTest {
    /**
     * Must name the same file and mode that the app uses, or the assertions read an empty file.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lw_3d_box_lite", Context.MODE_PRIVATE);
    }

    /** Taps the entry and returns the page that it opened. */
    private static String pageOpenedBy(String key) {
        CubeWallpaper2Settings settings = Start.openSettings();
        Start.tap(settings, key);
        // Taken from the activity's shadow, because under Robolectric nothing is started and the
        // intent is only recorded.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void listsTheStylesAndStoresTheTappedOne() {
        CubeWallpaper2Settings settings = Start.openSettings();
        // Seven entries while the rate entry is still shown; compare with six once "golos" is set.
        assertEquals(7, settings.getListView().getAdapter().getCount());
        Start.tap(settings, "liquid_spiral");
        assertEquals("liquid_spiral", prefs().getString("wallpaper", null));
        assertEquals("Ok", ShadowToast.getTextOfLatestToast());
        // Clearing the latest toast makes the next assertion prove that the second tap raised its
        // own "Ok", not the first one.
        ShadowToast.reset();
        Start.tap(settings, "object_315");
        assertEquals("object_315", prefs().getString("wallpaper", null));
        assertEquals("Ok", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateEntryOpensTheAppPageAndIsGoneNextTime() {
        assertEquals("https://play.google.com/store/apps/details?id=prox.lw.lite", pageOpenedBy("this_app_page_go"));
        assertEquals("1", prefs().getString("golos", null));
        CubeWallpaper2Settings again = Start.openSettings();
        assertNull(again.findPreference("this_app_page_go"));
        // Seven minus the removed rate entry gives six.
        assertEquals(6, again.getListView().getAdapter().getCount());
    }

    @Test
    public void proEntryOpensTheProPage() {
        assertEquals("https://play.google.com/store/apps/details?id=prox.lw.pro", pageOpenedBy("pro_app_page_go"));
    }
}
