/*
 * Drives the number storage under usernum. Numbers are saved through the storage sprite's dialog
 * and the naming dialog that follows, and they are loaded back from the number dialogs' load
 * button into a confirm popup. Applying a number in the first dialog lays out an operator board of
 * sprites, while in the second dialog it completes the calculation. Tests check the .usn files,
 * the toasts and dialogs, and the board's sprites in the touch list.
 */
package com.jalbevex.infinitybignumbercalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class StorageTest extends AppTestBase {
	@Before
	public void setUp() throws Exception {
		startAgreed();
	}

	AlertDialog saveNumber(String number, String name) {
		tap(view.storageButton);
		AlertDialog d = dialog();
		assertEquals("숫자 저장하기", title(d));
		field(d).setText(number);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		AlertDialog naming = dialog();
		// The naming dialog follows only accepted input. For refused input the latest dialog is
		// the error message, which is returned as it is.
		if (naming != d && "숫자 이름 정하기".equals(title(naming))) {
			field(naming).setText(name);
			naming.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		return dialog();
	}

	/** Opens the saved-number list from the number dialog and taps its first row. */
	static AlertDialog loadFirstSaved(AlertDialog numberDialog) {
		click(numberDialog, "숫자불러오기");
		find(dialog(), ListView.class).get(0).performItemClick(null, 0, 0);
		idle();
		return dialog();
	}

	@Test
	public void numberStorageSavesUnderAName() throws Exception {
		saveNumber("-12aF", "mine");
		assertEquals("-12aF", read("usernum/mine.usn"));
		assertEquals("저장 성공", toast());
		// An empty name still saves, so a second file appears beside mine.usn.
		saveNumber("77", "");
		assertEquals(2, new File(dataDir(), "usernum").list().length);
	}

	@Test
	public void numberStorageRefusesEmptyAndInvalidValues() {
		assertEquals("아무것도 입력하지 않으셨습니다", message(saveNumber("", "x")));
		assertEquals("잘못된 값이 입력되었습니다", message(saveNumber("12x3", "x")));
		// Refused values must not even create the usernum folder.
		assertFalse(new File(dataDir(), "usernum").exists());
	}

	@Test
	public void applyInSecondDialogCalculatesWithTheSavedNumber() throws Exception {
		AlertDialog d = openCalculator();
		// With no saved numbers the load button is absent; the file is written only after this
		// dialog is dismissed.
		assertTrue(text(d), !text(d).contains("숫자불러오기"));
		d.dismiss();
		write("usernum/five.usn", "5");
		d = openCalculator();
		field(d).setText("2");
		press(d, "+");
		AlertDialog popup = loadFirstSaved(dialog());
		assertEquals("숫자 확인", title(popup));
		assertTrue(message(popup).endsWith("5"));
		click(popup, "적용");
		// Applying the saved 5 in the second dialog goes straight to the result, 2+5, shown as 7.
		assertTrue(text(dialog()).contains("답: 1문자\r\n7"));
	}

	@Test
	public void hexValueIsRefusedInDecimalMode() throws Exception {
		write("usernum/hex.usn", "1F");
		AlertDialog d = openCalculator();
		field(d).setText("2");
		press(d, "+");
		AlertDialog second = dialog();
		click(second, "숫자불러오기");
		AlertDialog list = dialog();
		find(list, ListView.class).get(0).performItemClick(null, 0, 0);
		idle();
		click(dialog(), "적용");
		assertEquals("취소: 10진수 모드에서 16진수 값을 불러올 수 없습니다", toast());
		// In decimal mode a hex value is refused, and both the second dialog and the list stay
		// open.
		assertTrue(second.isShowing() && list.isShowing());
	}

	@Test
	public void applyInFirstDialogLaysOutTheOperatorBoard() throws Exception {
		write("usernum/n.usn", "42");
		AlertDialog d = openCalculator();
		click(loadFirstSaved(d), "적용");
		assertFalse(d.isShowing());
		assertEquals("연산 기호를 선택해주세요", toast());
		Sprites.CalcSprite board = view.background;
		CalcUtils.ListCursor cursor = new CalcUtils.ListCursor();
		int buttons = 0;
		for (Sprites.CalcSprite s = view.touchList.next(cursor); s != null; s = view.touchList.next(cursor)) {
			if (s.parent == board) {
				buttons++;
				assertTrue(s.getX() >= board.getX() && s.getRight() <= view.cellWidth && s.getBottom() <= view.cellHeight);
			}
		}
		// The board must hold exactly 4 sprites whose parent is the background, each within the
		// screen's width and height.
		assertEquals(4, buttons);

		// The first touch-list sprite is only a fallback. The loop picks the board child placed
		// 20% of the screen height below the board's top and more than 5% of the width right of
		// its left edge.
		Sprites.CalcSprite minus = view.touchList.next(new CalcUtils.ListCursor());
		cursor = new CalcUtils.ListCursor();
		for (Sprites.CalcSprite s = view.touchList.next(cursor); s != null; s = view.touchList.next(cursor)) {
			if (s.parent == board && s.getY() == board.getY() + view.percentOf(view.cellHeight, 20) && s.getX() > board.getX() + view.percentOf(view.cellWidth, 5)) {
				minus = s;
			}
		}
		tap(minus);
		// Tapping an operator removes the board and opens the second dialog titled with "-",
		// showing the applied 42.
		assertNull(view.background);
		assertTrue(board.isDead());
		assertEquals("- 두 번째 수 입력", title(dialog()));
		withText(dialog(), "42");
	}

	@Test
	public void backReleasesTheOperatorBoard() {
		view.layoutOperators("42");
		Sprites.CalcSprite board = view.background;
		// Back with the board up must release it without opening the quit dialog.
		activity.onBackPressed();
		assertNull(view.background);
		assertTrue(board.isDead());
		assertNull(dialog());
	}

	@Test
	public void deleteRemovesTheSavedNumberAndListsAgain() throws Exception {
		write("usernum/a.usn", "1");
		write("usernum/b.usn", "2");
		AlertDialog popup = loadFirstSaved(openCalculator());
		click(popup, "삭제");
		AlertDialog confirm = dialog();
		assertEquals("숫자를 저장소에서 삭제", title(confirm));
		click(confirm, "* 삭 제 *");
		assertFalse(new File(dataDir(), "usernum/a.usn").exists());
		assertEquals("삭제 성공", toast());
		// After a delete the list dialog is opened again from the folder, leaving only b.
		ListView list = find(dialog(), ListView.class).get(0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("b", list.getAdapter().getItem(0));
	}
}
