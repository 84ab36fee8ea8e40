/*
 * Paints widgets onto fresh images and checks their pixels and state: button colours, text
 * alignment and images, cycling labels, speech bubbles, wrapped text labels, image sprites,
 * message labels that take no focus, and the virtual keyboard. The locked rule keeps the game
 * canvas from painting during each test.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.EngineScreenTest.*;

import javax.microedition.lcdui.Image;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class EngineWidgetTest {
	static final String ON = "/res/game/images/levelSelect/button_on.png";
	static final String OFF = "/res/game/images/levelSelect/button_off.png";
	static final String FIRE = "/res/game/images/bombs/fireball.png";

	@Rule
	public final TestRule lock = locked();

	@Test
	public void buttonDrawsNormalSelectedAndDisabled() {
		Button b = button("b", 30, 20);
		b.setSelectedBackColor(GREEN);
		assertEquals(RED, px(draw(b, 0), 15, 10));
		b.setSelected(true);
		assertEquals(GREEN, px(draw(b, 0), 15, 10));
		b.setSelected(false);
		b.setEnabled(false);
		b.setSelected(true);
		// A disabled button draws 0x3C3C3C even while selected.
		assertEquals(0x3C3C3C, px(draw(b, 0), 15, 10));
	}

	@Test
	public void buttonAlignsItsTextAndReadsItByKey() {
		Button b = button("t", 30, 20);
		b.setBackColor(0);
		b.setText("A");
		b.setPaddingX(2);
		// The A glyph is 7 wide: with padding 2 it starts at 2 on the left, at 30 - 2 - 7 = 21 on
		// the right, and at (30 - 7) / 2 = 11 when centred.
		int[] left = {2, 21, 11};
		for (int a = 0; a < 3; a++) {
			b.setAlignment(a);
			Image i = draw(b, 0);
			int x = left[a];
			assertArrayEquals(new int[]{0xFFFFFF, 0xFFFFFF, 0, 0}, new int[]{px(i, x, 4), px(i, x + 6, 14), px(i, x - 1, 9), px(i, x + 7, 9)});
		}
		b.setTextKey("levelComplete", false);
		assertEquals("Level complete", b.getText());
	}

	@Test
	public void buttonDrawsItsImages() {
		Button b = new Button("i");
		b.setBackground(new TileSheet(ON));
		b.setForeground(new TileSheet(FIRE, 12, 12, false));
		b.setSelectedImage(new TileSheet(OFF));
		b.setLocation(0, 0);
		Image i = draw(b, 0);
		assertEquals(0x28A03C, px(i, 13, 14));
		assertEquals(0xFFA000, px(i, 14, 8));
		assertEquals(0xFFA000, px(i, 25, 19));
		b.setSelected(true);
		assertEquals(0x464646, px(draw(b, 0), 20, 14));
		b.setBackground(null);
		// Without the background, the width falls back to the 12-wide foreground frame.
		assertEquals(12, b.getWidth());
		b.setForeground(null);
	}

	@Test
	public void cyclingLabelCyclesTextsAndFramesOnFocus() {
		CyclingLabel l = new CyclingLabel("c");
		l.setTexts(new String[]{"level", "x"}, true);
		l.setText("Go");
		// The key level reads as Level, while x has no entry and stays as is; each gain of focus
		// moves to the next text and wraps back to the first.
		assertEquals("Go Level", l.getText());
		l.setFocused(true);
		assertEquals("Go x", l.getText());
		l.setFocused(false);
		l.setFocused(true);
		assertEquals("Go Level", l.getText());
		TileSheet[] frames = {new TileSheet(ON), new TileSheet(OFF)};
		l = new CyclingLabel("f");
		l.setTexts(new String[]{"a"}, false);
		l.setFrames(frames);
		l.setFocused(true);
		// Gaining focus moves the selected image on to the second frame.
		assertSame(frames[1], l.getSelectedImage());
	}

	@Test
	public void speechBubbleShowsWhenSelectedOnTheSideAwayFromTheEdge() {
		SpeechBubble s = new SpeechBubble("s");
		s.setSize(30, 20);
		s.setText("Hi");
		s.setLocation(10, 10);
		// Unselected, the bubble is not drawn and 14,44 stays white.
		assertEquals(0xFFFFFF, px(draw(s, 0xFFFFFF), 14, 44));
		s.setSelected(true);
		Image i = draw(s, 0xFFFFFF);
		assertEquals(RED, px(i, 10, 10));
		assertEquals(0, px(i, 14, 44));
		// Near the bottom-right corner the bubble is drawn on the other side, and the old spot
		// stays white.
		s.setLocation(200, 280);
		i = draw(s, 0xFFFFFF);
		assertEquals(0, px(i, 226, 267));
		assertEquals(0xFFFFFF, px(i, 14, 44));
	}

	@Test
	public void textLabelCentresShortTextAndWrapsLongText() {
		TextLabel t = new TextLabel("t");
		t.setSize(30, 40);
		t.setBackColor(0);
		t.setText("AB CD EF");
		Image i = draw(t, 0);
		for (int y = 14; y < 40; y += 11) {
			assertEquals(0xFFFFFF, px(i, 2, y));
			assertEquals(0, px(i, 15, y));
		}
		t.setText("AB");
		i = draw(t, 0);
		// Short text is centred: its first lit pixel is at 8,14.
		assertEquals(0xFFFFFF, px(i, 8, 14));
		assertEquals(0, px(i, 7, 14));
		assertEquals(0, px(i, 8, 13));
	}

	@Test
	public void imageSpriteCentresOneImageOrTilesIt() {
		String q = strip("/engine/quad", RED, BLUE);
		ImageSprite one = new ImageSprite("o", q);
		one.setSize(8, 4);
		one.setBorderWidth(0);
		Image i = draw(one, 0);
		// The 4x2 strip is centred in 8x4, at x 2 to 5 and y 1 to 2.
		assertArrayEquals(new int[]{0, RED, BLUE}, new int[]{px(i, 1, 1), px(i, 2, 1), px(i, 4, 2)});
		// Tiled over 5x5, the strip repeats, and 5,5 lies outside.
		i = draw(new ImageSprite("t", q, 5, 5), 0);
		assertArrayEquals(new int[]{RED, BLUE, RED, RED, 0},
			new int[]{px(i, 0, 0), px(i, 2, 0), px(i, 1, 2), px(i, 4, 4), px(i, 5, 5)});
	}

	@Test
	public void messageLabelShowsItsTextAndTakesNoFocus() {
		MessageLabel m = new MessageLabel("m", "level");
		Button b = button("b", 20, 10);
		Screen s = screen(new Screen("s"), 2, 50, m, b);
		// MessageLabel ignores setFocused, so after the key only the button reports focus.
		s.handleKey(224);
		assertEquals("Level", m.getText());
		assertTrue(b.isFocused() && !m.isFocused());
	}

	@Test
	public void virtualKeyboardTypesOncePressed() {
		VirtualKeyboard k = new VirtualKeyboard("k");
		k.setSize(145, 0);
		Screen s = screen(new Screen("s"), 2, 300, k);
		assertTrue(k.isFocused());
		s.handleKey(224);
		s.handleKey(225);
		assertTrue(k.isCursorVisible());
		int[] keys = {224, 225, 222, 225, 221, 223, 223, 223, 225, 224, 225, 224};
		for (int key : keys) {
			s.handleKey(key);
		}
		assertEquals("B", k.getText());
		assertFalse(k.isCursorVisible());
	}

	@Test
	public void virtualKeyboardKeepsToMaxLengthAndWrapsTheCursor() {
		VirtualKeyboard k = new VirtualKeyboard("k");
		k.setSize(145, 0);
		k.setMaxLength(2);
		k.setText("Z");
		for (int n = 0; n < 3; n++) {
			k.handleKey(225);
		}
		// The text never grows past the limit of two characters.
		assertEquals("AA", k.getText());
		k.setMaxLength(3);
		k.handleKey(221);
		k.handleKey(225);
		k.setEnabled(false);
		k.handleKey(225);
		// With room for three, the next keys add a space, and once disabled the keyboard ignores
		// the press.
		assertEquals("AA ", k.getText());
	}
}
