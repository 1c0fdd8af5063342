/*
 * Starts the app as a user would and reports what appears: it agrees to the terms if their dialog
 * is showing, prints the main screen's size, each sprite in drawing order with its label lines,
 * and the ad banner's text. It then draws one frame into a bitmap of the screen's cell size and
 * writes it as a PNG under target. Native graphics mode is set so that drawing produces real
 * pixels.
 */
package com.jalbevex.infinitybignumbercalc;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts HostActivity as a user does, prints what the screen
 * shows and draws the main screen's frame to target/screen.png. Surefire runs it only by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
	@Test
	public void run() throws Exception {
		start();
		AlertDialog d = dialog();
		if (d != null && d.isShowing()) {
			printDialog(d);
			System.out.println("-> pressing \"( 동 의 )\"");
			click(d, "( 동 의 )");
		}
		GameView game = activity.gameView;
		System.out.println("Main screen " + game.cellWidth + "x" + game.cellHeight + ", sprites in drawing order:");
		CalcUtils.ListCursor cursor = new CalcUtils.ListCursor();
		// The draw list is walked with a fresh cursor until next returns null. Label lines are
		// joined with " / ", and sprites without a label print an empty label.
		for (Sprites.CalcSprite s = game.drawList.next(cursor); s != null; s = game.drawList.next(cursor)) {
			StringBuilder label = new StringBuilder();
			for (int i = 0; s.label != null && i < s.label.lineCount(); i++) {
				label.append(i > 0 ? " / " : "").append(s.label.getLine(i));
			}
			System.out.println(String.format("  sprite at (%d,%d) %dx%d  %s", s.getX(), s.getY(), s.getWidth(), s.getHeight(), label));
		}
		System.out.println("  ad banner: " + ((android.widget.TextView) activity.adBanner.view).getText());
		Bitmap bitmap = Bitmap.createBitmap(game.cellWidth, game.cellHeight, Bitmap.Config.ARGB_8888);
		// The frame is drawn directly into the bitmap's canvas, without waiting for the render
		// thread.
		game.renderThread.drawFrame(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Frame written to target/screen.png");
	}

	static void printDialog(AlertDialog d) {
		System.out.println("Dialog: " + title(d));
		for (Button b : find(d, Button.class)) {
			// Only visible buttons are printed, so unused button slots of the dialog are skipped.
			if (b.getVisibility() == Button.VISIBLE) {
				System.out.println("  button: " + b.getText());
			}
		}
	}
}
