/*
 * Drives the number dialogs and the arithmetic behind them, with the terms agreed before each
 * test. Input reaches the app in two ways: as keypad presses and typed text in the first and
 * second number dialogs, or as direct calls on GameView's decimal and hexadecimal routines.
 * Settings tests read the one-byte flag files the dialog writes and expect a reopened dialog to
 * restore them. The result dialog tests follow its save, copy and close actions down to the files
 * written, the clipboard and the background executor that is shut down after the wait dialog.
 */
package com.jalbevex.infinitybignumbercalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CalculatorTest extends AppTestBase {
	@Before
	public void setUp() throws Exception {
		startAgreed();
	}

	@Test
	public void keypadEditsTheNumberField() {
		AlertDialog d = openCalculator();
		assertEquals("첫 번째 수 입력", title(d));
		EditText field = field(d);
		// In decimal mode "A" is refused with a message dialog and leaves the field unchanged, so
		// the four digits stay as "1230".
		press(d, "1", "2", "3", "0", "A");
		assertEquals("1230", field.getText().toString());
		assertEquals("취소: 16진수로 변경 후 입력해 주세요", message(dialog()));
		press(d, "DEL");
		assertEquals("123", field.getText().toString());
		click(d, "↓삭제");
		assertEquals("", field.getText().toString());
		// The first paste runs with an empty clipboard and must only show a toast.
		click(d, "↓붙여넣기");
		assertEquals("실패: 복사된 텍스트가 없습니다", toast());
		new ClipboardHelper(activity).copyText("99");
		click(d, "↓붙여넣기");
		assertEquals("99", field.getText().toString());
		press(d, "?");
		assertEquals(view.getHelpText(), message(dialog()));
	}

	@Test
	public void settingsAreSavedAndReadBack() throws Exception {
		AlertDialog d = openCalculator();
		click(d, "English");
		assertEquals(1, CalcUtils.readFlag(dataDir() + "/lang.dat", 0));
		withText(d, "↓Delete");
		withText(d, "Hexadecimal").performClick();
		idle();
		assertEquals(1, CalcUtils.readFlag(dataDir() + "/dec.dat", 0));
		// After switching to hexadecimal, the test expects the * and / keys to be shown as
		// selected.
		assertTrue(key(d, "*").isSelected() && key(d, "/").isSelected());
		// A single click both writes snd.dat as 1 and leaves the box unchecked on reopening, so 1
		// in that file goes with sound off.
		withText(d, "Sound").performClick();
		assertEquals(1, CalcUtils.readFlag(dataDir() + "/snd.dat", 0));
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		AlertDialog again = openCalculator();
		assertEquals("Enter First Number", title(again));
		assertTrue(((RadioButton) withText(again, "Hexadecimal")).isChecked());
		assertFalse(((CheckBox) withText(again, "Sound")).isChecked());
		press(again, "A");
		assertEquals("A", field(again).getText().toString());
	}

	@Test
	public void keyPressPlaysTheBubbleSoundWhileSoundIsOn() throws Exception {
		AlertDialog d = openCalculator();
		press(d, "7");
		Field pool = SoundPlayer.class.getDeclaredField("pool");
		pool.setAccessible(true);
		SoundPool soundPool = (SoundPool) pool.get(view.soundPlayer);
		// The play is checked by polling up to 100 times at 10 ms, about one second, because it
		// may be recorded only after press has returned.
		for (int i = 0; i < 100 && !shadowOf(soundPool).wasResourcePlayed(R.raw.bubble); i++) {
			Thread.sleep(10);
		}
		assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.bubble));
	}

	@Test
	public void everyDelayedPlayPausesAndPlayAfterReleaseDoesNotCrash() throws Exception {
		SoundPlayer player = view.soundPlayer;
		int[] pauses = {0};
		player.endSound = new CalcUtils.CheckGroup();
		// A fresh CheckGroup counts each call to its listener. Each delayed play, given 100 ms of
		// looper time, must call it once, giving 2 after two plays.
		player.endSound.listener = args -> pauses[0]++;
		player.play(false, 1, 1, 100);
		idleFor(100);
		player.play(false, 1, 1, 100);
		idleFor(100);
		assertEquals(2, pauses[0]);

		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions thrown on other threads after release are caught by a temporary default
		// handler. The 200 ms sleep gives such threads time to fail before the list is checked.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			player.release();
			player.play(false);
			Thread.sleep(200);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		assertTrue(crashes.toString(), crashes.isEmpty());
	}

	@Test
	public void operatorKeyChecksTheFirstNumberThenAsksForTheSecond() {
		AlertDialog d = openCalculator();
		press(d, "+");
		assertEquals("취소: 숫자를 먼저 입력해 주세요", toast());
		field(d).setText("1A");
		press(d, "+");
		// A hex letter in decimal mode keeps the first dialog open with an error message.
		assertTrue(message(dialog()).startsWith("취소: 16진수 문자가 포함되어 있습니다."));
		assertTrue(d.isShowing());

		// The 24-digit number is accepted, and the second dialog shows only its first 20
		// characters followed by "...".
		field(d).setText("123456789012345678901234");
		press(d, "*");
		assertFalse(d.isShowing());
		AlertDialog second = dialog();
		assertEquals("× 두 번째 수 입력", title(second));
		withText(second, "12345678901234567890...");
	}

	@Test
	public void resultButtonShowsBothOperandsAndTheResult() {
		AlertDialog result = calculate("12345678901234567890", "*", "98765432109876543210");
		assertEquals("연산 결과", title(result));
		String text = text(result);
		// Each 20-digit operand is listed with its length. The 40-digit product follows a CRLF,
		// unlike the blank lines between the other parts.
		assertTrue(text, text.contains("첫번째 값: 20문자\n\n12345678901234567890\n\n×\n\n두번째 값: 20문자\n\n98765432109876543210"));
		assertTrue(text, text.contains("답: 40문자\r\n1219326311370217952237463801111263526900"));
	}

	@Test
	public void decimalArithmetic() {
		assertEquals("100000000000000000000", view.addNumbers("99999999999999999999", "1"));
		assertEquals("-5", view.subtractNumbers("2", "7"));
		// Quotients are truncated toward zero, so 7/2 gives 3 and -7/2 gives -3. Division by zero
		// gives "0", and an empty operand makes addNumbers return null.
		assertEquals("3", view.divideNumbers("7", "2"));
		assertEquals("-3", view.divideNumbers("-7", "2"));
		assertEquals("0", view.divideNumbers("7", "0"));
		assertEquals(null, view.addNumbers("", "1"));
	}

	@Test
	public void hexadecimalCalculationThroughTheKeys() throws Exception {
		// Writing dec.dat as 1 before the dialog opens starts it in hexadecimal mode, so F is
		// accepted as a key and the answer F+1 is shown as 0x10. Its counted length is 2, which
		// leaves out the prefix.
		CalcUtils.writeFlag((byte) 1, dataDir() + "/", "dec.dat", 0);
		AlertDialog d = openCalculator();
		press(d, "F", "+");
		AlertDialog second = dialog();
		press(second, "1");
		second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(text(dialog()).contains("답: 2문자\r\n0x10"));
	}

	@Test
	public void hexadecimalRules() {
		view.hexMode = true;
		assertEquals("10", view.addNumbers2("F", "1"));
		assertEquals("100", view.addNumbers2("FF", "1"));
		assertEquals("-7", view.addNumbers2("-A", "3"));
		assertEquals("-14", view.addNumbers2("-A", "-A"));
		assertEquals("-5", view.subtractNumbers2("A", "F"));
		assertEquals("FF", view.subtractNumbers2("100", "1"));
		assertEquals("EFFF", view.subtractNumbers2("10000", "1001"));
		// Hex digits compare case-insensitively, so A minus a is 0. quotientHex returns lowercase,
		// as FF/10 gives "f". Like the decimal routines, it gives "0" when dividing by zero. An
		// empty operand counts as zero here: ""+5 is 5.
		assertEquals("0", view.subtractNumbers2("A", "a"));
		assertEquals("5D", view.multiplyNumbers2("1F", "3"));
		assertEquals("-5D", view.multiplyNumbers2("-1F", "3"));
		assertEquals("0", view.multiplyNumbers2("1F", "0"));
		assertEquals("f", view.quotientHex("FF", "10"));
		assertEquals("-2", view.quotientHex("-20", "10"));
		assertEquals("0", view.quotientHex("FF", "0"));
		assertEquals("5", view.addNumbers2("", "5"));
		assertEquals("0", view.quotientHex("", "5"));
		assertEquals("1F", view.stripHexPrefix("0x1F"));
		assertEquals("-1F", view.stripHexPrefix("-0x1F"));

		// The result is shown with a 0x prefix after the sign, but copying the answer puts only
		// the sign and digits on the clipboard.
		view.showResult("A", "F", '-');
		assertTrue(text(dialog()).contains("답: 1문자\r\n-0x5"));
		click(dialog(), "답 복사");
		assertEquals("-5", clipboard());
	}

	@Test
	public void resultDialogSavesCopiesAndCleansUpOnClose() throws Exception {
		AlertDialog result = calculate("2", "+", "3");
		// The full text is taken from the TextView that begins with the first-operand label; it is
		// what both saving and "copy all" must produce.
		String full = ((android.widget.TextView) find(result, android.widget.TextView.class).stream()
				.filter(t -> t.getText().toString().startsWith("첫번째 값")).findFirst().get()).getText().toString();

		click(result, "저장");
		AlertDialog save = dialog();
		field(save).setText("sum");
		save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(full, read("RESULT/sum.txt"));
		assertEquals("결과 저장 성공 !\n\n* 저장 파일 이름:\n\nsum", message(dialog()));

		// Saving again without typing a name must still create a second file, not replace sum.txt.
		click(result, "저장");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2, new File(dataDir(), "RESULT").list().length);

		click(result, "답 복사");
		assertEquals("5", clipboard());
		click(result, "모두 복사");
		assertEquals(full, clipboard());

		result.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		AlertDialog wait = dialog();
		assertEquals("잠시 후 광고", title(wait));
		assertNotNull(activity.backgroundService);
		// After 2000 ms of looper time the wait dialog must be gone and the activity's background
		// executor shut down.
		idleFor(2000);
		assertFalse(wait.isShowing());
		assertTrue(activity.backgroundService.isShutdown());
	}
}
