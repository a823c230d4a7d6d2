// Stand-in for Android's android.graphics.Movie, which Robolectric lacks: a Robolectric shadow
// that decodes the GIF with the JDK's javax.imageio and draws its frames as Bitmaps. Only the
// members that CubeWallpaper2 calls.
package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(Movie.class)
public class ShadowMovie {
    private final List<Bitmap> frames = new ArrayList<>();
    /** Time in ms at which each frame ends. */
    private final List<Integer> ends = new ArrayList<>();
    private int time;

    @Implementation
    protected static Movie decodeStream(InputStream is) {
        try (ImageInputStream in = ImageIO.createImageInputStream(is)) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            Movie movie = Shadow.newInstanceOf(Movie.class);
            ShadowMovie shadow = Shadow.extract(movie);
            int end = 0;
            for (int i = 0; i < reader.getNumImages(true); i++) {
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i)
                        .getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode gce = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                end += gce == null ? 0 : Integer.parseInt(gce.getAttribute("delayTime")) * 10;
                BufferedImage frame = reader.read(i);
                int w = frame.getWidth(), h = frame.getHeight();
                int[] pixels = frame.getRGB(0, 0, w, h, null, 0, w);
                shadow.frames.add(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
                shadow.ends.add(end);
            }
            return shadow.frames.isEmpty() ? null : movie;
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected int duration() {
        return ends.get(ends.size() - 1);
    }

    @Implementation
    protected int width() {
        // Gives the first frame's own size, while Android's Movie reports the GIF's logical screen
        // size. The two differ when the first frame is a smaller sub-image.
        return frames.get(0).getWidth();
    }

    @Implementation
    protected int height() {
        return frames.get(0).getHeight();
    }

    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        time = relativeMilliseconds;
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        int i = 0;
        while (i < frames.size() - 1 && ends.get(i) <= time) i++;
        // Draws only the selected frame at (x, y), ignoring its offset and disposal. Android's
        // Movie composites each frame onto the earlier ones.
        canvas.drawBitmap(frames.get(i), x, y, null);
    }
}
