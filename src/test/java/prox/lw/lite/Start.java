package prox.lw.lite;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.preference.Preference;
import android.widget.ListView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app here, Robolectric in Android's place: taps the style given as -Dstyle in the
 * settings, binds the wallpaper, shows its engine on a 720x1280 surface and prints what the
 * frames drew. Not a test: mvn test leaves it out (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        String style = System.getProperty("style");
        if (style != null) tap(openSettings(), style);
        Canvas canvas = show(createEngine());
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        System.out.println(shadowOf(canvas).getDescription());
    }

    /** Opens the settings screen as the wallpaper picker does. */
    static CubeWallpaper2Settings openSettings() {
        return Robolectric.buildActivity(CubeWallpaper2Settings.class).setup().get();
    }

    static CubeWallpaper2.MovieEngine createEngine() {
        return (CubeWallpaper2.MovieEngine) Robolectric.setupService(CubeWallpaper2.class).onCreateEngine();
    }

    /** Taps the settings entry with this key, as a user does on the list. */
    static void tap(CubeWallpaper2Settings settings, String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) list.performItemClick(null, i, i);
        }
    }

    /**
     * Gives the engine what the system's window session would: a 720x1280 surface, then
     * visibility. Returns the canvas that its frames are drawn on.
     */
    static Canvas show(CubeWallpaper2.MovieEngine engine) {
        setField(engine, "mDrawingAllowed", true);
        setField(engine, "mReportedVisible", true);
        ((Rect) getField(engine.getSurfaceHolder(), "mSurfaceFrame")).set(0, 0, 720, 1280);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 720, 1280);
        engine.onVisibilityChanged(true);
        return getField(Shadow.extract(engine.getSurfaceHolder().getSurface()), "canvas");
    }
}
