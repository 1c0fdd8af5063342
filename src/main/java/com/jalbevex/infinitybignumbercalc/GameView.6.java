package com.jalbevex.infinitybignumbercalc;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
    AppContext host;
    HostActivity activity;
    public boolean hexMode;  //true = 16진수, false =  10진수
    BackgroundWorker.Task background;
    CustomDialog dialog;
    TextBuilder messagePanel;
    String buttonLabel;
    public boolean englishUi;

    /**
     * This builds the result dialog for one operation. hexMode selects the hex variants of each
     * operation and the "0x" header, and englishUi selects every label.
     */
    void showResult(String s1, String s2, char cOp) // 연산자 cOp = sign값
    {
        try {
            String resultFullText = "";
            String header;
            if (hexMode) {
                header = "0x";
            } else {
                header = "";
            }

            String s3;
            if (cOp == '+') {
                if (hexMode) {
                    s3 = addNumbers2(s1, s2);
                } else {
                    s3 = addNumbers(s1, s2);
                }
            } else {
                if (cOp == '-') {
                    if (hexMode) {
                        s3 = subtractNumbers2(s1, s2);
                    } else {
                        s3 = subtractNumbers(s1, s2);
                    }
                } else {
                    if (cOp == '*') {
                        if (hexMode) {
                            s3 = multiplyNumbers2(s1, s2);
                        } else {
                            s3 = multiplyNumbers(s1, s2);
                        }
                        // cOp is switched to its display symbol only after the operation has been
                        // chosen. Moving this earlier would make the dispatch miss the '*' case.
                        cOp = '×';//215
                    } else {
                        if (cOp == '/') {
                            if (hexMode) {
                                s3 = quotientHex(s1, s2); // '/' 연산기호의 몫
                            } else {
                                s3 = divideNumbers(s1, s2);
                            }
                            cOp = '\u00F7'; // ÷ 연산기호
                        } else {
                            // An unknown operator leaves the result empty. In hex mode the header
                            // still shows "0x" alone.
                            s3 = null;
                        }
                    }
                }
            }
            // 16진수 음수는 부호를 접두어 앞으로 옮긴다
            if (hexMode && s3 != null && s3.charAt(0) == '-') {
                // The sign moves in front of the prefix: "-1F" is shown as "-0x1F". An empty s3
                // makes charAt(0) throw, and the outer catch then ends showResult without showing
                // any dialog.
                header = "-0x";
                s3 = s3.substring(1, s3.length());
            }
            if (s3 != null) {
                resultFullText = s3;
            }
            String fullText;
            if(englishUi){
                // The character counts cover only the digits, never the header. A hex result "-1F"
                // is counted as 2 characters, while a decimal "-31" is counted as 3 because its
                // sign stays in the text.
                fullText = "First value: " + s1.length() + "characters\n\n" + s1 + "\n\n" + cOp + "\n\nSecond value: "
                        + s2.length() + "characters\n\n" + s2 + "\n\nResult: " + resultFullText.length() + "characters\r\n"
                        + header + resultFullText;
            }else{
                fullText = "첫번째 값: " + s1.length() + "문자\n\n" + s1 + "\n\n" + cOp
                        + "\n\n두번째 값: " + s2.length() + "문자\n\n" + s2 + "\n\n답: "
                        + resultFullText.length() + "문자\r\n" + header + resultFullText;
            }

            CustomDialog longDialog = new CustomDialog(activity);

            // These four slots are filled in order: the text view, then Save, Copy result and Copy
            // all.
            View[] view = new View[4];
            view[0] = messagePanel.createTextView(fullText);

            if(englishUi){
                buttonLabel = "Save";
            }else{
                buttonLabel = "저장";
            }
            // The save listener reads its text back through getArg(args,0), so it saves the full
            // display text including both operands.
            CalcUtils.ButtonItem btn_SaveFile = new CalcUtils.ButtonItem(fullText,buttonLabel,activity);
            btn_SaveFile.event.listener = new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        String content = (String) getArg(args,0);

                        // 파일 이름 입력 다이얼로그 (2개의 버튼)
                        CustomDialog customAlertDialog = new CustomDialog(activity);
                        View [] editText = new View[1];
                        if(englishUi) {
                            // buttonLabel is reused as scratch text. Here it holds the input hint,
                            // and it is rewritten on every click.
                            buttonLabel = " [ Option: Enter save filename ]";
                        }else{
                            buttonLabel = " [ 옵션: 저장 파일 이름 입력 ]";
                        }
                        // The same field is shown in the dialog and handed to the save listener,
                        // so the keyboard can be hidden after a successful save.
                        EditText editField = (EditText) (editText[0] = messagePanel.createEditText(buttonLabel));

                        customAlertDialog.positiveEvent = new CalcUtils.CheckGroup();
                        customAlertDialog.positiveEvent.arguments = new CalcUtils.Arguments<>();
                        // Keys 1 and 2 must match getArg(args,1) and getArg(args,2) in the
                        // listener below. Key 0, read there as the file name, is not put here.
                        customAlertDialog.positiveEvent.arguments.put(1,content);
                        customAlertDialog.positiveEvent.arguments.put(2,editField);
                        customAlertDialog.positiveEvent.listener = new CalcUtils.ClickListener() {
                            @Override
                            public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                                try {
                                    // [저장] 버튼 클릭시
                                    String fileNameTxt = (String) getArg(args,0);
                                    String fullResult = (String) getArg(args,1);
                                    EditText et = (EditText) getArg(args,2);

                                    // 파일 이름이 비어 있으면 날짜 문자열을 이름으로 사용
                                    if (CalcUtils.isNullOrEmpty(fileNameTxt)){
                                        fileNameTxt = CalcUtils.getDateString();
                                    }
                                    // The file goes into the RESULT/ folder under host.rootPath
                                    // and always gets ".txt" appended to the entered or date-based
                                    // name.
                                    String returnTxt = CalcUtils.writeFile(true,CalcUtils.toBytes(fullResult),
                                            host.rootPath + "RESULT/", fileNameTxt + ".txt", 0L);

                                    // On failure the returned text is shown as the error, and the
                                    // keyboard is left open.
                                    if(CalcUtils.isSuccess(returnTxt)){
                                        if(englishUi) {
                                            host.showMessage("Result save success !\n\n* save filename:\n\n" + fileNameTxt);
                                        }else{
                                            host.showMessage("결과 저장 성공 !\n\n* 저장 파일 이름:\n\n" + fileNameTxt);
                                        }
                                        activity.hideKeyboard(et);
                                    }else{
                                        host.showError(returnTxt);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        if(englishUi) {
                            customAlertDialog.show(false, 0, null, "close", "save", null, editText);
                        }else{
                            customAlertDialog.show(false, 0, null, "[ 닫 기 ]", "[ 저 장 ]", null, editText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            view[1] = btn_SaveFile.view;

            if(englishUi) {
                buttonLabel = "Copy result";
            }else{
                buttonLabel = "답 복사";
            }
            // Copies resultFullText, not fullText, so the copied answer has no "0x" prefix. In hex
            // mode a negative answer is copied without its '-', because that sign was moved into
            // header above.
            CalcUtils.ButtonItem btn_CopyResult = new CalcUtils.ButtonItem(resultFullText,buttonLabel,activity);
            btn_CopyResult.event.listener = new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        String content = (String) getArg(args,0);

                        ClipboardHelper clipboardHelper = new ClipboardHelper(host.context);
                        clipboardHelper.copyText(content);

                        if(englishUi) {
                            new AlertPopup(host.context).show(true,"Copied","* Result copied, Paste elsewhere to use\n\n* Copied string:\n\n" + content,"close");

                        }else {
                            new AlertPopup(host.context).show(true, "복사됨", "* 답이 클립보드로 복사되었습니다\n" +
                                    "다른 곳에 붙여넣기하여 사용하세요\n\n* 복사된 문자열:\n\n" + content, "[ 닫 기 ]");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            view[2] = btn_CopyResult.view;

            if(englishUi) {
                buttonLabel = "Copy all";
            }else{
                buttonLabel = "모두 복사";
            }
            CalcUtils.ButtonItem btn_CopyAll = new CalcUtils.ButtonItem(fullText,buttonLabel,activity);
            btn_CopyAll.event.listener = new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        String content = (String) getArg(args, 0);

                        ClipboardHelper clipboardHelper = new ClipboardHelper(host.context);
                        clipboardHelper.copyText(content);

                        if (englishUi) {
                            new AlertPopup(host.context).show(true, "Copied", "* All strings have been copied, " +
                                    "Paste elsewhere to use\n\n* Copied string:\n\n" + content, "close");
                        } else {
                            new AlertPopup(host.context).show(true, "복사됨", "* 모든 문자열이 클립보드로 복사되었습니다\n" +
                                    "다른 곳에 붙여넣기하여 사용하세요\n\n* 복사된 문자열:\n\n" + content, "[ 닫 기 ]");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            view[3] = btn_CopyAll.view;

            // 닫기 시 메모리 정리
            longDialog.negativeEvent = new CalcUtils.CheckGroup();
            // Closing the result dialog always runs clearMemory.
            longDialog.negativeEvent.listener = new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        clearMemory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            if(englishUi) {
                longDialog.show(true, 0, "Result", "close", null ,null, view);
            }else{
                longDialog.show(true, 0, "연산 결과", "( 닫 기 )", null ,null, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getHelpText(){
        if(englishUi) {
            return "* How to use\n" +
                    "1. In the upper left corner, select a base system to calculate between decimal and hexadecimal.\n" +
                    "2. Enter the first number.\n" +
                    "3. Select the arithmetic symbol at the bottom.\n" +
                    "4. After entering the second number, select the \"Answer\" menu.\n" +
                    "\n" +
                    "Example) Decimal calculation:\n" +
                    "When calculating 5+1\n" +
                    "1. Select Decimal\n" +
                    "2. input 5\n" +
                    "3. Select + sign\n" +
                    "4. input 1\n" +
                    "5. Select “Answer” menu\n" +
                    "\n" +
                    "Example) Hexadecimal calculation:\n" +
                    "When calculating 0x0F - 0x0A\n" +
                    "1. Select Hexadecimal\n" +
                    "2. input F\n" +
                    "3. Select - sign\n" +
                    "4. input A\n" +
                    "5. Select \"Answer\" menu\n" +
                    "\n" +
                    "* Save frequently used numbers\n" +
                    "1. On the first screen, select Numeric Store.\n" +
                    "2. After entering the number to save, select the Save menu.\n" +
                    "\n" +
                    "* Use the saved numbers for calculations\n" +
                    "1. Bring up the calculator screen.\n" +
                    "2. Press the \"Load Num\" button.\n" +
                    "3. Select the name of the saved number from the list.\n" +
                    "4. Select the Apply menu.\n" +
                    "\n" +
                    "- End -";
        }else{
            return "* 사용 방법\n" +
                    "1. 좌측 상단에서 10진수와 16진수 중 계산할 진법을 선택하세요.\n" +
                    "2. 첫 번째 숫자를 입력하세요.\n" +
                    "3. 하단에 있는 연산 기호를 선택하세요.\n" +
                    "4. 두 번째 숫자를 입력 후 \"답 확인\" 메뉴를 선택하세요.\n" +
                    "\n" +
                    "예) 10진수 계산: 5+1 계산 시\n" +
                    "1. 10진수 선택\n" +
                    "2. 5 입력\n" +
                    "3. + 기호 선택\n" +
                    "4. 1 입력 후 \"답 확인\" 메뉴 선택\n" +
                    "\n" +
                    "예) 16진수 계산: 0x0F - 0x0A 계산 시\n" +
                    "1. 16진수 선택\n" +
                    "2. F 입력\n" +
                    "3. - 기호 선택\n" +
                    "4. A 입력 후 \"답 확인\" 메뉴 선택\n" +
                    "\n" +
                    "* 자주 사용하는 숫자 저장하기\n" +
                    "1. 첫 화면에서 숫자 저장소를 선택합니다.\n" +
                    "2. 저장할 숫자를 입력한 후 저장 메뉴를 선택합니다.\n" +
                    "\n" +
                    "* 저장한 숫자를 계산에 활용하기\n" +
                    "1. 계산기 화면을 띄웁니다.\n" +
                    "2. \"숫자불러오기\" 버튼을 누릅니다.\n" +
                    "3. 목록에서 저장한 숫자의 이름을 선택합니다.\n" +
                    "4. 적용 메뉴를 선택합니다.\n" +
                    "\n" +
                    "- 끝 -";
        }
    }

    /**
     * After the cancel, background is set to null, so later calls do nothing until a new task is
     * assigned.
     */
    public void releaseTask(){
        try {
            if (background != null) {
                background.cancel();
                background = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This runs only while activity is set, active and ready. It starts the background service if
     * there is none, shows a wait dialog, and shuts the service down after 2000 ms.
     */
    void clearMemory(){
        try {
            if( (( activity != null ) && activity.isActive) && (CalcUtils.isActivityReady(activity))) {
                if (activity.backgroundService == null) {
                    activity.startBackgroundService();
                }

                // Any earlier wait dialog is dismissed before it is replaced, so repeated calls
                // never stack dialogs.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new CustomDialog(activity);
                View[] view = new View[1];
                if (englishUi) {
                    view[0] = messagePanel.createTextView("Please wait.\n" +
                            "Memory is being cleaned up...\n" );
                    dialog.show(false, 0, "ad after a while", null, null ,null, view);
                } else {
                    view[0] = messagePanel.createTextView("잠시 기다려 주십시오.\n" +
                            "메모리 정리 중입니다...\n" );
                    dialog.show(false, 0, "잠시 후 광고", null, null ,null, view);
                }
                // 2초 후 대기 다이얼로그를 닫고 서비스를 정리
                CalcUtils.DelayedTask delayedTask = new CalcUtils.DelayedTask();
                delayedTask.onFinish = new CalcUtils.CheckGroup();
                delayedTask.onFinish.listener = new CalcUtils.ClickListener() {
                    @Override
                    public void onTouchEvent(CalcUtils.Arguments<Object> args) {  //지연 일정 후 이벤트
                        try {
                            // The delayed task dismisses whatever dialog holds when it fires. A
                            // second call within 2 s means the first task closes the newer dialog.
                            if (dialog != null) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            // activity is not checked again after the delay. Only the service
                            // reference is checked.
                            if(activity.backgroundService != null){
                                activity.backgroundService.shutdown();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                delayedTask.run(2000L);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
