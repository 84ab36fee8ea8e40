/*
 * Drives AnimationPlayer through each animation type, looping, ending and pausing, then checks
 * AnimationManager frame stepping, EventDispatcher callbacks, FixedMath and FixedPointTransform.
 * Before each test the player is resumed, cleared and given a cycle length of 1000. Afterwards the
 * shared player and dispatcher are cleared, so no object outlives its test.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.EngineScreenTest.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class EngineAnimationTest {
	private final AnimationPlayer player = AnimationPlayer.getInstance();
	private String rgb;

	@Before
	public void start() throws Exception {
		Host.start();
		rgb = strip("/engine/rgb", RED, GREEN, BLUE);
		player.resume();
		player.clear();
		player.setCycleLength(1000);
		// Later update calls pass times counted from this update at 0, so update(5) is halfway for
		// an object ending at 10.
		player.update(0);
	}

	@After
	public void stop() {
		player.clear();
		EventDispatcher.getInstance().clear();
	}

	private TileSheet sheet() {
		// Gives three 2x2 frames cut from the 6x2 red, green, blue strip.
		return new TileSheet(rgb, 2, 2, 6, 2, false);
	}

	/**
	 * Fills an AnimationObject, gives it a red-blue strip as its image and registers it with the
	 * player; the trailing ints are the type's values.
	 */
	private AnimationObject add(String id, int type, int end, Animatable target, int... values) {
		AnimationObject o = new AnimationObject();
		o.id = id;
		o.type = type;
		o.endTime = end;
		o.target = target;
		o.values = values;
		o.imageKey = strip("/engine/src", RED, BLUE);
		player.addObject(o);
		return o;
	}

	@Test
	public void playsEachAnimationType() {
		TileSheet frames = sheet(), moved = sheet(), path = sheet(), sized = sheet(), hidden = sheet();
		TileSheet faded = new TileSheet(strip("/engine/a", RED)), turned = new TileSheet(strip("/engine/r", RED));
		TileSheet scaled = new TileSheet(strip("/engine/s", RED));
		sized.setPosition(10, 10);
		scaled.setPosition(0, 4);
		Graphics g = blank(40, 40, 0).getGraphics();
		add("0", 0, 10, frames);
		add("1", 1, 10, moved, 0, 0, 10, 20);
		add("2", 2, 10, path, 90, 180, 50, 50, 90, 20, 20);
		add("3", 3, 10, faded, 0, 200);
		add("4", 4, 10, turned, 0, 180);
		add("5", 5, 10, null, 0, 0xFFFFFF).graphics = g;
		Graphics once = blank(1, 1, 0).getGraphics();
		add("5once", 5, 1, null, 0x123456, 0xFFFFFF).graphics = once;
		add("6", 6, 20, sized, 4, 6);
		add("7", 7, 10, scaled, 4, 2, 8, 4);
		add("8", 8, 10, null, 0, 0, 10, 10, 10, 10, 20, 20).graphics = g;
		add("9", 9, 10, hidden, 0);
		// Time 5 is halfway for objects ending at 10: the moved sheet, going from 0,0 to 10,20,
		// reads 5,10, and the frames sheet shows its middle frame, green.
		player.update(5);
		Image i = blank(8, 8, 0);
		frames.paint(i.getGraphics());
		scaled.paint(i.getGraphics());
		assertArrayEquals(new int[]{GREEN, 5, 10, 64, 64, 8, 7, 0x666666, 5, 15, 6, 1, RED},
			new int[]{px(i, 0, 0), moved.getX(), moved.getY(), path.getX(), path.getY(), sized.getX(), sized.getY(),
				g.getColor(), g.getClipX(), g.getClipWidth(), scaled.getWidth(), scaled.getFrameCount(), px(i, 0, 6)});
		// The alpha animation runs from 0 to 200, so halfway the cached image has alpha 100;
		// likewise the 0 to 180 turn stands at 90 degrees.
		assertEquals(100, EngineImageTest.argb(ImageCache.getInstance().get("/engine/a"))[0] >>> 24);
		Image rotated = ImageUtils.rotateImage(ImageCache.getInstance().get("/engine/src"), 90);
		assertArrayEquals(EngineImageTest.argb(rotated), EngineImageTest.argb(ImageCache.getInstance().get("/engine/r")));
		assertFalse(hidden.visible);
		assertEquals(0x123456, once.getColor());
		player.update(10);
		assertArrayEquals(new int[]{10, 10}, new int[]{sized.getX(), sized.getY()});
	}

	@Test
	public void loopsOrEndsOnceTheEndIsReached() {
		TileSheet looped = sheet(), once = sheet();
		AnimationObject loop = add("l", 1, 10, looped, 0, 0, 10, 0);
		loop.loopMode = 1;
		AnimationObject one = add("o", 1, 10, once, 0, 0, 10, 0);
		// Each row holds an update time and the expected x of the looped sheet and of the one-shot
		// sheet; after its end the one-shot x stays at 9 while the looped one keeps changing.
		int[][] expected = {{5, 5, 5}, {13, 9, 9}, {14, 4, 9}};
		for (int[] e : expected) {
			player.update(e[0]);
			assertArrayEquals(new int[]{e[1], e[2]}, new int[]{looped.getX(), once.getX()});
		}
		assertTrue(loop.active && !one.active);
	}

	@Test
	public void pauseHoldsTheAnimationsUntilResumed() {
		TileSheet moved = sheet();
		add("p", 1, 10, moved, 0, 0, 10, 0);
		player.pause();
		// While paused, an update moves nothing; the same time passed after resume moves the sheet
		// to 5.
		player.update(5);
		assertEquals(0, moved.getX());
		player.resume();
		player.update(5);
		assertEquals(5, moved.getX());
	}

	@Test
	public void managerStepsFramesEveryPeriodAndTellsTheirEnd() {
		final int[] ends = {0};
		AnimationManager m = new AnimationManager() {
			void onAnimationEnd(Frame f) {
				ends[0]++;
			}
		};
		AnimatedFrame f = new AnimatedFrame(EngineWidgetTest.FIRE, 12, 12);
		f.setId("f");
		m.addFrame(f);
		for (int n = 0; n < 21; n++) {
			m.update();
		}
		// After 21 updates the frame is 11 and one end has been reported; once the frame is
		// removed, an update leaves it as it was.
		assertArrayEquals(new int[]{11, 1}, new int[]{f.getCurrentFrame(), ends[0]});
		m.removeFrame("f");
		m.update();
		assertEquals(11, f.getCurrentFrame());
	}

	@Test
	public void dispatcherTellsTheBombItsAnimationEnded() {
		final Controller[] told = {null};
		Controller c = new Controller("/res/game/images/bombs/dinamyte.png", 32, 32, new EventAdapter() {
			public void onUpdate(Controller source) {
				told[0] = source;
			}
		});
		c.setId("engine-bomb");
		c.activate();
		EventDispatcher.getInstance().addFrame(c);
		EventDispatcher.getInstance().update();
		EventDispatcher.getInstance().update();
		// The bomb is told only on the third update.
		assertNull(told[0]);
		EventDispatcher.getInstance().update();
		assertSame(c, told[0]);
	}

	@Test
	public void fixedMathComputesInQ15_16() {
		// Values carry 16 fraction bits: 2.0 times 3.0 is 6 << 16, 1.0 over 4.0 is 16384, and
		// toInt of -3.0 is -3.
		assertArrayEquals(new int[]{6 << 16, 16384, -3},
			new int[]{FixedMath.multiply(2 << 16, 3 << 16), FixedMath.divide(1 << 16, 4 << 16), FixedMath.toInt(-3 << 16)});
		// Each row holds an input and its expected sine and cosine, each allowed to be off by
		// 1000, about 0.015.
		int[][] sinCos = {{34314, 32768, 56756}, {205887, 0, -65536}, {343145, -56756, 32768}};
		for (int[] e : sinCos) {
			assertEquals(e[1], FixedMath.sin(e[0]), 1000);
			assertEquals(e[2], FixedMath.cos(e[0]), 1000);
		}
		assertEquals(205887, FixedMath.scaleByConstant(180 << 16), 200);
	}

	@Test
	public void transformGivesPointsOnATurnedEllipse() {
		FixedPointTransform t = new FixedPointTransform();
		t.setOrigin(50, 50);
		t.setScale(40, 20);
		// With origin 50,50 and radii 40 and 20, angle 0 gives x 50 + 40 = 90, and angle 90 gives
		// the upper point, y 50 - 20 = 30.
		assertArrayEquals(new int[]{90, 50, 50, 30}, new int[]{t.transformX(0), t.transformY(0), t.transformX(90), t.transformY(90)});
		t.setAngle(90);
		// Turning the ellipse by 90 moves the angle-0 point to the top, at y 50 - 40 = 10.
		assertArrayEquals(new int[]{50, 10}, new int[]{t.transformX(0), t.transformY(0)});
		t.setAngle(0);
		assertArrayEquals(new int[]{10, 69}, new int[]{t.transformX(180), t.transformY(270)});
	}
}
