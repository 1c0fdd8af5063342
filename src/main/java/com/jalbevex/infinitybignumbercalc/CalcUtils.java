/*
 * Gathers the static helpers the app shares, along with small event and view wrappers. The text
 * helpers check numbers and edit fields. The file helpers read and write under a folder and report
 * failure as null, -1, false or an error string rather than by throwing. The event types work
 * together: a view wrapper holds a CheckGroup, which pairs an Arguments bag with a ClickListener
 * and calls it on fire. Arguments is synchronized, so it can be shared between the UI thread and
 * others. Nearly every method catches and prints its own exceptions.
 */
package com.jalbevex.infinitybignumbercalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/** Static helpers (text, fields, files) and the small UI and event types the game view uses. */
public class CalcUtils {
	/** Status that writeFile and renameFile return on success; anything else is an error text. */
	public static final String SUCCESS = "success";
	/** verifyFile results: only VERIFY_OK is valid. */
	public static final byte VERIFY_OK = 1;
	/**
	 * Returned when the source file cannot be read.
	 */
	public static final byte VERIFY_MISSING = -1;
	/**
	 * Returned when the copy cannot be written, reads back different, or an exception occurs.
	 */
	public static final byte VERIFY_FAILED = -2;

	public static boolean legacyDeviceFlag = true;

	// ---- text ----

	public static boolean isEmpty(String text) {
		// Null and "" are treated alike.
		return text == null || text.length() == 0;
	}

	public static boolean hasText(String text) {
		return !isEmpty(text);
	}

	/**
	 * Null-safe: two nulls are equal; a null and a non-null are not.
	 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Substring test, so "hexMode" matches the part "hex"; a null on either side gives false.
	 */
	public static boolean modeMatches(String text, String part) {
		return text != null && part != null && text.contains(part);
	}

