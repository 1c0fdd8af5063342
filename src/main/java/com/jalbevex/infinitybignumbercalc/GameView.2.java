package com.jalbevex.infinitybignumbercalc;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

// Result-list and file-management dialogs, plus small text helpers and the language check.
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    HostActivity activity;

    int cellWidth;

    TextBuilder messagePanel;

    /**
     * Selects English over Korean for every message and label in this class.
     */
    public boolean englishUi;

    int cellHeight;

    AppContext host;

    /**
     * Lists saved results under dataDir + "RESULT/" and opens a popup for each file with delete,
     * rename and copy actions. Paths are built by plain concatenation, so dataDir must already end
     * with a separator. Any exception is only logged, and the screen is left as it was.
     */
    void showResultList() {
        try {
            // The entries are used as base names, because every later path appends ".txt" to them.
            // They must come back without the extension.
            String[] files = CalcUtils.listFiles(host.dataDir + "RESULT/", "txt", true);
            // A null or empty listing shows the "no result data" toast instead of an empty dialog.
            if (files != null && files.length > 0) {
                // ── 저장소 다이얼로그 ────────────────────────────────
                final PopupDialog storageDlg = new PopupDialog(activity);

                final String[] fileNames = files;

                // 파일명 클릭 처리
                CalcUtils.ListPanel panel = new CalcUtils.ListPanel(
                        null, null,
                        percentOf(cellWidth, 70), percentOf(cellHeight, 50));

                // Slot 0 is not filled here. The listener reads it as the tapped row index, so the
                // shared values sit at keys 1 and 2.
                panel.group = new CalcUtils.CheckGroup();
                panel.group.args = new CalcUtils.Arguments<>();
                panel.group.args.put(1, fileNames);
                panel.group.args.put(2, storageDlg);

                panel.group.listener = new CalcUtils.ClickListener() {
                    @Override
                    public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                        try {
                            // idx indexes names directly, so it must lie within 0..names.length-1.
                            int idx = (int) getArg(args, 0);
                            String[] names = (String[]) getArg(args, 1);
                            PopupDialog parentDlg = (PopupDialog) getArg(args, 2);
                            String content = CalcUtils.readText(
                                    CalcUtils.readFile(host.dataDir + "RESULT/" + names[idx] + ".txt", 0, 0));

                            // An empty result file gets a toast and no detail popup.
                            if (CalcUtils.isEmpty(content)) {

                                if (englishUi) {
                                    host.showToast("Cancel: No data saved");
                                } else {
                                    host.showToast("취소: 저장된 데이터가 없습니다");
                                }

                                return;
                            }

                            // ── 상세 팝업 ────────────────────────────────────
                            PopupDialog detailDlg = new PopupDialog(activity);
                            // The popup holds, in order, delete, rename, copy and then the file
                            // text.
                            View[] dv = new View[4];

                            // 버튼 1: 삭제
                            String deleteMsg = "삭제";
                            if (englishUi) {
                                deleteMsg = "delete";
                            }

                            // The first constructor argument comes back as slot 0 in the listener.
                            // That is how the delete handler receives the file name.
                            CalcUtils.ButtonItem b1 = new CalcUtils.ButtonItem(names[idx], deleteMsg,
                                    activity);
                            b1.action.args.put(1, parentDlg);
                            b1.action.args.put(2, detailDlg);
                            // Deletion goes through a second dialog. Nothing is removed until its
                            // checkbox is ticked.
                            b1.action.listener = new CalcUtils.ClickListener() {
                                @Override
                                public void onTouchEvent(CalcUtils.Arguments<Object> args1) {
                                    try {
                                        String name1 = (String) getArg(args1, 0);
                                        PopupDialog pDlg = (PopupDialog) getArg(args1, 1);
                                        PopupDialog dDlg = (PopupDialog) getArg(args1, 2);
                                        PopupDialog cDlg = new PopupDialog(activity);

                                        View[] cv = new View[2];
                                        String confirmMsg = name1 + "\n\n정말로 삭제하시겠습니까?";
                                        if (englishUi) {
                                            confirmMsg = name1 + "\n\nAre you sure you want to delete it?";
                                        }

                                        cv[0] = messagePanel.createText(confirmMsg);

                                        String deleteMsg = "삭제 확인";
                                        if (englishUi) {
                                            deleteMsg = "Confirm deletion";
                                        }
                                        CheckBox cb = (CheckBox) (cv[1] = messagePanel.createCheckBox(
                                                deleteMsg));
                                        // The confirm listener receives the checkbox and both open
                                        // dialogs through args, so it can close them after a
                                        // successful delete.
                                        cDlg.confirmGroup = new CalcUtils.CheckGroup();
                                        cDlg.confirmGroup.args = new CalcUtils.Arguments<>();
                                        cDlg.confirmGroup.args.put(0, cb);
                                        cDlg.confirmGroup.args.put(1, name1);
                                        cDlg.confirmGroup.args.put(2, pDlg);
                                        cDlg.confirmGroup.args.put(3, dDlg);
                                        cDlg.confirmGroup.listener = new CalcUtils.ClickListener() {
                                            @Override
                                            public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                                                try {
                                                    CheckBox cb = (CheckBox) getArg(args, 0);
                                                    String name = (String) getArg(args, 1);
                                                    PopupDialog pDlg = (PopupDialog) getArg(args, 2);
                                                    PopupDialog dDlg = (PopupDialog) getArg(args, 3);

                                                    // An unticked or missing checkbox cancels with a
                                                    // toast and leaves the file in place.
                                                    if (cb != null && cb.isChecked()) {

                                                        boolean result = CalcUtils.deleteFile(
                                                                host.dataDir + "RESULT/" + name + ".txt");
                                                        if (result) {

                                                            if (englishUi) {
                                                                host.showToast("Success: Deleted");
                                                            } else {
                                                                host.showToast("삭제 성공");
                                                            }

                                                            // The list and the detail popup are both released
                                                            // before showResultList reopens the list, so only
                                                            // the rebuilt list remains.
                                                            if (pDlg != null) {
                                                                pDlg.release();
                                                            }

                                                            if (dDlg != null) {
                                                                dDlg.release();
                                                            }

                                                            showResultList();
                                                        } else {
                                                            // When deleteFile returns false, no dialog is
                                                            // released.
                                                            if (englishUi) {
                                                                host.showError("Delete Failed: Undefined Error");
                                                            } else {
                                                                host.showError("삭제 실패: 정의되지 않은 오류");
                                                            }
                                                        }
                                                    } else {

                                                        if (englishUi) {
                                                            host.showToast("Cancel: Cancels the deletion because the deletion is not confirmed");
                                                        } else {
                                                            host.showToast("취소: 삭제 확인이 되지 않아 삭제를 취소합니다");
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };

                                        String saveCancel = getCancelLabel();
                                        String saveMsg = "* 삭 제 *";
                                        if (englishUi) {
                                            saveCancel = "cancel";
                                            saveMsg = "delete";
                                        }

                                        cDlg.show(false, 0, null, saveCancel, saveMsg, null, cv);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            dv[0] = b1.view;

                            // 버튼 2: 이름변경
                            String renameMsg = "이름변경";
                            if (englishUi) {
                                renameMsg = "rename";
                            }
                            CalcUtils.ButtonItem b2 = new CalcUtils.ButtonItem(names[idx], renameMsg,
                                    activity);
                            b2.action.args.put(1, parentDlg);
                            b2.action.args.put(2, detailDlg);
                            b2.action.listener = new CalcUtils.ClickListener() {
                                @Override
                                public void onTouchEvent(CalcUtils.Arguments<Object> args1) {
                                    try {
                                        // Slot 0 holds the old base name given to the button,
                                        // without ".txt".
                                        String oldName = (String) getArg(args1, 0);
                                        PopupDialog pDlg = (PopupDialog) getArg(args1, 1);
                                        PopupDialog dDlg = (PopupDialog) getArg(args1, 2);
                                        PopupDialog rDlg = new PopupDialog(activity);

                                        View[] rv = new View[3];
                                        rv[0] = messagePanel.createText(oldName);

                                        String newMsg = " [ 새로운 파일 이름 입력 ]";
                                        if (englishUi) {
                                            newMsg = " [ Enter a new file name ]";
                                        }
                                        EditText et = messagePanel.createEditText(
                                                newMsg);
                                        rv[1] = et;

                                        String renameMsg = "변경";
                                        if (englishUi) {
                                            renameMsg = "rename";
                                        }

                                        // Built with oldName, so slot 0 of the inner handler is
                                        // the file being renamed. Keys 1 to 4 carry the input
                                        // field and the three dialogs to release.
                                        CalcUtils.ButtonItem b = new CalcUtils.ButtonItem(oldName,
                                                renameMsg, activity);
                                        b.action.args.put(1, et);
                                        b.action.args.put(2, pDlg);
                                        b.action.args.put(3, dDlg);
                                        b.action.args.put(4, rDlg);
                                        b.action.listener = new CalcUtils.ClickListener() {
                                            @Override
                                            public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                                                try {
                                                    String old = (String) getArg(args, 0);
                                                    EditText edit = (EditText) getArg(args, 1);
                                                    PopupDialog pDlg = (PopupDialog) getArg(args, 2);
                                                    PopupDialog dDlg = (PopupDialog) getArg(args, 3);
                                                    PopupDialog rDlg = (PopupDialog) getArg(args, 4);

                                                    String nev = CalcUtils.getEditText(edit);

                                                    // An empty entry cancels the rename without
                                                    // releasing any dialog.
                                                    if (CalcUtils.isEmpty(nev)) {
                                                        if (englishUi) {
                                                            host.showToast("Cancel: no new file name entered");
                                                        } else {
                                                            host.showToast("취소: 새로운 파일 이름이 입력되지 않았습니다");
                                                        }

                                                        return;
                                                    }

                                                    // ".txt" is appended to the typed text, so the entry
                                                    // should not include it. For example, "sum" becomes
                                                    // "RESULT/sum.txt".
                                                    String newName = nev + ".txt";
                                                    // The target is checked first, so an existing result
                                                    // is never overwritten. The user has to pick another
                                                    // name.
                                                    boolean existsFile = CalcUtils.existsFile(
                                                            host.dataDir + "RESULT/" + newName);
                                                    if (existsFile) {
                                                        if (englishUi) {
                                                            host.showAlert(
                                                                    "A file with the same name already exists." + "\n" + "Please enter a different name.");
                                                        } else {
                                                            host.showAlert("같은 이름의 파일이 이미 존재합니다." + "\n" + "다른 이름을 입력해 주십시오.");
                                                        }

                                                        return;
                                                    }

                                                    // renameFile reports through a string. Anything
                                                    // isSuccess rejects is shown verbatim in an alert,
                                                    // and the dialogs stay.
                                                    String result = CalcUtils.renameFile(host.dataDir + "RESULT/" + old + ".txt",
                                                            host.dataDir + "RESULT/" + newName);

                                                    if (CalcUtils.isSuccess(result)) {
                                                        if (englishUi) {
                                                            host.showToast("Success: Changed name");
                                                        } else {
                                                            host.showToast("성공: 이름 변경");
                                                        }

                                                        // applyName is reached only after a successful
                                                        // rename.
                                                        activity.applyName(edit);

                                                        // All three dialogs are released before the list is
                                                        // rebuilt, so it shows the new name.
                                                        if (pDlg != null) {
                                                            pDlg.release();
                                                        }

                                                        if (rDlg != null) {
                                                            rDlg.release();
                                                        }

                                                        if (dDlg != null) {
                                                            dDlg.release();
                                                        }

                                                        showResultList();
                                                    } else {
                                                        host.showAlert(result);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        rv[2] = b.view;

                                        rDlg.inputGroup = new CalcUtils.CheckGroup();
                                        rDlg.inputGroup.args = new CalcUtils.Arguments<>();
                                        rDlg.inputGroup.args.put(0, et);
                                        // This listener hands the input field to cancelName, the
                                        // counterpart of applyName on the success path.
                                        rDlg.inputGroup.listener = new CalcUtils.ClickListener() {
                                            @Override
                                            public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                                                try {
                                                    EditText etn = (EditText) getArg(args, 0);
                                                    activity.cancelName(etn);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };

                                        String cancelMsg = getCloseLabel();
                                        rDlg.show(false, 0, null, cancelMsg, null, null,
                                                rv);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            dv[1] = b2.view;

                            // 버튼 3: 복사 (파일 내용)
                            String copyMsg = "복사";
                            if (englishUi) {
                                copyMsg = "copy";
                            }

                            // Built with the file text rather than the name, so slot 0 in the copy
                            // handler is the content even though the local is called name.
                            CalcUtils.ButtonItem b3 = new CalcUtils.ButtonItem(content, copyMsg,
                                    activity);
                            b3.action.listener = new CalcUtils.ClickListener() {
                                @Override
                                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                                    try {
                                        String name = (String) getArg(args, 0);
                                        new ClipboardHelper(activity).copy(name);

                                        if (englishUi) {
                                            host.showToast("Success: Copied");
                                        } else {
                                            host.showToast("복사 성공");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            dv[2] = b3.view;
                            // The full text is shown as is, without truncateText.
                            dv[3] = messagePanel.createText(content);

                            detailDlg.show(false, 0, names[idx],
                                    getCloseLabel(),
                                    null, null, dv);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                View[] sv = new View[1];
                sv[0] = panel.buildList(0f, 0f, fileNames, 0, false);

                // The storage dialog uses its own close label rather than getCloseLabel().
                String exitMsg = "[ 닫 기 ]";
                if (englishUi) {
                    exitMsg = "close";
                }

                if (englishUi) {
                    storageDlg.show(false, 0, "Result Storage", exitMsg, null, null, sv);
                } else {
                    storageDlg.show(false, 0, "결과 저장소", exitMsg, null, null, sv);
                }
            } else {
                if (englishUi) {
                    host.showToast("Cancel: No result data saved");
                } else {
                    host.showToast("취소: 저장된 결과 데이터가 없습니다");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first maxChars characters plus "...". The text comes back unchanged when it is
     * null or not longer than maxChars. For example, ("123456", 4) gives "1234...", which is seven
     * characters. With maxChars 0 or negative, any non-empty text becomes just "...".
     */
    String truncateText(String text, int maxChars) {
        String result = text;

        try {
            if (text != null && text.length() > maxChars) {
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < maxChars; i++) {
                    sb.append(text.charAt(i));
                }

                sb.append("...");
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Stops at the first character CalcUtils.isMultibyte accepts. Null and empty strings give
     * false.
     */
    boolean hasMultibyteChar(String text) {
        if (text != null) {
            try {
                int length = text.length();
                for (int i = 0; i < length; i++) {
                    char ch = text.charAt(i);
                    if (CalcUtils.isMultibyte(ch)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * The Korean label is spaced and bracketed. Some callers replace it with their own English
     * text.
     */
    String getCancelLabel() {
        String cancelLabel = englishUi ? "cancel" : "[ 취 소 ]";
        return cancelLabel;
    }

    // True when lang.dat exists and holds the value 1.
    boolean isKoreanLanguage() {
        // Starts false, so a missing file, any value other than 1, or a read error all count as
        // not Korean. The file is read on every call, and englishUi is neither consulted nor set.
        boolean isKorean = false;

        try {
            String f = host.dataDir + "lang.dat";
            boolean e = CalcUtils.existsFile(f);
            if (e) {
                int lang = CalcUtils.readInt(f, 0);
                isKorean = lang == 1 ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isKorean;
    }
}
