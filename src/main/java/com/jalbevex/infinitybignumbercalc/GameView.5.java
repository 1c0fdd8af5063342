package com.jalbevex.infinitybignumbercalc;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Surface view that hosts the calculator's dialogs. englishUi picks English or Korean text, and
 * hexMode decides whether hexadecimal values may be loaded.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	AppContext host;
	PanelDialog dialog;
	ToggleListener toggleListener;
	HostActivity activity;
	CalcSprites.CalcSprite padListener;
	CalcSprites.CalcSprite mainPanel;
	TextBuilder messagePanel;
	String contactNumber;
	int cellWidth;
	int cellHeight;
	public boolean hexMode;
	public boolean englishUi;

	// Opens a dialog listing saved numbers stored in the user data directory (or
	// partialItems if already provided), and supports loading/deleting prior entries.
	void showSavedNumbers(String[] partialItems, final String pendingName, final char pendingOperator, final PanelDialog prevNameDialog) {
		try {
			// A null listing is treated as "no numbers saved" and ends here with a toast.
			final String[] items = (partialItems == null ? CalcUtils.listFiles(host.dataDir + "usernum/", "usn", false) : partialItems);
			if(items == null) {
				if(englishUi) host.showToast("Cancel: No numbers saved");
				else host.showToast("취소: 저장된 숫자가 없습니다");
				return;
			}
			for(int i = 0; i < items.length; i++) {
				// This rewrites entries in place, so a partialItems array passed in by a caller
				// gets its names normalized too.
				items[i] = CalcUtils.normalizeName(items[i]);
			}
			final PanelDialog savedDialog = new PanelDialog(activity);
			View[] views = new View[1];
			CalcUtils.ListPanel listPanel = new CalcUtils.ListPanel(activity.contentView, padListener, cellWidth, percentOf(cellHeight, 60));
			listPanel.group = new CalcUtils.CheckGroup();
			listPanel.group.arguments = new CalcUtils.Arguments<>();
			// Keys 1 to 5 are filled here and key 0 is left free, because the listener reads key 0
			// as the checked row index. Keep this numbering in step with the casts below.
			listPanel.group.arguments.put(1, pendingName);
			listPanel.group.arguments.put(2, pendingOperator);
			listPanel.group.arguments.put(3, items);
			listPanel.group.arguments.put(4, savedDialog);
			listPanel.group.arguments.put(5, prevNameDialog);
			listPanel.group.listener = new CalcUtils.ClickListener() {
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> msg) {
					try {
						AlertPopup openPopup;
						final int checkedIndex = (int)getArg(msg, 0);
						final String paramName = (String)getArg(msg, 1);
						final char paramOperator = (Character)getArg(msg, 2);
						final String[] paramItems = (String[])getArg(msg, 3);
						final PanelDialog paramSavedDialog = (PanelDialog)getArg(msg, 4);
						final PanelDialog paramPrevNameDialog = (PanelDialog)getArg(msg, 5);
						final String deleteTag = paramItems[checkedIndex];
						// The stored value is read when a row is clicked, so the popups show what
						// was on disk at that moment.
						final String deleteValue = CalcUtils.decodeText(CalcUtils.readFile(host.dataDir + "usernum/" + paramItems[checkedIndex] + ".usn", 0, 0));

						// open
						openPopup = new AlertPopup(host.context);
						openPopup.openAction = new DialogAction();
						openPopup.openAction.args = new CalcUtils.Arguments<>();
						// The open action numbers its keys from 0, one lower than the list group's
						// keys, so these indexes must match the reads in onEvent below.
						openPopup.openAction.args.put(0, paramName);
						openPopup.openAction.args.put(1, paramOperator);
						openPopup.openAction.args.put(2, deleteValue);
						openPopup.openAction.args.put(3, paramSavedDialog);
						openPopup.openAction.args.put(4, paramPrevNameDialog);
						openPopup.openAction.callback = new DialogAction.ActionListener() {
							@Override
							public void onEvent(CalcUtils.Arguments<Object> msg) {
								try {
									String paramName = (String)getArg(msg, 0);
									char paramOperator = (Character)getArg(msg, 1);
									String checkValue = (String)getArg(msg, 2);
									PanelDialog paramSavedDialog = (PanelDialog)getArg(msg, 3);
									PanelDialog paramPrevNameDialog = (PanelDialog)getArg(msg, 4);
									// In decimal mode a value with a multibyte character is
									// refused before anything is disposed, so both dialogs stay
									// open after the toast.
									if(hexMode == false && hasMultibyteChar(checkValue)) {
										if(englishUi) host.showToast("Cancel: Unable to load hexadecimal value in decimal mode");
										else host.showToast("취소: 10진수 모드에서 16진수 값을 불러올 수 없습니다");
										return;
									}
									// Both dialogs are closed before the value is applied. A null
									// name means there is no pending operation, so the value goes
									// to layoutOperators instead of showResult.
									if(paramSavedDialog != null) paramSavedDialog.dispose();
									if(paramPrevNameDialog != null) paramPrevNameDialog.dispose();
									if(paramName == null) layoutOperators(checkValue);
									else showResult(paramName, checkValue, paramOperator);
								}
								catch(Exception e) {
									e.printStackTrace();
								}
							}
						};

						// delete
						openPopup.deleteAction = new DialogAction();
						openPopup.deleteAction.args = new CalcUtils.Arguments<>();
						// The delete action uses its own key order (tag, value, dialog, name,
						// operator, previous dialog), which differs from the open action's.
						openPopup.deleteAction.args.put(0, deleteTag);
						openPopup.deleteAction.args.put(1, deleteValue);
						openPopup.deleteAction.args.put(2, paramSavedDialog);
						openPopup.deleteAction.args.put(3, paramName);
						openPopup.deleteAction.args.put(4, paramOperator);
						openPopup.deleteAction.args.put(5, paramPrevNameDialog);
						openPopup.deleteAction.callback = new DialogAction.ActionListener() {
							@Override
							public void onEvent(CalcUtils.Arguments<Object> msg) {
								try {
									final String deleteTag = (String)getArg(msg, 0);
									final String deleteValue = (String)getArg(msg, 1);
									final PanelDialog savedDialog = (PanelDialog)getArg(msg, 2);
									final String pendingName = (String)getArg(msg, 3);
									final char pendingOperator = (Character)getArg(msg, 4);
									final PanelDialog prevNameDialog = (PanelDialog)getArg(msg, 5);
									final AlertPopup deletePopup = new AlertPopup(host.context);

									deletePopup.deleteAction = new DialogAction();
									deletePopup.deleteAction.args = new CalcUtils.Arguments<>();
									deletePopup.deleteAction.args.put(0, deleteTag);
									deletePopup.deleteAction.args.put(1, savedDialog);
									deletePopup.deleteAction.args.put(2, pendingName);
									deletePopup.deleteAction.args.put(3, pendingOperator);
									deletePopup.deleteAction.args.put(4, prevNameDialog);
									deletePopup.deleteAction.callback = new DialogAction.ActionListener() {
										@Override
										public void onEvent(CalcUtils.Arguments<Object> msg) {
											try {
												final String deleteTag = (String)getArg(msg, 0);
												final PanelDialog deleteSavedDialog = (PanelDialog)getArg(msg, 1);

												final String pendingName = (String)getArg(msg, 2);
												final char pendingOperator = (Character)getArg(msg, 3);
												final PanelDialog pendingPrevNameDialog = (PanelDialog)getArg(msg, 4);

												if(CalcUtils.fileExists(host.dataDir + "usernum/" + deleteTag + ".usn")) {
													if(englishUi) host.showToast("Successful delete");
													else host.showToast("삭제 성공");
													// Passing null items makes the reopened list read
													// the directory again rather than reuse the old
													// names.
													if(deleteSavedDialog != null) deleteSavedDialog.dispose();
													showSavedNumbers(null, pendingName, pendingOperator, pendingPrevNameDialog);
												}
												else {
													if(englishUi) {
														final AlertPopup popup = new AlertPopup(host.context);
														popup.show(true, "Deletion failed", "Delete failed with unknown error", "confirm");
													}
													else {
														final AlertPopup popup = new AlertPopup(host.context);
														popup.show(true, "삭제 실패", "알 수 없는 오류로 삭제 실패", "( 확 인 )");
													}
												}
											}
											catch(Exception e) {
												e.printStackTrace();
											}
										}
									};
									if(englishUi) {
										deletePopup.show(
											false, 0,
											"Delete number from storage",
											"* Do you want to delete the stored number?\n\n" +
											"-Number Name: " + deleteTag + "\n\n" +
											"-Number :\n" + deleteValue,
											"cancel",
											"delete");
									}
									else {
										deletePopup.show(
											false, 0,
											"숫자를 저장소에서 삭제",
											"* 저장된 숫자를 삭제할까요?\n\n" +
											"-숫자 이름: " + deleteTag + "\n\n" +
											"-숫자 :\n" + deleteValue,
											"[ 취 소 ]",
											"* 삭 제 *");
									}
								}
								catch(Exception e) {
									e.printStackTrace();
								}
							}
						};
						if(englishUi) {
							openPopup.show(
								false, "Check number",
								"* Loaded number :\n\n" + deleteValue,
								"apply",
								"delete",
								"cancel");
						}
						else {
							openPopup.show(
								false, "숫자 확인",
								"* 불러온 숫자 :\n\n" + deleteValue,
								"적용",
								"삭제",
								"취소");
						}
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
			};
			views[0] = listPanel.createView(0.0F, 0.0F, items, 0, false);
			savedDialog.show(false, 0, null, getCloseLabel(), null, null, views);
		}
		catch(Exception e) {
			e.printStackTrace();
			host.showError(e.getMessage());
		}
	}

	/**
	 * Shows a contact dialog with the error-report e-mail and, outside compact mode, a phone line.
	 */
	void showQuestionsDialog() {
		try {
			String number;
			PanelDialog parentDialog;

			number = contactNumber;
			// A blank contactNumber is replaced by a fixed number so the tel line is never empty.
			if(CalcUtils.isBlank(number)) number = "5550123456";
			parentDialog = new PanelDialog(activity);
			View[] views = new View[1];
			// Compact mode shows only the e-mail line and leaves out the tel line.
			if(activity.compactMode) {
				if(englishUi) views[0] = messagePanel.createText("\u2193 Report errors\nE-mail:\nsupport@mail.example");
				else views[0] = messagePanel.createText("\u2193 오류 제보\n이메일:\nsupport@mail.example");
			}
			else {
				if(englishUi) views[0] = messagePanel.createText("\u2193 Report errors\nE-mail:\nsupport@mail.example\ntel:" + number);
				else views[0] = messagePanel.createText("\u2193 오류 제보\n이메일:\nsupport@mail.example\ntel:" + number);
			}
			if(englishUi) parentDialog.show(false, 0, "Questions", "close", null, null, views);
			else parentDialog.show(false, 0, "문의사항", "[ 닫 기 ]", null, null, views);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Releases the dialog, the toggle listener and the main panel sprite, if present.
	public void dispose() {
		try {
			// Each field is nulled after disposal, so a second dispose call does nothing.
			if(dialog != null) {
				dialog.dispose();
				dialog = null;
			}
			if(toggleListener != null) {
				toggleListener.dispose();
				toggleListener = null;
			}
			if(mainPanel != null) {
				mainPanel.dispose();
				mainPanel = null;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Parses a hexadecimal string into a numeric value (best-effort).
	long parseHex(String text) {
		long value = 0;
		// Null and empty text both give 0.
		if(text == null) return 0;
		try {
			int length = text.length();
			if(length < 1) return 0;
			int depth = 0;

			for(int i = length - 1; i >= 0; i--) {
				int hex = hexValueOf(text.charAt(i));
				if(depth == 0) value += hex;
				else value += hex * (long)Math.pow(16, depth);
				depth++;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	// Reads an argument from the action Arguments table, or null if absent or unreadable.
	Object getArg(CalcUtils.Arguments<Object> msg, int key) {
		// A missing key gives null, and callers that unbox the result with a (Character) cast then
		// throw inside their own try blocks.
		try { return msg == null ? null : msg.get(key); }
		catch(Exception e) { e.printStackTrace(); return null; }
	}
}
