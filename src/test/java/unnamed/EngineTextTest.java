/*
 * Tests BitmapFont glyph reading, FontRenderer drawing and measuring in several modes, scrolling,
 * state saving and the phone font, and Localizer. The renderer is shared, so its state is saved
 * before and restored after each test, and the locked rule keeps the game canvas from painting
 * meanwhile.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.EngineScreenTest.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class EngineTextTest {
	private final FontRenderer fonts = FontRenderer.getInstance();
	private BitmapFont font;

	@Rule
	public final TestRule lock = locked();

	@Before
	public void start() {
		font = new BitmapFont("e", strip("/engine/font.png", RED, BLUE, GREEN), "/engine/font.txt");
		fonts.saveState();
	}

	@After
	public void restore() {
		fonts.restoreState();
	}

	@Test
	public void bitmapFontReadsEscapesAndFallsBackToQuestionMark() {
		assertArrayEquals(new int[]{2, 0, 2, 2}, (int[]) font.getGlyphs().get("B"));
		fonts.setFont(font);
		fonts.setMode(0);
		assertEquals(2, fonts.getStringWidth("\u00e9"));
		assertEquals(1, fonts.getStringWidth("z"));
	}

	@Test
	public void textRendererDrawsAndMeasuresInEachMode() {
		fonts.setFont(font);
		// Each row holds a mode, where A's first red pixel and B's first blue pixel land when
		// drawing at 1,1, and the expected width and height of AB. Modes 0 and 3 lay AB out 4 by
		// 2, and modes 5 and 6 lay it out 2 by 4.
		int[][] expected = {{0, 1, 1, 3, 1, 4, 2}, {3, 3, 1, 1, 1, 4, 2}, {5, 1, 1, 1, 3, 2, 4}, {6, 1, 3, 1, 1, 2, 4}};
		for (int[] e : expected) {
			fonts.setMode(e[0]);
			Image i = blank(8, 8, 0);
			fonts.drawString(i.getGraphics(), "AB", 1, 1);
			assertArrayEquals(new int[]{RED, RED, BLUE, BLUE, e[5], e[6]},
				new int[]{px(i, e[1], e[2]), px(i, e[1] + 1, e[2]), px(i, e[3], e[4]), px(i, e[3], e[4] + 1),
					fonts.getStringWidth("AB"), fonts.getStringHeight("AB")});
		}
	}

	@Test
	public void fontRendererDrawsScrolledAndRestoresItsState() {
		int mode = fonts.getMode();
		fonts.saveState();
		fonts.setFont(fonts.getFont("lao"));
		fonts.setMode(0);
		fonts.setScrollX(3);
		fonts.setScrollY(2);
		Image i = blank(20, 20, 0);
		fonts.drawString(i.getGraphics(), "A", 0, 0);
		// The scroll of 3,2 moves the glyph so that its first lit pixel is at 3,2.
		assertArrayEquals(new int[]{0, 0xFFFFFF, 0xFFFFFF, 0}, new int[]{px(i, 2, 2), px(i, 3, 2), px(i, 9, 12), px(i, 10, 2)});
		assertEquals(14, fonts.getStringWidth("AB"));
		// Restoring brings back the earlier mode, while the current font stays lao.
		fonts.restoreState();
		assertEquals(mode, fonts.getMode());
		assertSame(fonts.getFont("lao"), fonts.getCurrentFont());
	}

	@Test
	public void phoneFontDrawsAndMeasuresInModeTwo() {
		Font f = Font.getDefaultFont();
		fonts.setMode(2);
		assertEquals(f.stringWidth("Hi"), fonts.getStringWidth("Hi"));
		assertEquals(f.getHeight(), fonts.getStringHeight("Hi"));
		Image i = blank(f.stringWidth("W"), f.getHeight(), 0xFFFFFF);
		Graphics g = i.getGraphics();
		g.setColor(0);
		fonts.drawString(g, "W", 0, 0);
		// -16777216 is 0xFF000000, opaque black, so at least one pixel of W was drawn on the white
		// image.
		assertTrue(java.util.Arrays.toString(EngineImageTest.argb(i)).contains("-16777216"));
	}

	@Test
	public void localizerGivesTheStringOrTheKey() {
		assertEquals("Your score", Localizer.get("yourScore"));
		// A key with no entry comes back as itself.
		assertEquals("none", Localizer.get("none"));
	}
}
