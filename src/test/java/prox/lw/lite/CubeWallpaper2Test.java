/*
 * Checks the live wallpaper engine under Robolectric. Each test stores a style key in
 * lw_3d_box_lite, then builds and shows the engine through Start, and reads the drawn frames from
 * the shadow canvas's description. The engine's fields Animation, mWhen and mMovie are read
 * directly. Looping is checked by advancing the main looper. A style tapped in the settings while
 * an engine is running must reach that engine.
 */
package prox.lw.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.service.wallpaper.WallpaperService;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CubeWallpaper2Test {
    /**
     * commit() writes synchronously, so the value is in place before the next engine or assertion
     * reads it.
     */
    private static void store(String style) {
        RuntimeEnvironment.getApplication().getSharedPreferences("lw_3d_box_lite", Context.MODE_PRIVATE)
                .edit().putString("wallpaper", style).commit();
    }

    private static Movie movie(CubeWallpaper2.MovieEngine engine) {
        return getField(engine, "mMovie");
    }

    /**
     * Counts the bitmap draws: "x Bitmap a Bitmap b" splits into three parts, giving two frames.
     */
    private static int frames(Canvas canvas) {
        return shadowOf(canvas).getDescription().split("Bitmap").length - 1;
    }

    @Test
    public void startsWithTheStoredStyle() throws Exception {
        // As the wallpaper picker finds the service and its settings.
        Context app = RuntimeEnvironment.getApplication();
        // Builds the picker's view of the first service that answers the wallpaper interface, so
        // the manifest entry and its settings activity are checked.
        WallpaperInfo info = new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0));
        assertEquals(CubeWallpaper2.class.getName(), info.getServiceName());
        assertEquals(CubeWallpaper2Settings.class.getName(), info.getSettingsActivity());
        store("bubbles");
        CubeWallpaper2.MovieEngine engine = Start.createEngine();
        assertEquals(R.raw.bubbles, engine.Animation);
        assertEquals(50, movie(engine).width());
    }

    @Test
    public void drawsCentredAndLoopingWhileVisibleAndStopsWhenHidden() {
        store("object_315");
        CubeWallpaper2.MovieEngine engine = Start.createEngine();
        Canvas canvas = Start.show(engine);
        // -16777216 is opaque black (0xFF000000). The 30x60 frame is centred on 720x1280 at
        // ((720-30)/2, (1280-60)/2) = (345, 610).
        assertTrue(shadowOf(canvas).getDescription().startsWith("draw color -16777216\nBitmap (30 x 60) at (345,610)"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Two draws come from show itself and 25 more come in 500 ms, which is one every 20 ms.
        assertEquals(2 + 25, frames(canvas));
        // The clock wraps at the 400 ms length of the movie, so 500 ms leaves 100.
        assertEquals(500 % 400, engine.mWhen);
        // Cleared by hand because show set it true and Robolectric does not report visibility
        // itself.
        setField(engine, "mReportedVisible", false);
        engine.onVisibilityChanged(false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The count stays at 27, so no frame is drawn once the engine is hidden.
        assertEquals(2 + 25, frames(canvas));
    }

    @Test
    public void followsTheStyleTappedInTheSettingsFromItsFirstFrame() {
        CubeWallpaper2.MovieEngine engine = Start.createEngine();
        Canvas canvas = Start.show(engine);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Start.tap(Start.openSettings(), "bubbles");
        assertEquals(R.raw.bubbles, engine.Animation);
        // -1 marks a restart, so the first frame after the tap is drawn at time 0.
        assertEquals(-1, engine.mWhen);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals(0, engine.mWhen);
        // The 50x50 bubbles frame is centred at ((720-50)/2, (1280-50)/2) = (335, 615).
        assertTrue(shadowOf(canvas).getDescription().endsWith("Bitmap (50 x 50) at (335,615)"));
        // A key with no matching style is ignored, and the bubbles movie stays loaded.
        store("no_such_style");
        assertEquals(R.raw.bubbles, engine.Animation);
        assertEquals(50, movie(engine).width());
    }

    @Test
    public void zeroDurationMovieIsReplacedByItsMini() {
        CubeWallpaper2.MovieEngine engine = Start.createEngine();
        // With nothing stored, the default is d_development, yet the movie loaded is 40 px wide
        // and lasts 400 ms.
        assertEquals(R.raw.d_development, engine.Animation);
        assertEquals(40, movie(engine).width());
        assertEquals(400, movie(engine).duration());
    }
}