	/** True for a hexadecimal letter (a-f, A-F). */
	public static boolean isHexLetter(char ch) {
		return (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');
	}

	/** The trimmed text when it is an optional '-' and hex digits, else "". */
	public static String normalizeNumber(String text) {
		if (text == null)
			return "";
		// Surrounding whitespace is dropped before the check.
		String t = text.trim();
		// The + needs at least one digit, so "-" and "" give "". For example, " -1aF " gives
		// "-1aF", while "12.5" and "1 2" give "".
		return t.matches("-?[0-9a-fA-F]+") ? t : "";
	}

	/** The digits without leading zeros; "0" when nothing remains. */
	public static String joinDigits(char[] digits) {
		if (digits == null)
			return "0";
		// Skips leading '0' chars: "0042" gives "42", and "000" or an empty array gives "0".
		int i = 0;
		while (i < digits.length && digits[i] == '0')
			++i;
		return i < digits.length ? new String(digits, i, digits.length - i) : "0";
	}

	// ---- fields ----

	public static String getText(EditText edit) {
		// Never returns null, so callers can use the result directly.
		try {
			if (edit != null && edit.getText() != null)
				return edit.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void setText(EditText edit, String text) {
		try {
			if (edit != null)
				edit.setText(text == null ? "" : text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null text changes nothing. Otherwise the cursor moves to the end so typing continues after
	 * the appended text.
	 */
	public static void appendText(EditText edit, String text) {
		try {
			if (edit != null && text != null) {
				edit.append(text);
				placeCursorEnd(edit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Inserts at the cursor, or replaces the selection, and leaves the cursor after the text. */
	public static void pasteText(EditText edit, String text) {
		try {
			if (edit != null && text != null) {
				// A selection index below 0 means the field has no cursor, so the text goes at the
				// end.
				int len = edit.length();
				int a = edit.getSelectionStart(), b = edit.getSelectionEnd();
				if (a < 0 || b < 0) {
					a = len;
					b = len;
				}
				// min/max orders a backward selection and clamps both ends to the text. Example:
				// "12345" with selection 3..1 gives start 1 and end 3; pasting "x" yields "1x45"
				// with the cursor at 2.
				int start = Math.max(0, Math.min(Math.min(a, b), len));
				int end = Math.max(0, Math.min(Math.max(a, b), len));
				edit.getText().replace(start, end, text);
				edit.setSelection(Math.min(start + text.length(), edit.length()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void placeCursorEnd(EditText edit) {
		try {
			if (edit != null)
				edit.setSelection(edit.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Current local time, usable as a file name, e.g. "20261216_101530". */
	public static String getDateString() {
		// Locale.US keeps ASCII digits whatever the device locale is.
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
	}

	// ---- files ----

	public static boolean isValidPath(String path) {
		return !isEmpty(path);
	}

	public static boolean fileExists(String path) {
		try {
			// Null or empty paths give false without touching the disk.
			return isValidPath(path) && new File(path).exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** Deletes a file or an empty folder. */
	public static boolean deleteFile(String path) {
		try {
			if (isValidPath(path)) {
				File f = new File(path);
				// A missing file gives false rather than an error.
				return f.exists() && f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** Sorted names of the files in dir ending in "." + ext; null when the folder is missing or none match. */
	public static String[] listFiles(String dir, String ext, boolean stripExtension) {
		try {
			if (!isValidPath(dir))
				return null;
			File[] files = new File(dir).listFiles();
			if (files == null)
				return null;
			// The leading dot means ext "usn" matches "a.usn" but not "ausn". An empty ext matches
			// every file.
			String suffix = isEmpty(ext) ? "" : "." + ext;
			ArrayList<String> names = new ArrayList<>();
			for (File f : files) {
				String name = f.getName();
				// Folders are skipped even if their names match.
				if (f.isFile() && name.endsWith(suffix))
					names.add(stripExtension ? normalizeName(name) : name);
			}
			// No matches gives null, not an empty array, so callers must check for null.
			if (names.isEmpty())
				return null;
			String[] result = names.toArray(new String[0]);
			// Plain string order, so "b10" sorts before "b9".
			Arrays.sort(result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Drops the extension: "a.usn" gives "a". */
	public static String normalizeName(String name) {
		if (name == null)
			return null;
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with its only dot whole: ".cfg" stays ".cfg", and
		// "a.b.c" gives "a.b".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** Writes one byte at offset, creating the folder and the file. */
	public static boolean writeFlag(byte value, String dir, String name, long offset) {
		RandomAccessFile raf = null;
		try {
			File d = new File(dir);
			if (!d.exists())
				d.mkdirs();
			raf = new RandomAccessFile(new File(d, name), "rw");
			raf.seek(offset);
			raf.write(value);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(raf);
		}
		return false;
	}

	/** The byte (0-255) at offset, or -1. */
	public static int readFlag(String path, long offset) {
		RandomAccessFile raf = null;
		try {
			File f = new File(path);
			// The range check lets -1 mean absent, distinct from the stored 0-255 values that
			// read() returns.
			if (!f.isFile() || offset < 0 || offset >= f.length())
				return -1;
			raf = new RandomAccessFile(f, "r");
			raf.seek(offset);
			return raf.read();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(raf);
		}
		return -1;
	}

	/** Writes data to dir + name at offset (0 replaces the content); SUCCESS or the error text. */
	public static String writeFile(boolean makeDirs, byte[] data, String dir, String name, long offset) {
		try {
			if (isEmpty(name))
				return "No file name";
			File d = new File(dir);
			if (makeDirs && !d.exists())
				d.mkdirs();
			File f = new File(d, name);
			// A null data writes nothing; at offset 0 it still empties the file.
			if (data == null)
				data = new byte[0];
			// FileOutputStream truncates the file first. The RandomAccessFile branch keeps bytes
			// outside the written range and creates the file when it is missing.
			if (offset <= 0) {
				FileOutputStream out = new FileOutputStream(f);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			} else {
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				try {
					raf.seek(offset);
					raf.write(data);
				} finally {
					raf.close();
				}
			}
			return SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}
	}

	/** Renames from to to (never over an existing file); SUCCESS or the error text. */
	public static String renameFile(String from, String to) {
		try {
			File f = new File(from), t = new File(to);
			if (!f.exists())
				return "File not found: " + f.getName();
			// Checked first so an existing target is never replaced.
			if (t.exists())
				return "File already exists: " + t.getName();
			return f.renameTo(t) ? SUCCESS : "Rename failed: " + f.getName();
		} catch (Exception e) {
			e.printStackTrace();
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}
	}

	public static boolean isSuccess(String status) {
		return SUCCESS.equals(status);
	}

	/** length bytes from offset (0 = to the end); null when the file is missing. */
	public static byte[] readFile(String path, long offset, int length) {
		RandomAccessFile raf = null;
		try {
			File f = new File(path);
			if (!f.isFile() || offset < 0)
				return null;
			// Clamped at 0, so an offset past the end yields an empty array, not null.
			long avail = Math.max(0, f.length() - offset);
			// Length 0 reads to the end. Example: a 10-byte file at offset 4 gives 6 bytes, or 3
			// bytes with length 3; length 20 is clamped to 6.
			int n = (int) (length > 0 ? Math.min(length, avail) : avail);
			byte[] data = new byte[n];
			raf = new RandomAccessFile(f, "r");
			raf.seek(offset);
			raf.readFully(data);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(raf);
		}
		return null;
	}

	public static String readText(byte[] data) {
		// Both directions use UTF-8, so toBytes and readText round-trip any string.
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	public static byte[] toBytes(String text) {
		return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
	}

	/** Copies src to dstDir + name and compares the bytes; only VERIFY_OK is valid. */
	public static byte verifyFile(String src, String dstDir, String name) {
		try {
			byte[] data = readFile(src, 0, 0);
			if (data == null)
				return VERIFY_MISSING;
			if (!isSuccess(writeFile(true, data, dstDir, name, 0)))
				return VERIFY_FAILED;
			byte[] copy = readFile(new File(dstDir, name).getPath(), 0, 0);
			return Arrays.equals(data, copy) ? VERIFY_OK : VERIFY_FAILED;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return VERIFY_FAILED;
	}

	public static boolean isValid(byte status) {
		return status == VERIFY_OK;
	}

	/**
	 * Close errors are printed and dropped so they never mask the caller's result.
	 */
	static void close(RandomAccessFile raf) {
		try {
			if (raf != null)
				raf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---- device ----

	/** "Manufacturer MODEL" with a capital first letter, or null. */
	public static String getDeviceModel() {
		try {
			String s = Build.MANUFACTURER + " " + Build.MODEL;
			// Only the first character is uppercased; the rest keeps the case that Build reports.
			return Character.toUpperCase(s.charAt(0)) + s.substring(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean isActivityReady(Activity activity) {
		// isDestroyed is an API 17 method.
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}

	/** The context for views made without one: the activity, else the app context. */
	static Context appContext() {
		AppContext app = AppContext.getInstance();
		// Null when neither the activity nor the context has been set.
		return app.activity != null ? app.activity : app.context;
	}

	// ---- events ----

	/** A list (add/next/remove) plus numbered slots (put/get); the two are separate. */
	public static class Arguments<T> {
		private final ArrayList<T> list = new ArrayList<>();
		private final HashMap<Integer, T> slots = new HashMap<>();

		/**
		 * An existing key is overwritten.
		 */
		public synchronized void put(int key, T value) {
			slots.put(key, value);
		}

		/**
		 * Null for an unset key, so callers cannot tell an unset key from a stored null.
		 */
		public synchronized T get(int key) {
			return slots.get(key);
		}

		public synchronized void add(T item) {
			list.add(item);
		}

		public synchronized void addToFront(T item) {
			list.add(0, item);
		}

		/**
		 * Removes the first element that equals item; returns false when none is found.
		 */
		public synchronized boolean remove(T item) {
			return list.remove(item);
		}

		/** The element at c.index, advancing it; null at the end. */
		public synchronized T next(ListCursor c) {
			// The caller owns the cursor. Adding or removing elements while iterating shifts later
			// items, so one may be skipped or seen twice.
			if (c == null || c.index < 0 || c.index >= list.size())
				return null;
			return list.get(c.index++);
		}

		/** A copy of the list part. */
		public synchronized Arguments<T> snapshot() {
			// Slots are not copied, so the copy's get returns null for every key.
			Arguments<T> copy = new Arguments<>();
			copy.list.addAll(list);
			return copy;
		}

		public synchronized void clear() {
			list.clear();
			slots.clear();
		}
	}

	public static class ListCursor {
		/**
		 * Starts at 0, so a new cursor iterates from the first element.
		 */
		public int index;
	}

	public interface ClickListener {
		void onTouchEvent(Arguments<Object> args);
	}

	public interface InputCallback {
		void onInput(Arguments<Object> args);
	}

	/**
	 * Pairs the argument bag handed to the listener with the listener itself. View wrappers call
	 * fire from their click handlers.
	 */
	public static class CheckGroup {
		public Arguments<Object> args;
		public ClickListener listener;

		public void fire() {
			try {
				// A local copy is used so a concurrent release cannot null the listener between
				// the check and the call.
				ClickListener l = listener;
				if (l != null)
					l.onTouchEvent(args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void release() {
			// After release, fire does nothing until a new listener is set.
			args = null;
			listener = null;
		}
	}

	/** Fires the group's current action on the main thread after a delay. */
	public static class DelayedTask {
		/**
		 * Read when the delay ends, not when run is called, so clearing it before then cancels the
		 * effect.
		 */
		public CheckGroup action;

		public void run(long delayMs) {
			try {
				// Posting to the main looper lets run be called from any thread while the listener
				// still runs on the UI thread.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						CheckGroup a = action;
						if (a != null)
							a.fire();
					}
				}, Math.max(0, delayMs));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ---- views ----

	/** An image key the size of its bitmap; checkGroup fires on click. */
	public static class KeyButton {
		/**
		 * The width and height fields stay 0 when no bitmap is given.
		 */
		public ImageButton view;
		public int width;
		public int height;
		public CheckGroup checkGroup;

		public KeyButton(Activity activity, Bitmap bitmap) {
			try {
				view = new ImageButton(activity);
				view.setBackgroundColor(Color.TRANSPARENT);
				view.setPadding(0, 0, 0, 0);
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
					width = bitmap.getWidth();
					height = bitmap.getHeight();
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// checkGroup is read on each click, so it can be assigned after
						// construction.
						if (checkGroup != null)
							checkGroup.fire();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** Dims the key; it stays clickable. */
		public void select() {
			if (view != null) {
				view.setSelected(true);
				view.setAlpha(0.5f);
			}
		}

		public void deselect() {
			if (view != null) {
				view.setSelected(false);
				view.setAlpha(1f);
			}
		}
	}

	/** A text button; handler holds slot0 at 0 and fires on click. */
	public static class ButtonItem {
		public Button view;
		public CheckGroup handler;

		/**
		 * The handler and slot 0 are set up before the view, so they exist even if creating the
		 * view fails.
		 */
		public ButtonItem(Object slot0, String label, Activity activity) {
			handler = new CheckGroup();
			handler.args = new Arguments<>();
			handler.args.put(0, slot0);
			try {
				view = new Button(activity);
				view.setAllCaps(false);
				view.setText(label);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (handler != null)
							handler.fire();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void setLabel(String label) {
			if (view != null)
				view.setText(label);
		}
	}

	/** A horizontal radio group; handler fires when the checked button changes. */
	public static class RadioGroupItem {
		public RadioGroup view;
		public CheckGroup handler;
		private final Activity activity;

		public RadioGroupItem(Activity activity) {
			this.activity = activity;
			try {
				view = new RadioGroup(activity);
				view.setOrientation(LinearLayout.HORIZONTAL);
				view.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Fires on any change of the checked button, whether the user or code
						// makes it.
						if (handler != null)
							handler.fire();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public RadioButton createRadioButton(String label) {
			RadioButton button = null;
			try {
				button = new RadioButton(activity);
				button.setText(label);
				// A unique id is needed for getCheckedRadioButtonId to tell the buttons apart and
				// for getSelected to match them.
				button.setId(View.generateViewId());
				view.addView(button);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return button;
		}

		public void setOption(int index, String label) {
			// An index outside the group, or one that points to a non-RadioButton child, is
			// ignored.
			RadioButton button = buttonAt(index);
			if (button != null)
				button.setText(label);
		}

		/** The checked button's label, or null. */
		public String getSelected() {
			if (view == null)
				return null;
			int id = view.getCheckedRadioButtonId();
			// Children are searched directly: callers may give the group an id a button also has.
			for (int i = 0; id != View.NO_ID && i < view.getChildCount(); ++i) {
				RadioButton button = buttonAt(i);
				if (button != null && button.getId() == id)
					return button.getText() == null ? null : button.getText().toString();
			}
			return null;
		}

		/**
		 * Null for an out-of-range index or a non-RadioButton child.
		 */
		RadioButton buttonAt(int index) {
			if (view == null || index < 0 || index >= view.getChildCount())
				return null;
			View child = view.getChildAt(index);
			return child instanceof RadioButton ? (RadioButton) child : null;
		}
	}

	/** A list of names; tapping row i puts i in group.args slot 0 and fires group. */
	public static class ListPanel {
		public View parent;
		public Sprites.CalcSprite anchor;
		public int width;
		public int height;
		public CheckGroup group;

		public ListPanel(View parent, Sprites.CalcSprite anchor, int width, int height) {
			this.parent = parent;
			this.anchor = anchor;
			this.width = width;
			this.height = height;
		}

		/**
		 * The list is returned without being attached to parent, so the caller adds it. Null is
		 * returned if creating it failed. A width or height of 0 or less falls back to
		 * match-parent or wrap-content.
		 */
		public View buildList(float x, float y, String[] items, int selected, boolean multi) {
			ListView list = null;
			try {
				Context ctx = parent != null ? parent.getContext() : appContext();
				list = new ListView(ctx);
				list.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1,
						items != null ? items : new String[0]));
				list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
				// setSelection only moves the list to that row; it does not check it.
				if (items != null && selected >= 0 && selected < items.length)
					list.setSelection(selected);
				list.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
						height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
				list.setTranslationX(x);
				list.setTranslationY(y);
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View row, int position, long id) {
						CheckGroup g = group;
						if (g != null) {
							// args is created on the first tap if the group has none, and slot 0
							// is overwritten with the row index as an Integer on every tap.
							if (g.args == null)
								g.args = new Arguments<>();
							g.args.put(0, position);
							g.fire();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
	}

	/** Lines of text that a sprite draws. */
	public static class TextLabel {
		private final ArrayList<String> lines = new ArrayList<>();

		public TextLabel(String firstLine) {
			setLine(0, firstLine);
		}

		/** Sets line index, adding empty lines before it when needed. */
		public synchronized void setLine(int index, String text) {
			// A negative index is ignored.
			if (index < 0)
				return;
			// Pads with empty lines: on an empty label, setLine(2, "x") gives ["", "", "x"].
			while (lines.size() <= index)
				lines.add("");
			lines.set(index, text == null ? "" : text);
		}

		public synchronized String getLine(int index) {
			// Null outside the range, unlike the "" that padding lines hold.
			return index >= 0 && index < lines.size() ? lines.get(index) : null;
		}

		public synchronized int lineCount() {
			return lines.size();
		}
	}

	public static class BitmapLoader {
		/** Decodes a drawable, scaled to width x height when both are positive; null on failure. */
		public Bitmap loadBitmap(int resId, int width, int height) {
			try {
				AppContext app = AppContext.getInstance();
				// Falls back to the activity or context resources when init has not run.
				Resources res = app.resources != null ? app.resources : appContext().getResources();
				Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
				if (bitmap != null && width > 0 && height > 0
						&& (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
					Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
					// The unscaled original is recycled once a scaled copy exists, so only one
					// bitmap is kept.
					if (scaled != bitmap)
						bitmap.recycle();
					bitmap = scaled;
				}
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/** A dialog with a message and one text field; OK hands the text in slot 0 to callback. */
	public static class InputDialog {
		public InputCallback callback;
		private final Activity activity;

		public InputDialog(Activity activity) {
			this.activity = activity;
		}

		public void show(String title, String message, String okLabel, String cancelLabel) {
			try {
				final EditText edit = new EditText(activity);
				edit.setSingleLine(true);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setMessage(message);
				builder.setView(edit);
				builder.setPositiveButton(okLabel != null ? okLabel : activity.getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									Arguments<Object> args = new Arguments<>();
									args.put(0, getText(edit));
									if (callback != null)
										callback.onInput(args);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				// A null listener makes Cancel only close the dialog, without calling the
				// callback.
				builder.setNegativeButton(cancelLabel != null ? cancelLabel : activity.getString(android.R.string.cancel), null);
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
