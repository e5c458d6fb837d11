package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The blur rules that the editor's blur job rests on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurUtilTest {

    /** Ten columns: five black, then five white. */
    static Bitmap edge() {
        int[] pixels = new int[10 * 4];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % 10 < 5 ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 10, 4, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void radiusZeroCopiesThePixelsIntoANewBitmap() {
        Bitmap source = edge();
        Bitmap copy = BlurUtil.blur(source, 0);
        assertNotSame(source, copy);
        for (int x = 0; x < 10; x++) {
            assertEquals(source.getPixel(x, 2), copy.getPixel(x, 2));
        }
    }

    @Test
    public void largerRadiusSmoothsTheEdgeFurtherAndLeavesTheSource() {
        Bitmap source = edge();
        Bitmap soft = BlurUtil.blur(source, 1);
        Bitmap softer = BlurUtil.blur(source, 3);

        // Radius 1 averages three columns: 0, 0, 255 next to the edge.
        assertEquals(0xFF555555, soft.getPixel(4, 2));
        assertEquals(Color.BLACK, soft.getPixel(0, 2));
        assertTrue(Color.red(softer.getPixel(3, 2)) > Color.red(soft.getPixel(3, 2)));
        // The border repeats at the edges, so a uniform row end stays as it was.
        assertEquals(Color.WHITE, softer.getPixel(9, 0));
        assertEquals(Color.BLACK, source.getPixel(4, 2));
    }
}
