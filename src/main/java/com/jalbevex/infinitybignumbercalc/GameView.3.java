package com.jalbevex.infinitybignumbercalc;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/** 창에 대한 정보를 가진다. */
	AppContext host;
	/** 액티비티 */
	MainActivity activity;
	/** 메시지 팩토리 */
	SpacerFactory messagePanel;
	/** 사운드 재생 객체 */
	SoundPlayer soundPlayer;
	/** 입력창을 열 때 해제되는 화면 */
	CalcSprites.CalcSprite background;
	/** Bitmap 서비스 */
	CalcUtils.EventDispatcher bitmapProvider;
	/** 레이아웃 배치 도우미 */
	LayoutRuleHelper resourceLoader;
	/** 가로 크기 */
	int cellWidth;
	/** 세로 크기 */
	int cellHeight;

	/** 사운드 사용 여부 */
	public boolean closeOnInput;
	/** 영문 UI 여부 */
	public boolean englishUi;
	/** 16진수 모드 여부 */
	public boolean hexMode;
	/** 입력창 제목 */
	String buttonLabel;

	/** 입력창 표시 */
	void openInputDialog(String firstNumber, char op) {
		// This builds one number-entry dialog. With firstNumber null it asks for the first number
		// and offers settings and operator buttons. Otherwise it asks for the second number, and
		// its result button passes both numbers and op to showResult.
		AlertDialog dlg;
		View[] content;
		EditText edtNumber;
		try {
			// The old screen is released and cleared before building, so a repeated open does not
			// release it twice.
			if (background != null) {
				background.release();
				background = null;
			}

			dlg = new AlertDialog(activity);
			// Both paths fill exactly 8 slots. The first-number path uses settings row, edit
			// buttons, field, decimalExpr, three key rows and operator row. The second-number path
			// uses number text, sound box, edit buttons, field, decimalExpr and three key rows. A
			// new row needs a larger array; otherwise the outer catch swallows the overflow and no
			// dialog appears.
			content = new View[8]; // 입력창에 들어갈 요소들
			int k = 0;

			// The language is derived only for the first dialog. The second-number dialog keeps
			// englishUi as it was left, including a toggle made in the first dialog.
			if (firstNumber == null)
				englishUi = isKoreanLanguage();

			// 첫 번째 수 표시
			TextView tv;
			if (firstNumber != null) {
				// Only the display is cut to 20 characters; the full firstNumber still goes into
				// resultHandler for the calculation.
				String shownNumber = truncateText(firstNumber, 20);
				tv = messagePanel.createTextView(shownNumber);
				content[k++] = tv;
			}

			// 문자열 입력창
			if (englishUi)
				edtNumber = messagePanel.createInputField(" [ input Number ]");
			else
				edtNumber = messagePanel.createInputField(" [ 숫자 입력 ]");
			setPasswordInputType(edtNumber);

			// 영문전환 버튼
			CalcUtils.ButtonItem btnEngilish = null;
			CalcUtils.RadioGroupItem radDecimal = null;
			// The language button and base radio group exist only on the first dialog. Later code
			// checks both for null before using them.
			if (firstNumber == null) {
				if(englishUi)
					btnEngilish = new CalcUtils.ButtonItem(edtNumber, "한글", activity);
				else
					btnEngilish = new CalcUtils.ButtonItem(edtNumber, "English", activity);

				// 10진수체크,16진수체크
				radDecimal = new CalcUtils.RadioGroupItem(activity);
			}

			// 사운드 설정
			CheckBoxItem chkSound;
			if (englishUi)
				chkSound = new CheckBoxItem("Sound", true);
			else
				chkSound = new CheckBoxItem("소리", true);

			// 상단 설정 줄 = 진수, 언어, 소리
			RelativeLayout radGroup;
			LinearLayout decimalExpr;
			if (firstNumber == null) {
				radGroup = new RelativeLayout(activity);

				// 키 줄
				decimalExpr = new LinearLayout(activity);
				createKeyRow(edtNumber, decimalExpr);
				RadioButton radDecimal10;
				RadioButton radDecimal16;
				if(englishUi)
				{
					// Keep "Hexa" in the English labels and "10"/"16" in the Korean ones. The
					// radio handler picks the mode by matching these substrings of the selected
					// label.
					radDecimal10 = radDecimal.createRadioButton("Decimal");
					radDecimal16 = radDecimal.createRadioButton("Hexadecimal");
				}
				else {
					radDecimal10 = radDecimal.createRadioButton("10진수 ");
					radDecimal16 = radDecimal.createRadioButton("16진수 ");
				}

				// 10진법/16진법 스위치 상태
				if (CalcUtils.fileExists(host.dataDir + "dec.dat")) {
					// 값 가져오기
					if (CalcUtils.readFlag(host.dataDir + "dec.dat", 0) == 1) {
						// dec.dat holds 1 for hexadecimal. Any other value, or no file, selects
						// decimal. The radio handler writes the same values.
						radDecimal16.setChecked(true);
						hexMode = true;
					} else {
						radDecimal10.setChecked(true);
						hexMode = false;
					}
				} else { // 기본 10진수
					radDecimal10.setChecked(true);
					hexMode = false;
				} // 10진법/16진법 스위치 상태

				radGroup.addView(radDecimal.view); // 라디오 그룹을 추가한다.
				radGroup.addView(btnEngilish.view); // 영문전환 버튼을 추가한다.
				// RelativeLayout rules refer to siblings by id, so both views get distinct ids
				// before they are linked.
				radDecimal.view.setId(100);
				btnEngilish.view.setId(101);
				resourceLoader.placeLeftOf(radDecimal.view, btnEngilish.view, null, true); // 링크를 건다.
				radGroup.addView(chkSound.checkBox); // 사운드 설정 추가
				resourceLoader.placeLeftOf(btnEngilish.view, chkSound.checkBox, null, true); // 링크 건다.

				content[k++] = radGroup;
			}
			else if (hexMode) {
				decimalExpr = new LinearLayout(activity);
				createKeyRow(edtNumber, decimalExpr);
				radGroup = null;
			}
			else {
				// In decimal mode the second dialog has no key row, but decimalExpr is still
				// stored in content, so a null slot reaches dlg.show.
				radGroup = null;
				decimalExpr = null;
			}

			// 상단 설정 줄이 없으면 사운드 설정만 넣는다.
			if (radGroup == null) {
				// Without the settings row, only the sound box is shown above the field.
				content[k++] = chkSound.checkBox;
			}

			// 사운드관련 설정파일 있는가?

			if (CalcUtils.fileExists(host.dataDir + "snd.dat")) {
				// 값 가져오기
				if (CalcUtils.readFlag(host.dataDir + "snd.dat", 0) != 1) {
					// snd.dat holds 1 for sound off. Any other value, or no file, turns sound on.
					// The listener below writes the same encoding.
					closeOnInput = true;
					chkSound.setChecked(true);
				}
			} else {
				closeOnInput = true;
				chkSound.setChecked(true);
			}
			chkSound.checkGroup = new CalcUtils.CheckGroup();
			chkSound.checkGroup.listener = new CalcUtils.ClickListener() {
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> e) {
					try {
						// Checking writes 0 and unchecking writes 1 to snd.dat, matching how it is
						// read above.
						boolean chked = (Boolean) getArg(e, 0);
						if (chked) { // 사운드 ON
							closeOnInput = true;
							CalcUtils.writeFlag((byte) 0, host.dataDir, "snd.dat", 0);
						} else {
							closeOnInput = false;
							CalcUtils.writeFlag((byte) 1, host.dataDir, "snd.dat", 0);

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};

			// 확장 기능 (삭제, 붙여넣기, 숫자불러오기)
			LinearLayout layout1 = new LinearLayout(activity);
			//지우기
			CalcUtils.ButtonItem btnClear;
			if(englishUi)
				btnClear = new CalcUtils.ButtonItem(edtNumber, "↓Delete", activity);
			else
				btnClear = new CalcUtils.ButtonItem(edtNumber, "↓삭제", activity);

			// Slot 0 is never put here, yet the handler reads it as the input field. Extra
			// arguments on ButtonItem handlers therefore start at slot 1.
			btnClear.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
			{
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> e) {
					try {
						EditText edtNumber = (EditText) getArg(e, 0);
						edtNumber.setText("");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};

			//붙여넣기
			CalcUtils.ButtonItem btnPaste;
			if(englishUi)
				btnPaste = new CalcUtils.ButtonItem(edtNumber, "↓Paste", activity);
			else
				btnPaste = new CalcUtils.ButtonItem(edtNumber, "↓붙여넣기", activity);

			btnPaste.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
			{   // 클립보드에서 문자 가져오기
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> e) {
					try {
						EditText edtNumber = (EditText) getArg(e, 0);
						ClipboardHelper cb = new ClipboardHelper(activity);
						String text = cb.getText();
						if (CalcUtils.hasText(text) == true)
							CalcUtils.pasteText(edtNumber, text);
						else {
							if(englishUi)
								host.showToast("fail: No text copied");
							else
								host.showToast("실패: 복사된 텍스트가 없습니다");
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};

			CalcUtils.ButtonItem btnSaveLoad = null;
			// The Load button exists only if usernum/ holds .usn files when the dialog opens. The
			// click handler lists the folder again, so files added or removed later are seen.
			String[] fls = CalcUtils.lsFile(host.dataDir + "usernum/", "usn", false); // 사용자 숫자 가져오기
			if (fls != null && fls.length > 0)
			{
				String sBtnLoad;
				if(englishUi)
					sBtnLoad = "Load Num";
				else
					sBtnLoad = "숫자불러오기";

				btnSaveLoad = new CalcUtils.ButtonItem(firstNumber, sBtnLoad, activity);
				btnSaveLoad.handler.args.put(1, op); // 델리게이트에 저장
				// The current dialog goes along so showSavedNumbers can work with the dialog that
				// is open.
				btnSaveLoad.handler.args.put(2, dlg); // 미리 준비해놓고
				btnSaveLoad.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e)
					{
						try {
							String firstNumber = (String) getArg(e, 0);
							char op = (Character) getArg(e, 1);
							AlertDialog dlg = (AlertDialog) getArg(e, 2);
							String[] fs = CalcUtils.lsFile(host.dataDir + "usernum/", "usn", false); // 사용자 숫자 가져오기
							showSavedNumbers(fs, firstNumber, op, dlg); // 숫자 저장된 종류 보여주기
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				};
			}

			layout1.addView(btnClear.view); // 지우기
			layout1.addView(btnPaste.view);// 붙여넣기
			if (btnSaveLoad != null)
				layout1.addView(btnSaveLoad.view);// 숫자불러오기
			content[k++] = layout1;

			if (btnEngilish != null) {
				// The controls are kept in slots 1-6 so the toggle can relabel them in place
				// without rebuilding the dialog. Slot 4 is null when there is no Load button, and
				// the handler checks for that.
				btnEngilish.handler.args.put(1, btnEngilish); 	// 델리게이트에 저장
				btnEngilish.handler.args.put(2, btnClear);		// 미리 준비해놓고
				btnEngilish.handler.args.put(3, btnPaste);
				btnEngilish.handler.args.put(4, btnSaveLoad);
				btnEngilish.handler.args.put(5, radDecimal);
				btnEngilish.handler.args.put(6, chkSound);
				btnEngilish.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e) {
						try {
							EditText edtNumber = (EditText) getArg(e, 0);
							CalcUtils.ButtonItem btnEngilish = (CalcUtils.ButtonItem) getArg(e, 1);
							CalcUtils.ButtonItem btnClear = (CalcUtils.ButtonItem) getArg(e, 2);
							CalcUtils.ButtonItem btnPaste = (CalcUtils.ButtonItem) getArg(e, 3);
							CalcUtils.ButtonItem btnSaveLoad = (CalcUtils.ButtonItem) getArg(e, 4);
							CalcUtils.RadioGroupItem radDecimal = (CalcUtils.RadioGroupItem) getArg(e, 5);
							CheckBoxItem chkSound = (CheckBoxItem)getArg(e, 6);


							if (englishUi == true) { // 한글 전환으로 변경

								englishUi = false; // 한글로 변경

								edtNumber.setHint(" [ 숫자 입력 ]");

								btnEngilish.setLabel("English");

								btnClear.setLabel("↓삭제");
								btnPaste.setLabel("↓붙여넣기");

								if(btnSaveLoad!=null)
									btnSaveLoad.setLabel("숫자불러오기");

								// These labels must still contain "10" and "16", because the radio
								// handler matches them while the Korean UI is on.
								radDecimal.setOption(0, "10진수");
								radDecimal.setOption(1, "16진수");

								chkSound.setLabel("소리");
								// 한글 설정 저장
								CalcUtils.writeFlag((byte) 0, host.dataDir, "lang.dat", 0);

							} else { // 영문전환으로 변경
								englishUi = true; // 영문으로 변경

								edtNumber.setHint(" [ input Number ]"); // 힌트 메시지를 영문으로

								btnEngilish.setLabel("한글"); // 한글로
								btnClear.setLabel("↓Delete");
								btnPaste.setLabel("↓Paste");
								if(btnSaveLoad!=null)
									btnSaveLoad.setLabel("Load Num"); // 숫자불러오기

								radDecimal.setOption(0, "Decimal");
								radDecimal.setOption(1, "Hexadecimal");

								chkSound.setLabel("Sound");

								// 영문 설정 저장
								CalcUtils.writeFlag((byte) 1, host.dataDir, "lang.dat", 0);
							}// 상단 버튼 글 바꾸기 엔드(한글/영문)

						} catch (Exception ex) { // 영문 전환 버튼 누를때 오류
							ex.printStackTrace();
						}
					}
				};// 영문 전환
			}

			content[k++] = edtNumber;
			content[k++] = decimalExpr;

			// 키패드 추가(10진수, 16진수,)
			LinearLayout layout = new LinearLayout(activity);
			CalcUtils.KeyButton[] btns = createDigitButtons(edtNumber); // 숫자키

			// 열 추가
			layout.addView(btns[7].view);
			// Each spacer must be a new TextView, because an Android view can belong to only one
			// parent.
			TextView empty = messagePanel.createTextView(" ");
			try {
				empty.setContentDescription("margin"); // 여백임을 알리는 접근성 설명
			} catch (Exception e) {
				e.printStackTrace();
			}
			layout.addView(empty);

			layout.addView(btns[8].view);
			empty = messagePanel.createTextView(" ");
			try {
				empty.setContentDescription("margin"); // 여백임을 알리는 접근성 설명
			} catch (Exception e) {
				e.printStackTrace();
			}
			layout.addView(empty);

			layout.addView(btns[9].view);
			empty = messagePanel.createTextView(" ");
			try {
				empty.setContentDescription("margin"); // 여백임을 알리는 접근성 설명
			} catch (Exception e) {
				e.printStackTrace();
			}
			layout.addView(empty);
			layout.addView(btns[0].view);


			LinearLayout layout2 = new LinearLayout(activity);
			layout2.addView(btns[4].view);
			empty = messagePanel.createTextView(" ");
			try {
				empty.setContentDescription("margin"); // 여백임을 알리는 접근성 설명
			} catch (Exception e) {
				e.printStackTrace();
			}
			layout2.addView(empty);

			layout2.addView(btns[5].view);
			empty = messagePanel.createTextView(" ");
			try {
				empty.setContentDescription("margin"); // 여백임을 알리는 접근성 설명
			} catch (Exception e) {
				e.printStackTrace();
			}
			layout2.addView(empty);

			layout2.addView(btns[6].view);
			// 1문자 삭제 버튼(back space)
			Bitmap icon = bitmapProvider.loadBitmap(R.drawable.btn_del, btns[6].width, btns[6].height);
			// Icons use btns[6]'s size so the backspace and help keys match the digit keys.
			CalcUtils.KeyButton btnLTBSP = new CalcUtils.KeyButton(activity, icon);
			btnLTBSP.handler = new CalcUtils.CheckGroup();
			btnLTBSP.handler.args = new CalcUtils.Arguments<Object>();
			btnLTBSP.handler.args.put(0, edtNumber);
			btnLTBSP.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
			{
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> e)
				{
					try {
						// 사운드
						if (closeOnInput == true) { // 사운드 설정이 있는가?
							// Sound plays only when it is enabled and a player exists.
							if (soundPlayer != null)
								soundPlayer.play(false);// 사운드 재생
						}

						EditText edtNumber = (EditText) getArg(e, 0);
						String number = CalcUtils.getText(edtNumber);
						if (CalcUtils.hasText(number) == true) {
							// Backspace drops the last character: "123" has slen 2 and becomes
							// "12". A single character such as "7" has slen 0, so the field is
							// cleared. Empty text is left alone.
							int slen = number.length() - 1;
							if (slen > 0) {
								number = number.substring(0, slen);
								CalcUtils.setText(edtNumber, number);
								CalcUtils.placeCursorEnd(edtNumber);
							} else
								CalcUtils.setText(edtNumber, "");
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};

			layout2.addView(btnLTBSP.view); // 1문자 삭제버튼



			LinearLayout layout3 = new LinearLayout(activity);
			layout3.addView(btns[1].view);
			empty = messagePanel.createTextView(" ");
			try {
				empty.setContentDescription("margin");// 여백임을 알리는 접근성 설명
			} catch (Exception e) {
				e.printStackTrace();
			}
			layout3.addView(empty);

			layout3.addView(btns[2].view);
			empty = messagePanel.createTextView(" ");
			try {
				empty.setContentDescription("margin");// 여백임을 알리는 접근성 설명
			} catch (Exception e) {
				e.printStackTrace();
			}
			layout3.addView(empty);

			layout3.addView(btns[3].view);

			icon = bitmapProvider.loadBitmap(R.drawable.btn_help, btns[6].width, btns[6].height);
			CalcUtils.KeyButton btnHelp = new CalcUtils.KeyButton(activity, icon);
			btnHelp.handler = new CalcUtils.CheckGroup();
			btnHelp.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
			{
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> e) {
					try {
						// 사운드
						if (closeOnInput == true) { // 사운드 설정이 있는가?
							if (soundPlayer != null)
								soundPlayer.play(false);// 사운드 재생
						}

						host.showDialog(getHelpText());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			layout3.addView(btnHelp.view); // 도움말 버튼

			content[k++] = layout;
			content[k++] = layout2;
			content[k++] = layout3;

			if (firstNumber == null) { // 첫숫자 입력 인가?
				LinearLayout radTypes = new LinearLayout(activity);
				// 연산 버튼 크기
				int bw = percentOf(cellWidth, 16);
				int bh = percentOf(cellHeight, 10);

				// + 수식
				icon = bitmapProvider.loadBitmap(R.drawable.sign_plus, bw, bh);
				CalcUtils.KeyButton btn = new CalcUtils.KeyButton(activity, icon);
				btn.handler = new CalcUtils.CheckGroup();
				btn.handler.args = new CalcUtils.Arguments<Object>();
				btn.handler.args.put(0, dlg);
				btn.handler.args.put(1, edtNumber);
				btn.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e) {
						try {
							EditText edtNumber = (EditText) getArg(e, 1);
							String firstExpr = CalcUtils.getText(edtNumber);

							if (closeOnInput == true) { // 사운드 설정이 있는가?
								if (soundPlayer != null)
									soundPlayer.play(false);// 사운드 재생
							}//사운드 끝

							// 입력창 공백 여부
							if (CalcUtils.isEmpty(firstExpr)) {
								if(englishUi)
									host.showToast("Cancel: Please enter a number first");
								else
									host.showToast("취소: 숫자를 먼저 입력해 주세요");
							}
							// 16진수 미지원 오류
							else if (hexMode == false && hasMultibyteChar(firstExpr)) {

								if(englishUi)
									host.showDialog("Cancel: Contains hexadecimal characters.\nIf it's a decimal calculation, erase hexadecimal characters, and if it's a hexadecimal calculation, change it to hexadecimal mode and try again.");
								else
									host.showDialog("취소: 16진수 문자가 포함되어 있습니다.\n10진수 계산이면 16진수 문자를 지우고 16진수 계산이면 16진수 모드로 바꾼 후 다시 시도해 주세요.");
							}
							else {
								// The current dialog is released before reopening, so only the
								// second-number dialog stays on screen.
								AlertDialog dlg = (AlertDialog) getArg(e, 0);
								if (dlg != null)
									dlg.release();
								openInputDialog(firstExpr, '+'); // 입력창 다시 열기
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};

				// - 수식
				icon = bitmapProvider.loadBitmap(R.drawable.sign_minus, bw, bh);
				CalcUtils.KeyButton btnM = new CalcUtils.KeyButton(activity, icon);
				btnM.handler = new CalcUtils.CheckGroup();
				btnM.handler.args = new CalcUtils.Arguments<Object>();
				btnM.handler.args.put(0, dlg);
				btnM.handler.args.put(1, edtNumber);
				btnM.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e) {
						try {
							EditText edtNumber = (EditText) getArg(e, 1);
							String firstExpr = CalcUtils.getText(edtNumber);

							if (closeOnInput == true) { // 사운드 설정이 있는가?
								if (soundPlayer != null)
									soundPlayer.play(false);// 사운드 재생
							}//사운드 끝

							// 입력창 공백 여부
							if (CalcUtils.isEmpty(firstExpr)) {
								if(englishUi)
									host.showToast("Cancel: Please enter a number first");
								else
									host.showToast("취소: 숫자를 먼저 입력해 주세요");
							}
							// 16진수 미지원 오류
							else if (hexMode == false && hasMultibyteChar(firstExpr)) {
								if(englishUi)
									host.showDialog("Cancel: Contains hexadecimal characters.\nIf it's a decimal calculation, erase hexadecimal characters, and if it's a hexadecimal calculation, change it to hexadecimal mode and try again.");
								else
									host.showDialog("취소: 16진수 문자가 포함되어 있습니다.\n10진수 계산이면 16진수 문자를 지우고 16진수 계산이면 16진수 모드로 바꾼 후 다시 시도해 주세요.");
							} else {

								AlertDialog dlg = (AlertDialog) getArg(e, 0);
								if (dlg != null)
									dlg.release();
								openInputDialog(firstExpr, '-'); // 입력창 다시 열기
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};

				// * 곱하기 수식
				icon = bitmapProvider.loadBitmap(R.drawable.sign_mul, bw, bh);
				CalcUtils.KeyButton btnMul = new CalcUtils.KeyButton(activity, icon);
				btnMul.handler = new CalcUtils.CheckGroup();
				btnMul.handler.args = new CalcUtils.Arguments<Object>();
				btnMul.handler.args.put(0, dlg);
				btnMul.handler.args.put(1, edtNumber);
				btnMul.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e) {
						try {
							EditText edtNumber = (EditText) getArg(e, 1);
							String firstExpr = CalcUtils.getText(edtNumber);

							if (closeOnInput == true) { // 사운드 설정이 있는가?
								if (soundPlayer != null)
									soundPlayer.play(false);// 사운드 재생
							}//사운드 끝

							// 입력창 공백 여부
							if (CalcUtils.isEmpty(firstExpr)) {
								if(englishUi)
									host.showToast("Cancel: Please enter a number first");
								else
									host.showToast("취소: 숫자를 먼저 입력해 주세요");
							}
							// 16진수 미지원 오류
							else if (hexMode == false && hasMultibyteChar(firstExpr)) {
								if(englishUi)
									host.showDialog("Cancel: Contains hexadecimal characters.\nIf it's a decimal calculation, erase hexadecimal characters, and if it's a hexadecimal calculation, change it to hexadecimal mode and try again.");
								else
									host.showDialog("취소: 16진수 문자가 포함되어 있습니다.\n10진수 계산이면 16진수 문자를 지우고 16진수 계산이면 16진수 모드로 바꾼 후 다시 시도해 주세요.");
							} else {
								// 다시 입력창을 연다.
								AlertDialog dlg = (AlertDialog) getArg(e, 0);
								if (dlg != null)
									dlg.release();
								openInputDialog(firstExpr, '*'); // 입력창 다시 열기
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};

				//나누기 수식
				icon = bitmapProvider.loadBitmap(R.drawable.sign_div, bw, bh);
				CalcUtils.KeyButton btnDiv = new CalcUtils.KeyButton(activity, icon);
				btnDiv.handler = new CalcUtils.CheckGroup();
				btnDiv.handler.args = new CalcUtils.Arguments<Object>();
				btnDiv.handler.args.put(0, dlg);
				btnDiv.handler.args.put(1, edtNumber);
				btnDiv.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e) {
						try {
							EditText edtNumber = (EditText) getArg(e, 1);
							String firstExpr = CalcUtils.getText(edtNumber);

							if (closeOnInput == true) { // 사운드 설정이 있는가?
								if (soundPlayer != null)
									soundPlayer.play(false);// 사운드 재생
							}//사운드 끝

							// 입력창 공백 여부
							if (CalcUtils.isEmpty(firstExpr)) {
								if(englishUi)
									host.showToast("Cancel: Please enter a number first");
								else
									host.showToast("취소: 숫자를 먼저 입력해 주세요");
							}
							// 16진수 미지원 오류
							else if (hexMode == false && hasMultibyteChar(firstExpr)) {
								if(englishUi)
									host.showDialog("Cancel: Contains hexadecimal characters.\nIf it's a decimal calculation, erase hexadecimal characters, and if it's a hexadecimal calculation, change it to hexadecimal mode and try again.");
								else
									host.showDialog("취소: 16진수 문자가 포함되어 있습니다.\n10진수 계산이면 16진수 문자를 지우고 16진수 계산이면 16진수 모드로 바꾼 후 다시 시도해 주세요.");
							} else {


								AlertDialog dlg = (AlertDialog) getArg(e, 0);
								if (dlg != null)
									dlg.release();
								openInputDialog(firstExpr, '/'); // 입력창 다시 열기
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
				radTypes.addView(btn.view);
				empty = messagePanel.createTextView("  ");
				try {
					empty.setContentDescription("margin"); // 여백임을 알리는 접근성 설명
				} catch (Exception e) {
					e.printStackTrace();
				}
				radTypes.addView(empty);

				radTypes.addView(btnM.view);
				empty = messagePanel.createTextView("  ");
				try {
					empty.setContentDescription("margin"); // 여백임을 알리는 접근성 설명
				} catch (Exception e) {
					e.printStackTrace();
				}
				radTypes.addView(empty);

				radTypes.addView(btnMul.view);
				empty = messagePanel.createTextView("  ");
				try {
					empty.setContentDescription("margin"); // 여백임을 알리는 접근성 설명
				} catch (Exception e) {
					e.printStackTrace();
				}
				radTypes.addView(empty);

				radTypes.addView(btnDiv.view);

				// 컨테이너에 배치
				content[k++] = radTypes;

				// The multiply and divide buttons follow hexMode here when the dialog is built,
				// and again on every radio change.
				if (hexMode == true) {
					btnMul.select(); // 16진법이면 곱하기, 나누기 버튼 상태를 바꾼다.
					btnDiv.select();
				}

				if (radDecimal != null) {
					radDecimal.handler = new CalcUtils.CheckGroup();
					radDecimal.handler.args = new CalcUtils.Arguments<Object>();
					radDecimal.handler.args.put(1, radDecimal);
					radDecimal.handler.args.put(2, btnMul);
					radDecimal.handler.args.put(3, btnDiv);
					radDecimal.handler.listener = new CalcUtils.ClickListener() {
						@Override
						public void onTouchEvent(CalcUtils.Arguments<Object> e) {
							try {
								CalcUtils.RadioGroupItem radDecimal = (CalcUtils.RadioGroupItem) getArg(e, 1);
								CalcUtils.KeyButton btnMul = (CalcUtils.KeyButton) getArg(e, 2);
								CalcUtils.KeyButton btnDiv = (CalcUtils.KeyButton) getArg(e, 3);
								String rdSelected = radDecimal.getSelected();

								// In Korean, a label matching neither "10" nor "16" leaves hexMode
								// as it was. In English, any label without "Hexa" means decimal.
								if (englishUi == true) { // 영문 상태
									if (CalcUtils.modeMatches(rdSelected, "Hexa")) {
										hexMode = true;
									} else
										hexMode = false;
								} else { // 한국어 상태
									if (CalcUtils.modeMatches(rdSelected, "10")) {
										hexMode = false;
									} else {
										if (CalcUtils.modeMatches(rdSelected, "16")) {
											hexMode = true;
										}
									}
								}
								if (hexMode == true) {
									btnMul.select(); // 16진법이면 곱하기, 나누기 버튼 상태를 바꾼다.
									btnDiv.select();
									// This saves the same flag that is read when the dialog opens,
									// so the chosen base persists.
									CalcUtils.writeFlag((byte) 1, host.dataDir, "dec.dat", 0);
								} else {
									btnMul.deselect();
									btnDiv.deselect();
									CalcUtils.writeFlag((byte) 0, host.dataDir, "dec.dat", 0);
								}

							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}; // 라디오버튼 설정 끝
				}
			}

			// 입력창 제목 붙이기
			if (firstNumber == null) {
				if(englishUi)
					buttonLabel = "Enter First Number";
				else
					buttonLabel = "첫 번째 수 입력";

				// The first dialog gets only a cancel button. The dialog moves on through the
				// operator buttons, not a result button.
				dlg.show(true, R.drawable.decimal, buttonLabel, getCancelLabel(), null, null, content);
			} else {
				// 결과 계산
				dlg.resultHandler = new CalcUtils.CheckGroup();
				dlg.resultHandler.args = new CalcUtils.Arguments<Object>();
				dlg.resultHandler.args.put(2, firstNumber);
				dlg.resultHandler.args.put(3, op);
				dlg.resultHandler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e) {
						try {
							String secondExpression = (String) getArg(e, 1);
							String firstExpression = (String) getArg(e, 2);
							char op = (Character) getArg(e, 3);

							// 계산 결과를 보여준다.
							showResult(firstExpression, secondExpression, op);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
				// The ASCII operator was already boxed into resultHandler slot 3, so showResult
				// still gets '*' or '/'. Only the title shows × or ÷ after this reassignment.
				if (op == '*')
					op = '×';
				else if (op == '/')
					op = '÷';

				// 두 번째 수 입력창 표시
				if(englishUi)
					dlg.show(true, R.drawable.decimal, op + " Enter Second Number", "cancel", "result", null, content);
				else
					dlg.show(true, R.drawable.decimal, op + " 두 번째 수 입력", "[ 취 소 ]", "답 확인", null, content);
			}

		} catch (Exception ex) {
			// Any failure here, including content overflow, is only printed. The background has
			// already been released by then, and no dialog is shown.
			ex.printStackTrace();
		}
	}


}
