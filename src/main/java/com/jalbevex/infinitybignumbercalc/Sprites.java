/*
 * Provides sprites that load a resource bitmap lazily, then draw the bitmap, an optional border
 * and an outlined label, and then their children, all onto a Canvas. The owner calls setLists with
 * its draw and touch lists, and release removes the sprite from the lists found on it or its
 * nearest ancestor. The children list is locked on every access and copied before it is walked,
 * and dead is volatile, so draw and release can run on different threads.
 */
package com.jalbevex.infinitybignumbercalc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Sprites drawn on the GameView surface. Positions are absolute screen coordinates; a child does
 * not move with its parent. A parent draws its children over itself and releases them with it.
 */
public class Sprites {

	public static class Position {
		public float x;
		public float y;

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}
	}

	public static class CalcSprite {
		public Position position = new Position();
		public CalcSprite parent;
		public CalcUtils.TextLabel label;
		public int labelOffsetX;
		public int labelOffsetY;
		public int labelPadding;
		public int layer;
		public int zOrder;
		public CalcUtils.CheckGroup group;
		public boolean ready;

		/**
		 * Null means no bitmap, so the sprite shows only its border and label.
		 */
		Integer resId;
		int width;
		int height;
		Bitmap bitmap;
		/**
		 * Once set, draw, hitTest and init ignore the sprite.
		 */
		volatile boolean dead;
		float borderWidth;
		int borderColor;
		float textSize;
		Paint paint;
		final ArrayList<CalcSprite> children = new ArrayList<CalcSprite>();
		/**
		 * Set on a root sprite; release walks up the parent chain to find the nearest non-null
		 * list.
		 */
		CalcUtils.Arguments<CalcSprite> drawList;
		CalcUtils.Arguments<CalcSprite> touchList;

		public CalcSprite(Integer resId, int width, int height) {
			this(resId, width, height, 0, 0, null);
		}

		public CalcSprite(Integer resId, int width, int height, int layer, int zOrder, CalcUtils.TextLabel label) {
			this.resId = resId;
			this.width = width;
			this.height = height;
			this.layer = layer;
			this.zOrder = zOrder;
			this.label = label;
		}

		/**
		 * Only this sprite moves; children keep their own absolute positions.
		 */
		public void setPosition(int x, int y) {
			position.x = x;
			position.y = y;
		}

		public int getX() {
			return (int) position.x;
		}

		public int getY() {
			return (int) position.y;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public int getRight() {
			return getX() + width;
		}

		public int getBottom() {
			return getY() + height;
		}

		public void addChild(CalcSprite child) {
			if (child == null) {
				return;
			}
			child.parent = this;
			synchronized (children) {
				children.add(child);
			}
		}

		/**
		 * Front children are drawn first, so later children cover them.
		 */
		public void addChildToFront(CalcSprite child) {
			if (child == null) {
				return;
			}
			child.parent = this;
			synchronized (children) {
				children.add(0, child);
			}
		}

		public void setLists(CalcUtils.Arguments<CalcSprite> drawList, CalcUtils.Arguments<CalcSprite> touchList) {
			this.drawList = drawList;
			this.touchList = touchList;
		}

		public void setBorder(float width, int color) {
			borderWidth = width;
			borderColor = color;
		}

		/**
		 * Text is measured at size 100 and scaled linearly. Example: a 200x100 sprite with 2
		 * lines, padding 4 and a widest line of 500 at size 100 gets (60 - 4) / 2 = 28 by height
		 * and 200 * 0.9 * 100 / 500 = 36 by width. The smaller value, 28, wins, giving
		 * labelOffsetX (200 - 140) / 2 = 30 and labelOffsetY (100 - 60) / 2 = 20.
		 */
		public void fitLabel() {
			try {
				if (label == null || width <= 0 || height <= 0) {
					return;
				}
				int lines = Math.max(1, label.lineCount());
				Paint p = new Paint();
				p.setTextSize(100f);
				float widest = 0;
				for (int i = 0; i < lines; i++) {
					String line = label.getLine(i);
					if (line != null) {
						widest = Math.max(widest, p.measureText(line));
					}
				}
				float size = (height * 0.6f - labelPadding * (lines - 1)) / lines;
				if (widest > 0) {
					size = Math.min(size, width * 0.9f * 100f / widest);
				}
				// The floor of 8 can let text overflow very small sprites.
				textSize = Math.max(8f, size);
				labelOffsetX = (int) ((width - widest * textSize / 100f) / 2);
				labelOffsetY = (int) ((height - (textSize * lines + labelPadding * (lines - 1))) / 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public boolean hitTest(int x, int y) {
			// Edges are inclusive on the left and top and exclusive on the right and bottom, so
			// adjacent sprites never both hit.
			return !dead && x >= getX() && x < getRight() && y >= getY() && y < getBottom();
		}

		public void init() {
			if (ready || dead) {
				return;
			}
			try {
				// Decodes only when there is a resource and a positive size; the bitmap is scaled
				// to exactly width x height.
				if (resId != null && width > 0 && height > 0) {
					AppContext app = AppContext.getInstance();
					Resources res = app.resources;
					if (res == null && app.context != null) {
						res = app.context.getResources();
					}
					Bitmap src = BitmapFactory.decodeResource(res, resId);
					if (src != null) {
						Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
						if (scaled != src) {
							src.recycle();
						}
						// dead is checked again because release may run while decoding, which
						// would otherwise leave a bitmap on a released sprite.
						bitmap = dead ? null : scaled;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set even after a failure, so init never retries.
			ready = true;
		}

		public void update() {
		}

		public void draw(Canvas canvas) {
			if (dead || canvas == null) {
				return;
			}
			try {
				if (paint == null) {
					paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				}
				float x = position.x;
				float y = position.y;
				// A local copy is used because release may null the field between the check and
				// the draw.
				Bitmap bmp = bitmap;
				if (bmp != null) {
					canvas.drawBitmap(bmp, x, y, null);
				}
				if (borderWidth > 0) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(borderWidth);
					paint.setColor(borderColor);
					float half = borderWidth / 2;
					// The rectangle is inset by half the stroke so the whole border stays inside
					// the sprite's bounds.
					canvas.drawRect(x + half, y + half, x + width - half, y + height - half, paint);
				}
				if (label != null) {
					// Without fitLabel, the size falls back to width / 20, but never below 16.
					float size = textSize > 0 ? textSize : Math.max(16f, width / 20f);
					paint.setTextSize(size);
					int lines = label.lineCount();
					for (int i = 0; i < lines; i++) {
						String line = label.getLine(i);
						if (line == null) {
							continue;
						}
						float tx = x + labelOffsetX;
						// The baseline sits at 0.8 of each line's height, plus padding per earlier
						// line.
						float ty = y + labelOffsetY + size * (i + 0.8f) + labelPadding * i;
						// A thick stroke pass followed by a fill pass of the same text gives each
						// line an outline.
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(Math.max(2f, size / 8));
						paint.setColor(0xFF202020);
						canvas.drawText(line, tx, ty, paint);
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(0xFFFFFFFF);
						canvas.drawText(line, tx, ty, paint);
					}
				}
				// Children are drawn over their parent, so a sprite listed before its parent
				// still shows.
				ArrayList<CalcSprite> list;
				synchronized (children) {
					// Drawing a copy made under the lock lets children be added or released while
					// they are drawn.
					list = new ArrayList<CalcSprite>(children);
				}
				for (CalcSprite child : list) {
					// Children load their bitmaps lazily here on their first draw.
					child.init();
					child.draw(canvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void drawSimple(Canvas canvas) {
			init();
			draw(canvas);
		}

		public boolean isDead() {
			return dead;
		}

		public void release() {
			try {
				// Set first, so a concurrent draw or hitTest stops at once.
				dead = true;
				ArrayList<CalcSprite> list;
				synchronized (children) {
					list = new ArrayList<CalcSprite>(children);
					// Cleared before recursing, so each child's removal from this list does
					// nothing.
					children.clear();
				}
				for (CalcSprite child : list) {
					child.release();
				}
				CalcUtils.Arguments<CalcSprite> draws = null;
				CalcUtils.Arguments<CalcSprite> touches = null;
				// Children usually have no lists of their own, so the nearest ancestor's lists are
				// used.
				for (CalcSprite s = this; s != null; s = s.parent) {
					if (draws == null) {
						draws = s.drawList;
					}
					if (touches == null) {
						touches = s.touchList;
					}
				}
				if (draws != null) {
					draws.remove(this);
				}
				if (touches != null) {
					touches.remove(this);
				}
				if (parent != null) {
					synchronized (parent.children) {
						parent.children.remove(this);
					}
				}
				// The bitmap is only dropped, not recycled.
				bitmap = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
