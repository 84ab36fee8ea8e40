/*
 * Keeps a screen's widgets by unique name in the order they were added. The first paint after
 * construction or clear places the focusable widgets using the mode of the Highlight layout. Each
 * paint then draws every widget under clips, bracketed by saving and restoring the shared
 * FontRenderer state. Key codes, and touch coordinates through findComponentAt, move focusIndex
 * among FocusableComponent widgets; handleKey maps each direction to next or previous according to
 * the same layout mode. show starts a TickTask every 100 ms and hide cancels it. setViewport turns
 * on scrolling, and from then on each paint shifts the focusable widgets a step toward bringing
 * the focused Button into view.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import com.jarbull.efw.manager.ScreenListener;
import javax.microedition.lcdui.Graphics;

public class Screen implements Displayable {

	/**
	 * components maps a widget's name to the widget, and componentIds holds the same names in add
	 * order; add and clear update both so indexes into componentIds always resolve in components.
	 */
	private Hashtable components;
	private Vector componentIds;
	/**
	 * Stays true from the first paint until clear, so widgets added after that first paint keep
	 * whatever positions they already have.
	 */
	private boolean laidOut;

	protected final int width, height;
	private String screenId;

	/**
	 * Index into componentIds, counting every widget, not only focusable ones.
	 */
	private int focusIndex;
	/**
	 * Its mode chooses both the arrangement in paint and the key-to-direction mapping in
	 * handleKey; the constructor starts it in mode 2.
	 */
	private Highlight layout;

	int style;
	ScreenListener listener;

	private String fontName;
	private int scrollX, scrollY;

	Timer timer;

	private boolean scrolling;
	private int viewWidth, viewHeight;
	/**
	 * Speed multipliers for scrollToFocused: fastSpeed applies when the focused widget is more
	 * than half the view away, slowSpeed otherwise.
	 */
	private int fastSpeed, slowSpeed;

	/**
	 * Static, so it is shared by every screen: while true, add leaves focus where it is instead of
	 * refocusing.
	 */
	private static boolean focusLocked;

	public static void setFocusLocked(boolean b) {
		focusLocked = b;
	}

	public Screen(String screenId) {
		this(screenId, 0);
		fastSpeed = 10;
		slowSpeed = 3;
	}

	/**
	 * Screen size, font name and vertical scroll are copied from the singletons at construction,
	 * so later changes to them do not reach this screen unless set again.
	 */
	public Screen(String screenId, int style) {
		this.screenId = screenId;
		width = ScreenMetrics.getInstance().getWidth();
		height = ScreenMetrics.getInstance().getHeight();
		components = new Hashtable();
		componentIds = new Vector();
		laidOut = false;
		layout = new Highlight();
		layout.setMode(2);
		focusIndex = 0;
		fontName = FontRenderer.getInstance().getCurrentFont().getName();
		scrollX = 0;
		scrollY = FontRenderer.getInstance().getScrollY();
		fastSpeed = 10;
		slowSpeed = 3;
		this.style = style;
	}

	public final ScreenListener getListener() {
		return listener;
	}

	public final void setListener(ScreenListener l) {
		listener = l;
	}

	public final String getScreenId() {
		return screenId;
	}

	public final void setScrollY(int scrollY) {
		this.scrollY = scrollY;
	}

	public final void setScrollX(int scrollX) {
		this.scrollX = scrollX;
	}

	/**
	 * Besides storing the name for later paints, this switches the shared renderer's font
	 * immediately.
	 */
	public final void setFontName(String fontName) {
		this.fontName = fontName;
		FontRenderer.getInstance().setFont(FontRenderer.getInstance().getFont(fontName));
	}

	/**
	 * The new layout is used for placement only when laidOut is false, which means before the
	 * first paint or after clear; handleKey uses its mode at once.
	 */
	public final void setLayout(Highlight newLayout) {
		layout = newLayout;
	}

	/**
	 * focusIndex is not reset, so call setFocusIndex or add new widgets before handling keys
	 * again.
	 */
	public final void clear() {
		laidOut = false;
		components.clear();
		componentIds.removeAllElements();
	}

	public final void paint(Graphics g) {
		// Font and scroll changes below are undone by restoreState at the end, so other screens
		// see the renderer unchanged.
		FontRenderer.getInstance().saveState();
		if (fontName != null) {
			FontRenderer.getInstance().setFont(FontRenderer.getInstance().getFont(fontName));
		}
		FontRenderer.getInstance().setScrollX(scrollX);
		FontRenderer.getInstance().setScrollY(scrollY);

		if (laidOut == false) {
			// Only focusable widgets are placed; the others keep their own coordinates. v keeps
			// add order, which decides placement order in every mode.
			Vector v = new Vector();
			for (int i = 0, len = componentIds.size(); i < len; i++) {
				Widget c = (Widget) components.get(componentIds.elementAt(i));
				if (c.focusable) {
					v.addElement(c);
				}
			}
			int focusableCount = v.size();

			int totalWidth = 0;
			int maxElementHeight = 0;
			int maxElementWidth = 0;
			switch (layout.mode) {
				// placed along the layout path
				case 0:
					// With one or no focusable widgets nothing is placed. Widgets sit at evenly
					// spaced path parameters, each centred on the path point: start 0, end 100 and
					// 4 widgets give step 33 and parameters 0, 33, 66, 99.
					if (focusableCount > 1) {
						int step = (layout.end - layout.start) / (focusableCount - 1);

						for (int i = 0; i < v.size(); i++) {
							Widget widget = (Widget) v.elementAt(i);

							if (layout.start < layout.end) {

								widget.setLocation(
										layout.path.transformX(layout.start + i * step) - widget.width / 2,
										layout.path.transformY(layout.start + i * step) - widget.height / 2);
							} else {
								// When start is past end the step is negative and placement is
								// anchored at end instead of start, so the last widget lands
								// exactly on end despite truncated division.
								widget.setLocation(
										layout.path.transformX(layout.end - (v.size() - i - 1) * step) - widget.width / 2,
										layout.path.transformY(layout.end - (v.size() - i - 1) * step) - widget.height / 2);
							}


						}
					}
					break;

				// rows, wrapped when wider than the area
				case 2:
					// Summing all widths decides between a single row and wrapped rows.
					for (int i = 0; i < v.size(); i++) {
						Widget widget = (Widget) v.elementAt(i);
						totalWidth += widget.width;
					}

					if (totalWidth <= layout.areaWidth) {
						int oWidth = 0;
						for (int i = 0; i < v.size(); i++) {
							Widget c = (Widget) v.elementAt(i);
							if (v.size() < 2) {
								// A lone widget is centred in the area; with several, they are
								// packed from the left edge, each centred vertically.
								c.setLocation(layout.originX + (layout.areaWidth - c.width) / 2, layout.originY + (layout.areaHeight - c.height) / 2);
							} else {
								c.setLocation(layout.originX + oWidth, layout.originY + (layout.areaHeight - c.height) / 2);
							}
							oWidth += c.width;
						}

						if (v.size() > 1) {
							// Leftover width is split into n+1 equal gaps, and widget i moves
							// right by i+1 gaps: area 100 with widths 20, 20, 20 gives offset 10
							// and x positions 10, 40, 70.
							int offset = (layout.areaWidth - oWidth) / (v.size() + 1);
							for (int i = 0; i < v.size(); i++) {
								Widget c = (Widget) v.elementAt(i);
								c.translate(offset * (i + 1), 0);
							}
						}
					} else {
						// Wrapping flow: vec collects the current row, oWidth and oHeight track
						// the next slot, and maxheight tracks the tallest widget of the current
						// row.
						int oWidth = 0;
						int oHeight = 0;
						int maxheight = 0;

						int numRows = 1;
						Vector vec = new Vector();
						for (int i = 0; i < v.size(); i++) {
							Widget c = (Widget) v.elementAt(i);
							int rowWidth = 0;


							c.setLocation(layout.originX + oWidth, layout.originY + oHeight);


							// The test uses the position just set, so a widget that would cross
							// the right edge starts a new row instead.
							if (c.posX + c.width > layout.originX + layout.areaWidth) {
								for (int j = 0; j < vec.size(); j++) {
									Widget rowWidget = (Widget) vec.elementAt(j);
									rowWidth += rowWidget.width;
								}


								// The finished row is spread like the single row above, with its
								// own leftover split into size+1 gaps.
								int offset = (layout.areaWidth - rowWidth) / (vec.size() + 1);
								int count = 0;
								for (int j = 0; j < vec.size(); j++) {
									Widget rowWidget = (Widget) vec.elementAt(j);
									rowWidget.translate(offset * ++count, 0);
								}

								vec.removeAllElements();
								vec.addElement(c);
								numRows++;
								oWidth = 0;
								// The next row starts below the tallest widget of the finished
								// row; maxheight then restarts from the moved widget's height.
								oHeight += maxheight;


								c.setLocation(layout.originX, layout.originY + oHeight);
								maxheight = 0;
							} else {
								vec.addElement(c);
							}
							if (maxheight < c.height) {
								maxheight = c.height;
							}

							oWidth += c.width;
							// The final row never overflows, so it is spread here when the last
							// widget is placed.
							if (i == v.size() - 1) {
								int lastRowWidth = 0;
								for (int j = 0; j < vec.size(); j++) {
									Widget rowWidget = (Widget) vec.elementAt(j);
									lastRowWidth += rowWidget.width;
								}
								int offset = (layout.areaWidth - lastRowWidth) / (vec.size() + 1);
								int count = 0;
								for (int j = 0; j < vec.size(); j++) {
									Widget rowWidget = (Widget) vec.elementAt(j);
									rowWidget.translate(offset * ++count, 0);
								}
								vec.removeAllElements();
							}
						}

						if (v.size() > 1) {
							// Leftover height is area minus all rows, split into numRows+1 gaps;
							// area 100 with two rows of height 30 gives offset 13, so row one
							// moves down 13 and row two 26.
							int offset = (layout.areaHeight - oHeight - maxheight) / (numRows + 1);

							int count = 1;
							int y = layout.originY;
							for (int i = 0; i < v.size(); i++) {
								Widget c = (Widget) v.elementAt(i);
								// A larger posY than the previous one marks the start of a new
								// row, so the row number here matches the gap count.
								if (c.posY > y) {
									count++;
									y = c.posY;
								}
								c.translate(0, offset * count);
							}
						}
					}
					break;
				// horizontal row, top aligned
				case 3:

					// Packs widgets left to right along the top edge; maxElementWidth ends as
					// their total width.
					for (int i = 0, len = v.size(); i < len; i++) {
						Widget c = (Widget) v.elementAt(i);
						c.setLocation(layout.originX + maxElementWidth, layout.originY);
						maxElementWidth += c.width;

					}

					if (focusableCount > 1) {
						// Leftover width goes into n-1 gaps, so the first widget stays at the left
						// edge and the last ends at the right edge: area 100 with widths 20 and 30
						// puts the second at x 70.
						int offset = (layout.areaWidth - maxElementWidth) / (focusableCount - 1);
						for (int i = 0; i < focusableCount; i++) {
							Widget c = (Widget) v.elementAt(i);
							c.translate(offset * i, 0);
						}
					}
					break;

				// horizontal row, bottom aligned
				case 5:

					// Same spreading as mode 3, but each widget rests on the bottom edge of the
					// area.
					for (int i = 0; i < v.size(); i++) {
						Widget widget = (Widget) v.elementAt(i);

						widget.setLocation(layout.originX + maxElementWidth, layout.originY + layout.areaHeight - widget.height);
						maxElementWidth += widget.width;
					}

					if (v.size() > 1) {
						int offset = (layout.areaWidth - maxElementWidth) / (v.size() - 1);

						for (int i = 0; i < v.size(); i++) {
							Widget widget = (Widget) v.elementAt(i);
							widget.translate(offset * i, 0);
						}
					}
					break;

				// horizontal row, vertically centered
				case 4:
					// Same spreading as mode 3, with each widget centred vertically in the area.
					for (int i = 0; i < v.size(); i++) {
						Widget widget = (Widget) v.elementAt(i);
						widget.setLocation(layout.originX + maxElementWidth, layout.originY + (layout.areaHeight - widget.height) / 2);
						maxElementWidth += widget.width;
					}

					if (v.size() > 1) {
						int offset = (layout.areaWidth - maxElementWidth) / (v.size() - 1);

						for (int i = 0; i < v.size(); i++) {
							Widget widget = (Widget) v.elementAt(i);
							widget.translate(offset * i, 0);
						}
					}
					break;

				// vertical column, left aligned
				case 6:

					// Stacks widgets down the left edge; the n-1 gaps below put the first at the
					// top and the last ending at the bottom.
					for (int i = 0; i < v.size(); i++) {
						Widget widget = (Widget) v.elementAt(i);
						widget.setLocation(layout.originX, layout.originY + maxElementHeight);
						maxElementHeight += widget.height;
					}

					if (v.size() > 1) {
						int offset = (layout.areaHeight - maxElementHeight) / (v.size() - 1);

						for (int i = 0; i < v.size(); i++) {
							Widget widget = (Widget) v.elementAt(i);
							widget.translate(0, offset * i);
						}
					}
					break;

				// vertical column, horizontally centered
				case 7:

					// Same vertical stacking as mode 6, with each widget centred horizontally.
					for (int i = 0; i < v.size(); i++) {
						Widget widget = (Widget) v.elementAt(i);
						widget.setLocation(layout.originX + (layout.areaWidth - widget.width) / 2, layout.originY + maxElementHeight);
						maxElementHeight += widget.height;
					}

					if (v.size() > 1) {
						int offset = (layout.areaHeight - maxElementHeight) / (v.size() - 1);

						for (int i = 0; i < v.size(); i++) {
							Widget widget = (Widget) v.elementAt(i);
							widget.translate(0, offset * i);
						}
					}
					break;

				// vertical column, right aligned
				case 8:

					// Same vertical stacking as mode 6, with each widget flush against the right
					// edge.
					for (int i = 0; i < v.size(); i++) {
						Widget widget = (Widget) v.elementAt(i);
						widget.setLocation(layout.originX + layout.areaWidth - widget.width, layout.originY + maxElementHeight);

						maxElementHeight += widget.height;
					}

					if (v.size() > 1) {
						int offset = (layout.areaHeight - maxElementHeight) / (v.size() - 1);

						for (int i = 0; i < v.size(); i++) {
							Widget widget = (Widget) v.elementAt(i);
							widget.translate(0, offset * i);
						}
					}
					break;

				// diagonal from the top left corner
				case 9:

					// Each widget starts where the previous one's bottom-right corner is; this
					// loop also runs safely on an empty list before the empty check.
					for (int i = 0; i < v.size(); i++) {
						Widget widget = (Widget) v.elementAt(i);
						widget.setLocation(layout.originX + maxElementWidth, layout.originY + maxElementHeight);
						maxElementWidth += widget.width;
						maxElementHeight += widget.height;
					}
					if (v.isEmpty()) {
						break;
					}

					// The first widget is pinned to the top-left corner and the last to the
					// bottom-right; the loop below shifts only the ones before the last.
					Widget firstElement = (Widget) v.firstElement();
					firstElement.setLocation(layout.originX, layout.originY);

					Widget lastElement = (Widget) v.lastElement();
					lastElement.setLocation(layout.originX + layout.areaWidth - lastElement.width, layout.originY + layout.areaHeight - lastElement.height);


					if (v.size() > 1) {
						int offsetWidth = (layout.areaWidth - maxElementWidth) / (v.size() - 1);
						int offsetHeight = (layout.areaHeight - maxElementHeight) / (v.size() - 1);

						for (int i = 0; i < v.size() - 1; i++) {
							Widget widget = (Widget) v.elementAt(i);
							widget.translate(offsetWidth * i, offsetHeight * i);
						}
					}
					break;

				// diagonal from the top right corner
				case 10:

					// Mirrored diagonal: x counts leftward from the right edge, so the first
					// widget already sits in the top-right corner and only the last is pinned, at
					// bottom-left.
					for (int i = 0; i < v.size(); i++) {
						Widget widget = (Widget) v.elementAt(i);
						widget.setLocation(layout.originX + layout.areaWidth - widget.width - maxElementWidth, layout.originY + maxElementHeight);
						maxElementWidth += widget.width;
						maxElementHeight += widget.height;
					}
					if (v.isEmpty()) {
						break;
					}

					lastElement = (Widget) v.lastElement();
					lastElement.setLocation(layout.originX, layout.originY + layout.areaHeight - lastElement.height);


					if (v.size() > 1) {
						int offsetWidth = (layout.areaWidth - maxElementWidth) / (v.size() - 1);
						int offsetHeight = (layout.areaHeight - maxElementHeight) / (v.size() - 1);

						for (int i = 0; i < v.size() - 1; i++) {
							Widget widget = (Widget) v.elementAt(i);
							// Negative x shift because this diagonal runs leftward.
							widget.translate(-offsetWidth * i, offsetHeight * i);
						}
					}
					break;

				// grid
				case 11: {
					if (v.isEmpty()) {
						break;
					}

					// rows is the largest divisor of n not above the square root of n: 6 widgets
					// give 2 rows of 3, 7 widgets give 1 row of 7. rows reaches 1 at worst, so it
					// never becomes zero, and rows times columns always equals n.
					int rows = (int) Math.sqrt(v.size());
					while (v.size() % rows != 0) {
						rows--;
					}
					int columns = v.size() / rows;

					// Equal cells split the area; each widget starts at its cell's top-left
					// corner.
					int elementWidth = layout.areaWidth / columns;
					int elementHeight = layout.areaHeight / rows;
					int elementsCount = v.size();

					for (int i = 0; i < rows; i++) {
						for (int j = 0; j < columns; j++) {
							if (j + columns * i < elementsCount) {
								int offsetLeft = layout.originX + j * elementWidth;
								int offsetTop = layout.originY + i * elementHeight;
								Widget widget = (Widget) v.elementAt(j + columns * i);
								widget.setLocation(offsetLeft, offsetTop);
							}

						}
					}

					// For each column, every later column moves right by that column's widest
					// widget minus the cell width plus one space. With cell 50, a widest widget of
					// 60 and a space 4 wide, the later columns move 14, and the shifts add up
					// across columns.
					for (int i = 0; i < columns; i++) {
						int maxWidth = 0;
						for (int j = 0; j < rows; j++) {
							Widget widget = (Widget) v.elementAt(i + j * columns);
							maxWidth = widget.width > maxWidth ? widget.width : maxWidth;
						}


						for (int k = i + 1; k < columns; k++) {
							for (int j = 0; j < rows; j++) {
								Widget widget = (Widget) v.elementAt(k + j * columns);
								widget.translate(maxWidth - elementWidth + FontRenderer.getInstance().getStringWidth(" "), 0);
							}
						}
					}
					break;
				}
			}
			// Set even when nothing was placed, so an empty screen is not laid out again until
			// clear.
			laidOut = true;
		}
		// Each paint moves widgets only one step, so repeated paints animate the scroll.
		if (scrolling) {
			scrollToFocused();
		}
		// Painted from last added to first, so earlier widgets are drawn over later ones.
		for (int i = componentIds.size() - 1; i >= 0; i--) {
			String cmpId = (String) componentIds.elementAt(i);

			Widget cmp = (Widget) components.get(cmpId);
			// Except in mode 1, focusable widgets are clipped to the layout area, and the
			// full-screen clip is restored after each one.
			if (cmp.focusable && layout.mode != 1) {
				g.setClip(layout.originX, layout.originY, layout.areaWidth, layout.areaHeight);
			}
			if (scrolling && cmp.focusable && layout.mode != 1) {
				// A widget wholly inside the view gets its own full clip; otherwise the clip trims
				// the parts before the layout origin and past viewWidth and viewHeight, in the
				// widget's own coordinates.
				if (cmp.posX >= layout.originX && cmp.posY >= layout.originY && cmp.posX + cmp.width <= viewWidth && cmp.posY + cmp.height <= viewHeight) {
					cmp.setClip(0, 0, cmp.width, cmp.height);
				} else {
					cmp.setClip((cmp.posX < layout.originX) ? layout.originX - cmp.posX : 0, (cmp.posY < layout.originY) ? layout.originY - cmp.posY : 0, (cmp.width + cmp.posX > viewWidth) ? viewWidth - cmp.posX : cmp.width, (cmp.height + cmp.posY > viewHeight) ? viewHeight - cmp.posY : cmp.height);
				}
			}
			cmp.paint(g);
			if (cmp.focusable) {
				g.setClip(0, 0, width, height);
			}
		}
		FontRenderer.getInstance().restoreState();
	}

	/**
	 * A duplicate name throws before either collection changes.
	 */
	public final void add(Widget c) {
		if (components.containsKey(c.name)) {
			throw new RuntimeException("Another component with the same ID exists. screen id: " + screenId + " component ID: " + c.name);
		}
		components.put(c.name, c);
		componentIds.addElement(c.name);

		// focusIndex first points at the new widget, because both collections grow together.
		// focusNext then wraps forward, so focus returns to the first widget that accepts it:
		// after adding focusable A and then B, focus stays on A.
		if (!focusLocked && c instanceof FocusableComponent) {
			focusIndex = components.size() - 1;
			((FocusableComponent) c).setFocused(true);
			focusNext();

		}
	}

	public final Widget getComponent(String componentId) {
		return (Widget) components.get(componentId);
	}

	/**
	 * Index is in add order; an index out of range makes Vector throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public final Widget getComponentAt(int index) {
		return (Widget) components.get(componentIds.elementAt(index));
	}

	public final int size() {
		return components.size();
	}

	/**
	 * Only moves the index; no widget's focused flag changes.
	 */
	public final void setFocusIndex(int index) {
		focusIndex = index;
	}

	/**
	 * The first pass probes widgets by focusing, reading back and unfocusing them, to learn
	 * whether any accepts focus. Without it the wrapping loop below would never end. Each loop
	 * step unfocuses the current widget, moves on modulo size and stops at the first widget that
	 * keeps its focus, so index 2 of 3 wraps to 0.
	 */
	public final void focusNext() {
		while (true) {
			boolean hasFocusable = false;

			for (int i = 0, len = components.size(); i < len; i++) {
				String cmpId = (String) componentIds.elementAt(i);
				if (components.get(cmpId) instanceof FocusableComponent) {
					((FocusableComponent) components.get(cmpId)).setFocused(true);
					if (((FocusableComponent) components.get(cmpId)).isFocused()) {
						hasFocusable = true;
					}
					((FocusableComponent) components.get(cmpId)).setFocused(false);
					if (hasFocusable) {
						break;
					}
				}
			}
			if (!hasFocusable) {
				break;
			}

			String cmpId = (String) componentIds.elementAt(focusIndex);
			if (components.get(cmpId) instanceof FocusableComponent) {
				((FocusableComponent) components.get(cmpId)).setFocused(false);

			}
			focusIndex++;
			focusIndex = focusIndex % components.size();
			cmpId = (String) componentIds.elementAt(focusIndex);
			if (components.get(cmpId) instanceof FocusableComponent) {
				((FocusableComponent) components.get(cmpId)).setFocused(true);
				if (((FocusableComponent) components.get(cmpId)).isFocused()) {
					break;
				}
			}
		}
	}

	/**
	 * Same probing and search as focusNext, stepping backward and wrapping from 0 to the last
	 * index.
	 */
	private void focusPrevious() {
		while (true) {
			boolean hasFocusable = false;
			for (int i = 0, len = components.size(); i < len; i++) {
				String cmpId = (String) componentIds.elementAt(i);
				if (components.get(cmpId) instanceof FocusableComponent) {
					((FocusableComponent) components.get(cmpId)).setFocused(true);
					if (((FocusableComponent) components.get(cmpId)).isFocused()) {
						hasFocusable = true;
					}
					((FocusableComponent) components.get(cmpId)).setFocused(false);
					if (hasFocusable) {
						break;
					}
				}
			}
			if (!hasFocusable) {
				break;
			}

			String cmpId = (String) componentIds.elementAt(focusIndex);
			if (components.get(cmpId) instanceof FocusableComponent) {
				((FocusableComponent) components.get(cmpId)).setFocused(false);

			}
			focusIndex--;
			if (focusIndex < 0) {
				focusIndex = components.size() - 1;
			}
			cmpId = (String) componentIds.elementAt(focusIndex);
			if (components.get(cmpId) instanceof FocusableComponent) {
				((FocusableComponent) components.get(cmpId)).setFocused(true);
				if (((FocusableComponent) components.get(cmpId)).isFocused()) {
					break;
				}
			}
		}
	}

	/**
	 * A non-focusable widget under focusIndex ends the call through the ClassCastException.
	 */
	public final void handleKey(int keyCode) {
		FocusableComponent cmp;
		try {
			String componentId = (String) componentIds.elementAt(focusIndex);
			cmp = (FocusableComponent) components.get(componentId);
		} catch (ClassCastException e) {
			return;
		} catch (ArrayIndexOutOfBoundsException e) { // no components
			return;
		}
		// A widget that captures keys gets every code, including arrows, and navigation is
		// skipped.
		if (cmp.capturesKeys()) {
			cmp.handleKey(keyCode);
			return;
		}

		switch (keyCode) {
			// fire
			case -203:
			case 205:
			case 225:
				cmp.setPressed(true);
				break;
			// up
			case 202:
			case 221:
				// Modes 3, 4 and 5 are single rows, so up and down do nothing there; in mode 0,
				// moving along the path depends on whether start precedes end.
				switch (layout.mode) {
					case 0:
						if (layout.start > layout.end) {
							focusPrevious();
						} else {
							focusNext();
						}
						break;
					case 1:
					case 2:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
						focusPrevious();
						break;
				}
				break;
			// left
			case 204:
			case 223:
				// Modes 6, 7 and 8 are single columns and ignore left and right. Mode 10 runs
				// leftward, so its left and right are swapped.
				switch (layout.mode) {
					case 0:
						if (layout.start > layout.end) {
							focusPrevious();
						} else {
							focusNext();
						}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 9:
					case 11:
						focusPrevious();
						break;
					case 10:
						focusNext();
						break;
				}
				break;
			// right
			case 206:
			case 224:
				switch (layout.mode) {
					case 0:
						if (layout.start > layout.end) {
							focusNext();
						} else {
							focusPrevious();
						}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 9:
					case 11:
						focusNext();
						break;
					case 10:
						focusPrevious();
						break;
				}
				break;
			// down
			case 208:
			case 222:
				switch (layout.mode) {
					case 0:
						if (layout.start > layout.end) {
							focusNext();
						} else {
							focusPrevious();
						}
						break;
					case 1:
					case 2:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
						focusNext();
						break;
				}
				break;
		}
	}

	public final void handleKeyEvent(int keyCode) {
		handleKey(keyCode);
	}

	/**
	 * Clears focus on every focusable widget, even when nothing is hit. The hit test includes the
	 * left and top edges but excludes the right and bottom ones. If widgets overlap, the one found
	 * last in Hashtable order wins.
	 */
	private FocusableComponent findComponentAt(int x, int y) {
		FocusableComponent focusable = null;
		for (Enumeration componentsEnumeration = components.elements(); componentsEnumeration.hasMoreElements();) {
			Object o = componentsEnumeration.nextElement();
			if (o instanceof FocusableComponent) {
				FocusableComponent cmp = (FocusableComponent) o;
				cmp.setFocused(false);
				if (x >= ((Widget) o).posX && x < ((Widget) o).posX + ((Widget) o).width && y >= ((Widget) o).posY && y < ((Widget) o).posY + ((Widget) o).height) {
					focusable = cmp;
					focusIndex = componentIds.indexOf(((Widget) o).name); // keys go on from the touched widget
				}
			}
		}
		return focusable;
	}

	/**
	 * Since findComponentAt unfocuses everything first, a touch outside all widgets leaves none
	 * focused.
	 */
	public final void focusAt(int x, int y) {
		FocusableComponent fc;
		if ((fc = findComponentAt(x, y)) != null) {
			fc.setFocused(true);
		}
	}

	/**
	 * Behaves exactly like focusAt.
	 */
	public final void hoverAt(int x, int y) {
		FocusableComponent fc;
		if ((fc = findComponentAt(x, y)) != null) {
			fc.setFocused(true);
		}
	}

	/**
	 * Sets only the pressed flag; the hit widget stays unfocused after findComponentAt.
	 */
	public final void pressAt(int x, int y) {
		FocusableComponent fc;
		if ((fc = findComponentAt(x, y)) != null) {
			fc.setPressed(true);
		}

	}

	// starts ticking the listener while the screen is shown
	public final void show() {
		// Each call makes a fresh Timer, firing first with no delay and then every 100 ms; hide
		// cancels the one stored here.
		timer = new Timer();
		timer.schedule(new TickTask(this), 0, 100);
	}

	public final void hide() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * rectangularForm is not read. Paint and scrollToFocused compare viewWidth and viewHeight with
	 * absolute right and bottom coordinates, not with sizes measured from the layout origin.
	 */
	public final void setViewport(boolean rectangularForm, int width, int height) {
		scrolling = true;
		viewWidth = width;
		viewHeight = height;
	}

	// moves the components so that the focused button comes into the viewport
	private void scrollToFocused() {
		// Only a focusable Button triggers scrolling.
		String cmpId = (String) componentIds.elementAt(focusIndex);
		Widget cmp = ((Widget) components.get(cmpId));
		if (!(cmp instanceof Button) || !cmp.focusable) {
			return;
		}
		// dH and dW are positive when the widget overflows the right or bottom edge; uH and uW are
		// negative when it lies before the layout origin.
		int dH = cmp.posY + cmp.height - viewHeight;
		int dW = cmp.posX + cmp.width - viewWidth;
		int uH = cmp.posY - layout.originY;
		int uW = cmp.posX - layout.originX;
		if (dH > 0 || uH < 0) {
			for (int i = 0; i < componentIds.size(); i++) {
				cmpId = (String) componentIds.elementAt(i);
				Widget c = (Widget) components.get(cmpId);
				if (c.focusable && layout.mode != 1) {
					int l = (dH > 0) ? dH : uH;
					// The step's size does not depend on the distance, only its sign: areaHeight
					// 200, viewHeight 100, slowSpeed 3 and dH 20 give -20*200*3/(100*20) = -6, so
					// focusable widgets move up 6 pixels per paint.
					c.translate(0, -l * layout.areaHeight * (Math.abs(l) > viewHeight / 2 ? fastSpeed : slowSpeed) / (viewHeight * Math.abs(l)));
				}
			}
		}
		if (dW > 0 || uW < 0) {
			for (int i = 0; i < componentIds.size(); i++) {
				cmpId = (String) componentIds.elementAt(i);
				Widget c = (Widget) components.get(cmpId);
				if (c.focusable && layout.mode != 1) {
					// Horizontal counterpart with the same formula; when the widget overflows both
					// the right and the left, the right overflow is used.
					int l = (dW > 0) ? dW : uW;
					c.translate(-l * layout.areaWidth * (Math.abs(l) > viewWidth / 2 ? fastSpeed : slowSpeed) / (viewWidth * Math.abs(l)), 0);
				}
			}
		}
	}
}
