/*
 * Covers the first and later starts. On first start the terms dialog comes up with no game view.
 * Agreeing stores agreed.dat and builds the main screen inside the main layout with the banner
 * fully shown, while refusing ends the app without storing it. With agreed.dat already present, no
 * dialog appears.
 */
package com.jalbevex.infinitybignumbercalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.io.File;

import org.junit.Test;

public class StartTest extends AppTestBase {
	@Test
	public void firstStartShowsTermsAndAgreeingOpensMainScreen() throws Exception {
		start();
		AlertDialog terms = dialog();
		assertEquals("이용약관", title(terms));
		assertNull(activity.gameView);
		withText(terms, "앱종료");
		click(terms, "( 동 의 )");

		assertTrue(new File(dataDir(), "agreed.dat").exists());
		GameView game = activity.gameView;
		assertNotNull(game);
		assertEquals(game.getParent(), activity.findViewById(R.id.mainlayout));
		assertEquals(1f, activity.adBanner.view.getAlpha(), 0f);
		// The main screen labels are read from the sprites' first label line.
		assertEquals("계산하기", game.calculateButton.label.getLine(0));
		assertEquals("숫자 저장소", game.storageButton.label.getLine(0));
	}

	@Test
	public void decliningTermsEndsTheApp() {
		start();
		trapExit(() -> click(dialog(), "앱종료"));
		assertTrue(activity.isFinishing());
		assertFalse(new File(dataDir(), "agreed.dat").exists());
	}

	@Test
	public void secondStartGoesStraightToMainScreen() throws Exception {
		startAgreed();
		assertNotNull(activity.gameView);
		assertNull(dialog());
	}
}
