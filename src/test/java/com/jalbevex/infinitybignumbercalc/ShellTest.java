/*
 * Checks the activity shell around the game view: moving files from the folder above the files
 * folder at start, the help dialog, quitting through back, pause and resume, and stopping the
 * render thread. Each test starts the activity itself so that files can be placed beforehand, or
 * so that it can use its own activity controller.
 */
package com.jalbevex.infinitybignumbercalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ShellTest extends AppTestBase {
	@Test
	public void startRecoversFilesFromTheFolderAbove() throws Exception {
		File up = dataDir().getParentFile();
		// recovered.dat starts as 0 and must read 1 after start.
		write("recovered.dat", "\0");
		write("../kept.dat", "K");
		write("../moreapps.dat", "M");
		write("../broken.dat", "B");
		// A folder named broken.dat in the files folder blocks the move, so that file must stay
		// above.
		new File(dataDir(), "broken.dat").mkdirs();
		// A whole folder above, usernum, is moved in with its contents and removed from the folder
		// above.
		write("../usernum/n.usn", "5");
		startAgreed();

		assertEquals("K", read("kept.dat"));
		assertFalse(new File(up, "kept.dat").exists());
		assertFalse(new File(up, "moreapps.dat").exists());
		assertFalse(new File(dataDir(), "moreapps.dat").exists());
		assertTrue(new File(up, "broken.dat").exists());
		assertEquals("5", read("usernum/n.usn"));
		assertFalse(new File(up, "usernum").exists());
		assertEquals(1, CalcUtils.readFlag(dataDir() + "/recovered.dat", 0));
	}

	@Test
	public void helpSpriteShowsTheContactDialog() throws Exception {
		startAgreed();
		tap(view.helpButton);
		assertEquals("문의사항", title(dialog()));
		assertTrue(text(dialog()).contains("이메일:\nsupport@mail.example\ntel:5550123456"));
		// In compact mode the help dialog leaves out the phone line.
		activity.compactMode = true;
		tap(view.helpButton);
		assertFalse(text(dialog()).contains("tel:"));
	}

	@Test
	public void backAsksToQuitAndQuitDisposesTheGameView() throws Exception {
		startAgreed();
		GameView game = view;
		activity.onBackPressed();
		AlertDialog quit = dialog();
		assertEquals("앱종료 메뉴", title(quit));
		// Quitting ends with System.exit, which trapExit turns into an exception so the test
		// survives. The activity must then be finishing with its game view and that view's sound
		// player and main panel released.
		trapExit(() -> click(quit, "앱종료"));
		assertTrue(activity.isFinishing());
		assertNull(activity.gameView);
		assertNull(game.soundPlayer);
		assertNull(game.mainPanel);
	}

	@Test
	public void pauseAndResumeStopRenderingAndTheBanner() throws Exception {
		write("agreed.dat", "\1");
		ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
		HostActivity host = controller.get();
		controller.pause();
		assertFalse(host.isActive);
		// Pausing must clear the render thread and pause the banner; resuming must create a new
		// thread and show the banner again.
		assertNull(host.gameView.renderThread);
		assertTrue(host.adBanner.paused);
		controller.resume();
		assertTrue(host.isActive);
		assertTrue(host.gameView.renderThread != null);
		assertEquals(View.VISIBLE, host.adBanner.view.getVisibility());
	}

	@Test
	public void stopRenderEndsAPausedRenderThread() throws Exception {
		startAgreed();
		GameView.RenderThread thread = view.renderThread;
		thread.setPaused(true);
		thread.start();
		// Waits up to 200 times 10 ms for the paused thread to block in WAITING before stopRender
		// is called.
		for (int i = 0; i < 200 && thread.getState() != Thread.State.WAITING; i++) {
			Thread.sleep(10);
		}
		// stopRender runs on a daemon thread with a 2 second join, so a stop that hangs fails the
		// assertion instead of blocking the test run.
		Thread stopper = new Thread(view::stopRender);
		stopper.setDaemon(true);
		stopper.start();
		stopper.join(2000);
		assertFalse(thread.isAlive());
	}
}
