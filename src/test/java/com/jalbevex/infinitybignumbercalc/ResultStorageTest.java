/*
 * Drives the saved-results screen, which is reached from the storage sprite's dialog and lists the
 * .txt files under RESULT by name without extension. Tests put the files in place with write(),
 * open a row's detail dialog and check copying, deleting and renaming against both the files on
 * disk and the refreshed list.
 */
package com.jalbevex.infinitybignumbercalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class ResultStorageTest extends AppTestBase {
	@Before
	public void setUp() throws Exception {
		startAgreed();
	}

	AlertDialog openResultStorage() {
		tap(view.storageButton);
		click(dialog(), "결과 저장소 열기");
		return dialog();
	}

	/** Opens the detail of the list's row. */
	static AlertDialog openRow(AlertDialog list, int row) {
		// The row index is used as both position and id, and no row view is passed.
		find(list, ListView.class).get(0).performItemClick(null, row, row);
		idle();
		return dialog();
	}

	static ListView list() {
		return find(dialog(), ListView.class).get(0);
	}

	@Test
	public void listShowsSavedResultsOrSaysThereAreNone() throws Exception {
		openResultStorage();
		assertEquals("취소: 저장된 결과 데이터가 없습니다", toast());
		write("RESULT/a.txt", "1 + 1 = 2");
		// An empty file is still listed, and it sorts after "a". Opening it shows a toast instead
		// of a detail dialog.
		write("RESULT/empty.txt", "");
		AlertDialog storage = openResultStorage();
		assertEquals("결과 저장소", title(storage));
		assertEquals("a", list().getAdapter().getItem(0));
		assertEquals("empty", list().getAdapter().getItem(1));
		openRow(storage, 1);
		assertEquals("취소: 저장된 데이터가 없습니다", toast());
	}

	@Test
	public void detailShowsTheTextAndCopiesIt() throws Exception {
		write("RESULT/a.txt", "1 + 1 = 2");
		AlertDialog detail = openRow(openResultStorage(), 0);
		assertEquals("a", title(detail));
		withText(detail, "삭제");
		withText(detail, "이름변경");
		withText(detail, "1 + 1 = 2");
		click(detail, "복사");
		assertEquals("1 + 1 = 2", clipboard());
		assertEquals("복사 성공", toast());
	}

	@Test
	public void deleteNeedsTheConfirmationBox() throws Exception {
		write("RESULT/a.txt", "A");
		write("RESULT/b.txt", "B");
		AlertDialog detail = openRow(openResultStorage(), 0);
		click(detail, "삭제");
		// The delete button does nothing without the confirmation box checked: the file stays, and
		// only a toast appears.
		click(dialog(), "* 삭 제 *");
		assertEquals("취소: 삭제 확인이 되지 않아 삭제를 취소합니다", toast());
		assertTrue(new File(dataDir(), "RESULT/a.txt").exists());

		click(detail, "삭제");
		AlertDialog confirm = dialog();
		((CheckBox) withText(confirm, "삭제 확인")).setChecked(true);
		click(confirm, "* 삭 제 *");
		assertFalse(new File(dataDir(), "RESULT/a.txt").exists());
		assertEquals("삭제 성공", toast());
		// After a delete the list is rebuilt from the folder, so only b remains.
		assertEquals(1, list().getAdapter().getCount());
		assertEquals("b", list().getAdapter().getItem(0));
	}

	@Test
	public void renameRefusesEmptyAndTakenNames() throws Exception {
		write("RESULT/a.txt", "A");
		write("RESULT/b.txt", "B");
		AlertDialog detail = openRow(openResultStorage(), 0);
		click(detail, "이름변경");
		AlertDialog rename = dialog();
		// Renaming with an empty field is refused. Renaming to an existing name shows a message
		// and leaves a.txt unchanged.
		click(rename, "변경");
		assertEquals("취소: 새로운 파일 이름이 입력되지 않았습니다", toast());
		field(rename).setText("b");
		click(rename, "변경");
		assertTrue(message(dialog()).startsWith("같은 이름의 파일이 이미 존재합니다."));
		assertEquals("A", read("RESULT/a.txt"));

		field(rename).setText("c");
		click(rename, "변경");
		// A successful rename moves the content to c.txt, removes a.txt and relists the folder,
		// giving b then c.
		assertEquals("A", read("RESULT/c.txt"));
		assertFalse(new File(dataDir(), "RESULT/a.txt").exists());
		assertEquals("성공: 이름 변경", toast());
		assertEquals("b", list().getAdapter().getItem(0));
		assertEquals("c", list().getAdapter().getItem(1));
	}
}
