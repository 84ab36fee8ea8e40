/*
 * Tests how TileSheet picks and paints frames and rejects bad ones, TileMap grids, LayerList
 * drawing order and clipping, Scroller limits and frame steps, the Registry walk order, and Log
 * output. The shared registry is cleared before and after each test.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.EngineScreenTest.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EngineSpriteTest {
	private final Registry registry = Registry.getInstance();
	private String rgb;

	@Before
	public void start() throws Exception {
		Host.start();
		rgb = strip("/engine/rgb", RED, GREEN, BLUE);
		registry.clear();
	}

	@After
	public void clear() {
		registry.clear();
	}

	private TileSheet sheet() {
		return new TileSheet(rgb, 2, 2, 6, 2, false);
	}

	@Test
	public void tileSheetPaintsTheFrameItsOrderChooses() {
		TileSheet t = sheet();
		// The order {2, 0} with current frame 1 shows frame 0, red. Placed at 1,1, the 2x2 frame
		// covers pixels 1 to 2, leaving 0,0 and 3,3 at 0, and the frame count is the order's
		// length, 2.
		t.setFrameOrder(new int[]{2, 0});
		t.setCurrentFrame(1);
		t.setPosition(1, 1);
		Image i = blank(4, 4, 0);
		t.paint(i.getGraphics());
		assertArrayEquals(new int[]{2, 0, RED, RED, 0}, new int[]{t.getFrameCount(), px(i, 0, 0), px(i, 1, 1), px(i, 2, 2), px(i, 3, 3)});
		// Without an order the index is the frame itself, so 2 is blue.
		t.setFrameOrder(null);
		t.setCurrentFrame(2);
		t.paint(i.getGraphics());
		assertEquals(BLUE, px(i, 1, 1));
	}

	@Test
	public void tileSheetRefusesFramesItDoesNotHave() {
		TileSheet t = sheet();
		// A frame 4 wide does not divide the 6-wide strip.
		assertThrows(IllegalArgumentException.class, () -> new TileSheet(rgb, 4, 2, 6, 2, false));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> t.setFrameOrder(new int[]{3}));
		assertThrows(IllegalArgumentException.class, () -> t.setFrameOrder(new int[0]));
		assertThrows(IndexOutOfBoundsException.class, () -> t.setCurrentFrame(3));
		assertThrows(IllegalArgumentException.class, () -> t.setFrames(rgb, 4, 2));
	}

	@Test
	public void tileMapPaintsItsGridOfTiles() {
		TileMap m = new TileMap(3, 2, rgb, 2, 2);
		// Tile numbers run 0 to 3, with 3 blue and 1 red, and the unset tile at column 1, row 0
		// leaves pixel 3,1 at 0. Placed at 1,1, tile 2,1 lands at 1 + 4, 1 + 2 = 5,3.
		m.setTile(0, 0, 3);
		m.setTile(2, 1, 1);
		m.setPosition(1, 1);
		Image i = blank(8, 6, 0);
		m.paint(i.getGraphics());
		assertArrayEquals(new int[]{BLUE, RED, 0}, new int[]{px(i, 1, 1), px(i, 5, 3), px(i, 3, 1)});
		assertThrows(IndexOutOfBoundsException.class, () -> m.setTile(3, 0, 1));
		assertThrows(IndexOutOfBoundsException.class, () -> m.setTile(0, 0, 4));
		assertThrows(IndexOutOfBoundsException.class, () -> m.setTile(0, 0, -1));
		assertThrows(IllegalArgumentException.class, () -> new TileMap(1, 1, rgb, 4, 2));
	}

	@Test
	public void layerListPaintsTheFirstItemOnTopInsideTheClip() {
		TileSheet red = sheet(), blue = sheet();
		blue.setCurrentFrame(2);
		LayerList l = new LayerList();
		l.addItem(red);
		l.addItem(blue);
		Image i = blank(4, 4, 0);
		Graphics g = i.getGraphics();
		g.setClip(0, 0, 1, 1);
		l.paint(g, 0, 0);
		// The first item, red, covers blue at 0,0; the 1x1 clip keeps 1,1 unpainted and is still 1
		// wide afterwards.
		assertArrayEquals(new int[]{RED, 0, 1}, new int[]{px(i, 0, 0), px(i, 1, 1), g.getClipWidth()});
		l.addItem(red);
		g.setClip(0, 0, 4, 4);
		l.paint(g, 0, 0);
		// With red added again, blue shows at 1,1, so red is no longer drawn first.
		assertEquals(BLUE, px(i, 1, 1));
		i = blank(4, 4, 0);
		l.paint(i.getGraphics(), 1, 1);
		// The offset 1,1 shifts the layers up and left by a pixel.
		assertArrayEquals(new int[]{BLUE, 0}, new int[]{px(i, 0, 0), px(i, 1, 1)});
		assertThrows(NullPointerException.class, () -> l.addItem(null));
	}

	@Test
	public void scrollerStepsWithinItsLimitsAndAdvancesEveryPeriod() {
		Scroller s = new Scroller(rgb, 2, 2);
		s.setLimitX(7);
		s.setLimitY(5);
		for (int n = 0; n < 4; n++) {
			s.scrollRight();
			s.scrollDown();
		}
		// Steps stop at the limits less the 2-pixel frame, 7 - 2 = 5 and 5 - 2 = 3, and scrolling
		// back stops at 0.
		assertArrayEquals(new int[]{5, 3}, new int[]{s.getX(), s.getY()});
		for (int n = 0; n < 4; n++) {
			s.scrollLeft();
			s.scrollUp();
		}
		assertArrayEquals(new int[]{0, 0}, new int[]{s.getX(), s.getY()});
		s.updateScroll();
		// The first updateScroll steps the frame; the next step takes five more.
		assertEquals(1, s.getCurrentFrame());
		for (int n = 0; n < 5; n++) {
			s.updateScroll();
		}
		assertEquals(2, s.getCurrentFrame());
	}

	private AnimatedFrame add(AnimatedFrame sprite, String id) {
		sprite.setId(id);
		registry.add(sprite);
		return sprite;
	}

	@Test
	public void walksTheBombsThenTheFireballs() {
		AnimatedFrame fire = add(new Indicator(EngineWidgetTest.FIRE, 12, 12), "f");
		String bomb = "/res/game/images/bombs/dinamyte.png";
		add(new Controller(bomb, 32, 32, new EventAdapter()), "a");
		AnimatedFrame b = add(new Controller(bomb, 32, 32, new EventAdapter()), "b");
		Enumeration e = registry.elements();
		// The fireball, added first, comes last because bombs are walked before fireballs.
		assertTrue(e.nextElement() instanceof Controller && e.nextElement() instanceof Controller);
		assertSame(fire, e.nextElement());
		assertFalse(e.hasMoreElements());
		registry.remove("a");
		registry.remove("f");
		e = registry.elements();
		assertSame(b, e.nextElement());
		assertThrows(NoSuchElementException.class, e::nextElement);
	}

	@Test
	public void logPrintsTheMessageWithItsThread() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Standard output is captured here and put back in finally.
		System.setOut(new PrintStream(bytes, true));
		try {
			Log.print("hello");
		} finally {
			System.setOut(out);
		}
		assertTrue(bytes.toString().contains("EFW > hello @(" + Thread.currentThread() + ")"));
	}
}
