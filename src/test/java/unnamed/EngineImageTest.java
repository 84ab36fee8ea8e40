/*
 * Checks ImageCache loading, caching and background preloading, and the alpha, scale and rotate
 * helpers of ImageUtils.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.EngineScreenTest.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class EngineImageTest {
	private final ImageCache cache = ImageCache.getInstance();

	@Before
	public void start() throws Exception {
		Host.start();
	}

	/**
	 * Returns all pixels row by row with the alpha kept, unlike px.
	 */
	static int[] argb(Image i) {
		int[] p = new int[i.getWidth() * i.getHeight()];
		i.getRGB(p, 0, i.getWidth(), 0, 0, i.getWidth(), i.getHeight());
		return p;
	}

	@Test
	public void loadsAndCachesImagesAndSkipsMissingOnes() {
		cache.load("/res/framework/images/page.png");
		Image page = cache.get("/res/framework/images/page.png");
		assertEquals(240, page.getWidth());
		int size = cache.size();
		// A missing file adds no entry: get gives null and the size is unchanged.
		cache.load("/engine/none.png");
		assertNull(cache.get("/engine/none.png"));
		assertEquals(size, cache.size());
	}

	@Test
	public void preloadsOnAThreadThenCallsTheDisplayListener() throws Exception {
		final Thread[] by = {null};
		Callback old = cache.getDisplayListener();
		// The listener records the thread it ran on; the old listener is put back in finally so
		// later tests keep it.
		cache.setDisplayListener(() -> by[0] = Thread.currentThread());
		try {
			cache.preload(new String[]{"/res/framework/images/frontpage.png", "/engine/none.png"});
			Host.waitFor(() -> by[0] != null);
		} finally {
			cache.setDisplayListener(old);
		}
		assertNotSame(Thread.currentThread(), by[0]);
		assertEquals(200, cache.get("/res/framework/images/frontpage.png").getWidth());
	}

	@Test
	public void alphaKeepsTheColoursUnderTheNewOpacity() {
		Image a = ImageUtils.createAlphaImage(strip("/engine/two", RED, BLUE), 0x80);
		// The strip is 4x2, so index 1 lies in the red block and index 7, the last pixel of row 2,
		// in the blue one; only the alpha byte changes, to 0x80.
		assertEquals(0x80FF0000, argb(a)[1]);
		assertEquals(0x800000FF, argb(a)[7]);
	}

	@Test
	public void scaleStretchesThePixels() {
		// Doubling 4x2 to 8x4 makes each 2x2 block 4x4, with red at x 0 to 3 and blue at 4 to 7.
		Image s = ImageUtils.scaleImage(cache.get(strip("/engine/two", RED, BLUE)), 8, 4, true);
		assertArrayEquals(new int[]{8, 4, RED, RED, BLUE, BLUE},
			new int[]{s.getWidth(), s.getHeight(), px(s, 0, 0), px(s, 3, 3), px(s, 4, 0), px(s, 7, 3)});
	}

	@Test
	public void rotateTurnsThePixelsAroundTheCentre() {
		int[] p = new int[9];
		java.util.Arrays.fill(p, 0xFF0000FF);
		p[0] = 0xFFFF0000;
		Image src = Image.createRGBImage(p, 3, 3, false);
		assertArrayEquals(p, argb(ImageUtils.rotateImage(src, 0)));
		// A quarter turn moves the red top-left corner to the top right, 2,0, and a half turn
		// moves it to the bottom right, 2,2.
		assertEquals(RED, px(ImageUtils.rotateImage(src, 90), 2, 0));
		assertEquals(RED, px(ImageUtils.rotateImage(src, 180), 2, 2));
	}
}
