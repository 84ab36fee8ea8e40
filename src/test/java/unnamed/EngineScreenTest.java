/*
 * Holds the helpers that the other engine tests import statically: the colours, pixel reads, blank
 * canvases, generated strips, buttons and laid-out screens. It also tests Screen itself: where
 * each Highlight mode places widgets, how keys and the pointer move focus and press buttons,
 * viewport scrolling, listener ticks while shown, and a small menu.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

public class EngineScreenTest {
	/**
	 * These colours have no alpha byte, so they compare directly with px, which masks it off.
	 */
	static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF;

	@Before
	public void start() throws Exception {
		Host.start();
	}

	// runs a test while the game's canvas does not paint, as both use FontRenderer
	static TestRule locked() {
		// Wraps each test in a block synchronized on the game canvas.
		return (base, d) -> new Statement() {
			public void evaluate() throws Throwable {
				synchronized (Host.start().getUserCanvas()) {
					base.evaluate();
				}
			}
		};
	}

	static int px(Image i, int x, int y) {
		int[] a = new int[1];
		i.getRGB(a, 0, 1, x, y, 1, 1);
		// Keeps only the RGB part, so an opaque red 0xFFFF0000 reads as 0xFF0000.
		return a[0] & 0xFFFFFF;
	}

	static Image blank(int w, int h, int color) {
		Image i = Image.createImage(w, h);
		Graphics g = i.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		return i;
	}

	static Image draw(Widget w, int color) {
		Image i = blank(240, 320, color);
		w.paint(i.getGraphics());
		return i;
	}

	// an image of 2x2 blocks side by side, one a colour
	static String strip(String key, int... colors) {
		int[] argb = new int[colors.length * 8];
		for (int i = 0; i < argb.length; i++) {
			// For n colours the image is 2n wide and 2 high; i % 2n is the column and halving it
			// gives the block. With RED, BLUE, index 5 is column 1, red, and index 6 is column 2,
			// blue.
			argb[i] = 0xFF000000 | colors[i % (colors.length * 2) / 2];
		}
		// The image is cached under the key, and the key is returned so callers can pass it as an
		// image path.
		ImageCache.getInstance().put(key, Image.createRGBImage(argb, colors.length * 2, 2, true));
		return key;
	}

	static Button button(String name, int w, int h) {
		Button b = new Button(name);
		b.setSize(w, h);
		b.setBackColor(RED);
		return b;
	}

	static Screen screen(Screen s, int mode, int h, Widget... widgets) {
		Highlight layout = new Highlight();
		layout.setMode(mode);
		// Every screen gets a 100-wide layout starting at the top-left corner.
		layout.setBounds(0, 0, 100, h);
		s.setLayout(layout);
		for (Widget w : widgets) {
			s.add(w);
		}
		return s;
	}

	static Button[] buttons(int n, int w) {
		Button[] b = new Button[n];
		for (int i = 0; i < n; i++) {
			b[i] = button("" + i, w, 10);
		}
		return b;
	}

	@Test
	public void paintsTheWidgetsPlacedByEachLayoutMode() {
		// Each row holds a mode and the x,y of both 20x10 buttons; the pixel check below looks at
		// the centre of the second button, 10 right and 5 down.
		int[][] expected = {{2, 20, 20, 60, 20}, {3, 0, 0, 80, 0}, {4, 0, 20, 80, 20}, {5, 0, 40, 80, 40},
			{6, 0, 0, 0, 40}, {7, 40, 0, 40, 40}, {8, 80, 0, 80, 40}, {9, 0, 0, 80, 40}, {10, 80, 0, 0, 40},
			{11, 0, 0, 27, 0}};
		for (int[] e : expected) {
			Button[] b = buttons(2, 20);
			Image i = blank(100, 50, 0);
			screen(new Screen("s"), e[0], 50, b).paint(i.getGraphics());
			assertArrayEquals(new int[]{e[1], e[2], e[3], e[4]}, new int[]{b[0].getX(), b[0].getY(), b[1].getX(), b[1].getY()});
			assertEquals(RED, px(i, e[3] + 10, e[4] + 5));
		}
	}

	@Test
	public void wrapsRowsAndGridsTheirWidgets() {
		Button[] b = buttons(3, 40);
		// Three 40-wide buttons do not fit a 100-wide row, so the third drops to y 30.
		screen(new Screen("s"), 2, 50, b).paint(blank(100, 50, 0).getGraphics());
		assertArrayEquals(new int[]{6, 10, 52, 10, 30, 30},
			new int[]{b[0].getX(), b[0].getY(), b[1].getX(), b[1].getY(), b[2].getX(), b[2].getY()});
		b = buttons(4, 20);
		screen(new Screen("s"), 11, 50, b).paint(blank(100, 50, 0).getGraphics());
		assertArrayEquals(new int[]{0, 0, 27, 0, 0, 25, 27, 25}, new int[]{b[0].getX(), b[0].getY(), b[1].getX(),
			b[1].getY(), b[2].getX(), b[2].getY(), b[3].getX(), b[3].getY()});
	}

	@Test
	public void placesWidgetsAlongThePathEitherWay() {
		Highlight layout = new Highlight();
		layout.path.setOrigin(50, 50);
		layout.path.setScale(40, 20);
		// Half sizes are 10 and 5, so the angle-0 point 90,50 places a button at 80,45 and the
		// angle-90 point 50,30 places one at 40,25. The second pass swaps start and end, and the
		// order flips.
		layout.end = 90;
		for (int way = 0; way < 2; way++) {
			Screen s = new Screen("s");
			s.setLayout(layout);
			Button[] b = buttons(2, 20);
			s.add(b[0]);
			s.add(b[1]);
			s.paint(blank(100, 100, 0).getGraphics());
			assertArrayEquals(way == 0 ? new int[]{80, 45, 40, 25} : new int[]{40, 25, 80, 45},
				new int[]{b[0].getX(), b[0].getY(), b[1].getX(), b[1].getY()});
			layout.start = 90;
			layout.end = 0;
		}
	}

	@Test
	public void keysMoveTheFocusAndFirePressesTheFocusedButton() {
		final int[] runs = {0};
		Button[] b = buttons(3, 20);
		b[1].setAction(() -> runs[0]++);
		Screen s = screen(new Screen("s"), 2, 50, b);
		// The first focusable widget added takes the focus.
		assertTrue(b[0].isFocused());
		s.handleKey(224);
		assertTrue(b[1].isFocused() && !b[0].isFocused());
		s.handleKey(205);
		assertEquals(1, runs[0]);
		s.handleKey(223);
		s.handleKey(204);
		assertTrue(b[2].isFocused());
	}

	@Test
	public void focusSkipsDisabledButtonsAndFollowsTheModesDirections() {
		Button[] b = buttons(3, 20);
		b[1].setEnabled(false);
		Screen s = screen(new Screen("s"), 6, 50, b);
		s.handleKey(222);
		assertTrue(b[2].isFocused());
		s.handleKey(224);
		assertTrue(b[2].isFocused());
		s.handleKey(202);
		assertTrue(b[0].isFocused() && !b[1].isFocused());
		// A second widget named 0 is refused.
		assertThrows(RuntimeException.class, () -> s.add(button("0", 1, 1)));
	}

	@Test
	public void aScreenWithoutFocusableWidgetsPaintsAndTakesKeys() {
		for (int mode = 9; mode <= 11; mode++) {
			Screen s = screen(new Screen("e"), mode, 50);
			s.paint(blank(100, 50, 0).getGraphics());
			s.handleKey(222);
		}
	}

	@Test
	public void pointerFocusesAndPressesTheWidgetUnderIt() {
		final int[] runs = {0};
		Button[] b = buttons(2, 20);
		b[1].setAction(() -> runs[0]++);
		Screen s = screen(new Screen("s"), 3, 50, b);
		s.paint(blank(100, 50, 0).getGraphics());
		// In mode 3 the second button starts at x 80, so 85,5 lies on it.
		s.focusAt(85, 5);
		assertTrue(b[1].isFocused() && !b[0].isFocused());
		s.handleKey(223);
		assertTrue(b[0].isFocused() && !b[1].isFocused());
		s.hoverAt(85, 5);
		assertTrue(b[1].isFocused() && !b[0].isFocused());
		// The point 50,5 lies between the buttons and presses nothing; 99,9 is the second button's
		// far corner.
		s.pressAt(50, 5);
		s.pressAt(99, 9);
		assertEquals(1, runs[0]);
	}

	@Test
	public void scrollsTheFocusedButtonIntoTheViewport() {
		Button[] b = buttons(3, 20);
		Screen s = screen(new ScrollMenu("m"), 6, 300, b);
		s.setViewport(true, 100, 100);
		s.handleKey(222);
		s.handleKey(222);
		Graphics g = blank(100, 300, 0).getGraphics();
		for (int n = 0; n < 15; n++) {
			s.paint(g);
		}
		assertArrayEquals(new int[]{-204, 86}, new int[]{b[0].getY(), b[2].getY()});
	}

	@Test
	public void ticksItsListenerWhileShown() throws Exception {
		final int[] ticks = {0};
		Screen s = new Screen("t");
		s.setListener(new LevelEndScreen() {
			public void update() {
				ticks[0]++;
			}
		});
		s.show();
		Host.waitFor(() -> ticks[0] >= 2);
		s.hide();
		// After hide, a short wait lets a tick already under way finish before the count is taken;
		// the count must then not change.
		Thread.sleep(50);
		int n = ticks[0];
		Thread.sleep(300);
		assertEquals(n, ticks[0]);
	}

	@Test
	public void readmeExampleBuildsAMenu() {
		Graphics graphics = Image.createImage(240, 320).getGraphics();
		Screen menu = new Screen("menu");
		Highlight layout = new Highlight();
		layout.setMode(7); // a column, centred
		layout.setBounds(0, 40, 240, 240);
		menu.setLayout(layout);

		Button play = new Button("play");
		play.setTextKey("level", false); // "Level", from /res/strings.txt
		play.setSize(100, 24);
		play.setBackColor(0x28A03C);
		play.setSelectedBorderColor(0xFFFF78);
		play.setSelectedBorderWidth(2);
		menu.add(play);

		Button help = new Button("help");
		help.setText("Help");
		help.setSize(100, 24);
		help.setBackColor(0x464646);
		menu.add(help);

		ImageSprite page = new ImageSprite("bg", "/res/framework/images/page.png");
		page.setFocusable(false); // drawn behind, never placed or focused
		menu.add(page);

		menu.handleKeyEvent(222); // down: the focus moves to "help"
		menu.paint(graphics); // places the buttons, then draws
		// Column mode 7 centres the 100-wide buttons at x (240 - 100) / 2 = 70; play sits at the
		// top, 40, and help at the bottom, 40 + 240 - 24 = 256.
		assertArrayEquals(new int[]{70, 40, 70, 256}, new int[]{play.getX(), play.getY(), help.getX(), help.getY()});
		assertTrue(help.isFocused());
	}
}
