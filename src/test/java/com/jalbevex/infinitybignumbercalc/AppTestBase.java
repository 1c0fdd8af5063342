/*
 * Gives the UI tests shared helpers for driving the app under Robolectric. It starts HostActivity,
 * optionally with the terms already agreed, and keeps the activity and its game view in fields
 * that the other helpers use. Sprites are tapped through the game view's touch handler. Dialog
 * widgets are found by walking the latest dialog's view tree, then clicked or filled in. Because
 * clicks post work to the main looper, every action idles the looper before the next step reads
 * the screen.
 */
package com.jalbevex.infinitybignumbercalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts HostActivity as a user does and drives its dialogs and sprites. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	HostActivity activity;
	GameView view;

	static File dataDir() {
		return RuntimeEnvironment.getApplication().getFilesDir();
	}

	/**
	 * Paths are relative to the app's files folder. Missing parent folders are created first, and
	 * an existing file is replaced.
	 */
	static File write(String path, String text) throws Exception {
		File f = new File(dataDir(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(dataDir(), path).toPath()), StandardCharsets.UTF_8);
	}

	HostActivity start() {
		activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		view = activity.gameView;
		return activity;
	}

	/** A later start: the terms were agreed before. */
	HostActivity startAgreed() throws Exception {
		// Writes a single byte of value 1 to agreed.dat before the activity is built, so the start
		// path finds the agreement already stored.
		write("agreed.dat", "\1");
		return start();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void tap(Sprites.CalcSprite sprite) {
		// Only an ACTION_DOWN is sent, 2 pixels inside the sprite's top-left corner, so the point
		// falls inside the sprite even when it is small.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sprite.getX() + 2, sprite.getY() + 2, 0));
		idle();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String title(Dialog d) {
		return String.valueOf(shadowOf((AlertDialog) d).getTitle());
	}

	static <T extends View> List<T> find(Dialog d, Class<T> type) {
		List<T> out = new ArrayList<>();
		// The walk starts at the decor view, depth first in child order, so the list follows the
		// on-screen view tree; this order is what field() and key() index into.
		collect(d.getWindow().getDecorView(), type, out);
		return out;
	}

	static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	/** Every text of the dialog, title, message and views, one a line. */
	static String text(Dialog d) {
		StringBuilder sb = new StringBuilder();
		for (TextView t : find(d, TextView.class)) {
			sb.append(t.getText()).append('\n');
		}
		return sb.toString();
	}

	static TextView withText(Dialog d, String label) {
		for (TextView t : find(d, TextView.class)) {
			// The match is exact, not a prefix match, so labels must be given in full.
			if (label.contentEquals(t.getText())) {
				return t;
			}
		}
		throw new AssertionError("no '" + label + "' in:\n" + text(d));
	}

	static void click(Dialog d, String label) {
		withText(d, label).performClick();
		idle();
	}

	static EditText field(Dialog d) {
		return find(d, EditText.class).get(0);
	}

	static final List<String> KEYS = java.util.Arrays.asList("A", "B", "C", "D", "E", "F", "7", "8", "9", "0",
			"4", "5", "6", "DEL", "1", "2", "3", "?", "+", "-", "*", "/");

	/** The key of a number dialog: A-F (first dialog or hex mode), digits, DEL, ?, then + - * /. */
	static android.widget.ImageButton key(Dialog d, String label) {
		List<android.widget.ImageButton> keys = find(d, android.widget.ImageButton.class);
		// With 22 buttons, the position in KEYS is used as is. With only 12, the six letter keys
		// are absent, so positions shift down by 6: "7" at 6 becomes button 0 and "?" at 17
		// becomes button 11. Operator labels then fall out of range.
		return keys.get(KEYS.indexOf(label) - (keys.size() == 12 ? 6 : 0));
	}

	static void press(Dialog d, String... labels) {
		for (String label : labels) {
			key(d, label).performClick();
			idle();
		}
	}

	/** Opens the number dialog from the main screen's Calculate sprite. */
	AlertDialog openCalculator() {
		tap(view.calculateButton);
		return dialog();
	}

	/** Types the first number, presses the operator key, types the second and asks for the result. */
	AlertDialog calculate(String first, String op, String second) {
		AlertDialog d = openCalculator();
		field(d).setText(first);
		press(d, op);
		AlertDialog d2 = dialog();
		field(d2).setText(second);
		// The positive button asks for the result, and the dialog returned afterwards is the
		// result dialog.
		d2.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return dialog();
	}

	static String message(Dialog d) {
		return String.valueOf(shadowOf((AlertDialog) d).getMessage());
	}

	static String clipboard() {
		return new ClipboardHelper(RuntimeEnvironment.getApplication()).getText();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs body with System.exit turned into a SecurityException, as exitApp ends with it. */
	@SuppressWarnings("removal")
	static void trapExit(Runnable body) {
		SecurityManager old = System.getSecurityManager();
		// checkPermission is emptied so that all other permission checks pass while the manager is
		// installed; only exit is turned into an exception. The finally block puts the old manager
		// back even when body throws.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			body.run();
		} finally {
			System.setSecurityManager(old);
		}
	}
}
