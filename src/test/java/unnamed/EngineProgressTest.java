/*
 * Paints ProgressBar and ProgressWidget onto 240x320 images and checks pixels for segments,
 * gradients, fill modes, shapes and image-based fills.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.EngineScreenTest.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class EngineProgressTest {

	@Before
	public void start() throws Exception {
		Host.start();
	}

	@Test
	public void progressBarFillsItsSegmentWithAGradient() {
		ProgressBar bar = new ProgressBar("p");
		bar.setSize(10, 20);
		bar.setTextColor(0);
		bar.setSegmentCount(4);
		bar.setSegmentIndex(1);
		Image i = draw(bar, 0);
		// With four segments over a height of 20, index 1 starts at row 20 / 4 = 5, so row 4 is
		// still 0.
		assertArrayEquals(new int[]{0, 0x191919, 0xFFFFFF, 0},
			new int[]{px(i, 0, 4), px(i, 0, 5), px(i, 9, 10), px(i, 9, 11)});
		bar.resetGradient(0);
		bar.setBackColor(0);
		i = draw(bar, 0);
		assertArrayEquals(new int[]{0xF0F0F0, 0xC8C8C8}, new int[]{px(i, 0, 4), px(i, 9, 7)});
	}

	@Test
	public void barFillsByEachFillMode() {
		ProgressWidget p = new ProgressWidget("p");
		p.setProgress(50);
		// Each row holds a fill mode and the colours expected at 2,2 and 49,7. At progress 50 the
		// fill ends before x 50, and the border is white at 0,0 with 0 just inside it at 1,1.
		int[][] expected = {{100, 0xFFFFFF, 0xFFFFFF}, {101, 0xE57F7F, 0xE57F7F}, {102, 0xCC0000, 0xE47C7C}};
		for (int[] e : expected) {
			p.setFillMode(e[0]);
			Image i = draw(p, 0x808080);
			assertArrayEquals(new int[]{0xFFFFFF, 0, e[1], e[2], 0},
				new int[]{px(i, 0, 0), px(i, 1, 1), px(i, 2, 2), px(i, 49, 7), px(i, 50, 5)});
		}
	}

	@Test
	public void pieAndRingFillByProgress() {
		ProgressWidget p = new ProgressWidget("p");
		p.setSize(40, 40);
		p.setProgress(100);
		p.setShape(12);
		// At full progress the first shape colours its centre, while the second leaves its centre
		// at 0 and colours a point near its left edge.
		assertEquals(0xFFFFFF, px(draw(p, 0x808080), 20, 20));
		p.setShape(13);
		Image i = draw(p, 0x808080);
		assertArrayEquals(new int[]{0, 0xFFFFFF}, new int[]{px(i, 20, 20), px(i, 2, 20)});
	}

	@Test
	public void imagesShowTheFrameOrTheFilledPartForTheProgress() {
		ProgressWidget p = new ProgressWidget("p");
		p.setShape(10);
		p.setBackground(new TileSheet(strip("/engine/rgb", RED, GREEN, BLUE), 2, 2, 6, 2, false));
		p.setProgress(50);
		// Progress 50 picks the middle of the three background frames, green.
		assertEquals(GREEN, px(draw(p, 0), 0, 0));
		p = new ProgressWidget("p");
		p.setForeground(new TileSheet(EngineWidgetTest.FIRE, 12, 12, false));
		p.setSize(100, 10);
		p.setProgress(50);
		Image i = draw(p, 0);
		// The foreground covers x up to 49 of the 100 width for progress 50.
		assertArrayEquals(new int[]{0xFFA000, 0xFFA000, 0}, new int[]{px(i, 2, 2), px(i, 49, 7), px(i, 50, 5)});
	}
}
