/*
 * Runs the calculator's main screen as sprites drawn by a background render thread, and drives
 * each calculation through chains of Android popup dialogs. The constructor puts a full-screen
 * panel and three buttons into drawList and touchList, and onTouchEvent hit-tests touchList under
 * the holder lock and fires the touched sprite's group, which opens dialogs such as
 * openInputDialog. The first input dialog collects a number and an operator, then reopens itself
 * with that number as firstNumber, and its confirm button passes both operands to showResult.
 * showResult uses BigInteger in decimal mode and the string-based hex routines (addNumbers2,
 * subtractNumbers2, multiplyNumbers2, quotientHex) when hexMode is set. Language, base and sound
 * choices are kept as one-byte flag files under host.dataDir, and saved numbers and results are
 * files in the usernum/ and RESULT/ folders.
 */
package com.jalbevex.infinitybignumbercalc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.text.InputType;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalbevex.infinitybignumbercalc.CalcUtils.Arguments;
import com.jalbevex.infinitybignumbercalc.CalcUtils.CheckGroup;
import com.jalbevex.infinitybignumbercalc.CalcUtils.ClickListener;
import com.jalbevex.infinitybignumbercalc.Sprites.CalcSprite;
import java.math.BigInteger;


/**
 * Main calculator screen on a SurfaceView that registers itself as its own holder callback.
 * Sprites in drawList are drawn and sprites in touchList receive taps, so a sprite that must
 * respond needs adding to both.
 *
 * A SurfaceView that builds the calculator's digit keys and switches an input field between number
 * entry and text entry.
 *
 * Surface view that hosts the calculator's dialogs. englishUi picks English or Korean text, and
 * hexMode decides whether hexadecimal values may be loaded.
 *
 * Calculator surface that lays out the operator buttons and does hexadecimal arithmetic on digit
 * strings.
 *
 * Holds the surface, the render thread and the sprite lists; the render thread and touch handling
 * both lock on holder before walking those lists.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/** 창에 대한 정보를 가진다. */
	AppContext host;
	/**
	 * Passed as the context to nearly every dialog, layout and button built here, and also used
	 * for hiding the keyboard, the compactMode check in showQuestionsDialog and the background
	 * service in clearMemory.
	 */
	HostActivity activity;
	/**
	 * Holds only the wait dialog that clearMemory shows; clearMemory's delayed task and dispose
	 * both release it and set it back to null, so a later call never releases it twice.
	 */
	PopupDialog dialog;
	String pendingText;
	String displayText;
	/**
	 * Read only by showQuestionsDialog, which substitutes a fixed fallback when this is null or
	 * empty.
	 */
	String contactNumber;
	/** 입력창 제목 */
	String buttonLabel;
	/**
	 * Loop flag for RenderThread.run; stopRunning clears it and startRender sets it back to true
	 * before it builds a new thread, because a cleared flag would end the new loop at once.
	 */
	public boolean running = true;
	/**
	 * Built in the constructor but not started there; surfaceCreated starts it once a surface
	 * exists, or startRender does when the surface is already valid. stopRender joins it and sets
	 * it to null.
	 */
	public RenderThread renderThread;
	/**
	 * Besides giving access to the surface, this object is the lock that drawFrame's caller and
	 * onTouchEvent both take, so a frame and a tap never walk the sprite lists at the same moment.
	 * RenderThread's constructor reassigns it.
	 */
	private SurfaceHolder holder;

	/** Bitmap 서비스 */
	CalcUtils.BitmapLoader bitmapProvider;
	/** 레이아웃 배치 도우미 */
	LayoutRuleHelper layoutHelper;

	/**
	 * Painted in list order each frame, so later entries cover earlier ones; reorderDrawList
	 * regroups it by layer and drawFrame removes sprites that report isDead.
	 */
	CalcUtils.Arguments<Sprites.CalcSprite> drawList;
	/**
	 * onTouchEvent tests these from index 0 and stops at the first hit, so after reorderTouchList
	 * a sprite with lower zOrder wins where two overlap.
	 */
	CalcUtils.Arguments<Sprites.CalcSprite> touchList;
	/** 가로 크기 */
	int cellWidth;
	/** 세로 크기 */
	int cellHeight;
	/** 메시지 팩토리 */
	TextBuilder messagePanel;
	/**
	 * Reset to index 0 by onTouchEvent before each walk; it is only used while holding the holder
	 * lock.
	 */
	CalcUtils.ListCursor touchCursor;
	/**
	 * Reset to index 0 by drawFrame at the start of every frame.
	 */
	CalcUtils.ListCursor drawCursor;
	/** 입력창을 열 때 해제되는 화면 */
	Sprites.CalcSprite background;
	/**
	 * Full-screen background sprite that parents the three buttons; dispose releases it.
	 */
	Sprites.CalcSprite mainPanel;
	/**
	 * Opens the first-number input dialog when touched.
	 */
	Sprites.CalcSprite calculateButton;
	/**
	 * Opens the contact dialog when touched.
	 */
	Sprites.CalcSprite helpButton;
	/**
	 * Opens the dialog that saves a typed number into usernum/.
	 */
	Sprites.CalcSprite storageButton;

	/**
	 * Zero-size sprite with no bitmap that only serves as a parent: layoutOperators hangs its
	 * operator board under it.
	 */
	Sprites.CalcSprite rootSprite;


	/** 사운드 사용 여부 */
	public boolean soundOn;
	/** 16진수 모드 여부 */
	public boolean hexMode;
	/** 영문 UI 여부 */
	public boolean englishUi;
	/** 사운드 재생 객체 */
	SoundPlayer soundPlayer;

	/**
	 * Builds the whole screen in one pass: screen size, sprite lists, the main panel and its three
	 * buttons, the sound, the first-run flag and the render thread. A single catch covers
	 * everything, so if one step throws, the fields assigned after it stay null and construction
	 * still returns.
	 */
	@SuppressWarnings("deprecation")
	public GameView(Context context,HostActivity activity) { 
		super(context);
		try {
			// Registering this view as the callback is what later brings surfaceCreated and
			// surfaceDestroyed here, which start and join the render thread.
			holder = getHolder();
			holder.addCallback(this);
			
			// AppContext is a shared singleton; the resources, screen size and ready flag written
			// here are visible to any other code holding it.
			host = AppContext.getInstance();
			host.resources = context.getResources();
			
			// getDefaultDisplay and Display.getSize are deprecated APIs, which is why the
			// constructor suppresses deprecation warnings; getSize writes the display size in
			// pixels into the Point.
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point size = new Point();            // 스크린 크기를 받아올 Point 객체 생성
			display.getSize(size);               // Size 구함
			// Despite the names, cellWidth and cellHeight hold the whole screen size, and every
			// percentOf call in this class measures against them.
			cellWidth = size.x;                        // 가로 사이즈 
			cellHeight = size.y;                       // 세로 사이즈 
			// Publishes the same size on the shared host and marks it ready.
			host.screenWidth =cellWidth;
			host.screenHeight =cellHeight;
			host.ready = true;
			
			this.activity = activity;
			// The cursors and lists must exist before any sprite is created, because setLists and
			// the add calls below need them.
			drawCursor = new CalcUtils.ListCursor();
			touchCursor = new CalcUtils.ListCursor();			
			drawList = new CalcUtils.Arguments<Sprites.CalcSprite>();
			touchList = new CalcUtils.Arguments<Sprites.CalcSprite>();			
			
			// Background sprite sized to the full screen and pinned at the top-left corner.
			mainPanel = new Sprites.CalcSprite(R.drawable.bg,cellWidth,cellHeight);
			mainPanel.setPosition(0, 0);
			mainPanel.setBorder(5.0F, Color.WHITE);
			
			// The label gets a first line from its constructor and two more lines set by index 1
			// and 2.
			mainPanel.label = new CalcUtils.TextLabel("무한대 계산기");
			mainPanel.label.setLine(1,"infinity Big Number Calculator");
			mainPanel.label.setLine(2,"Ver1.09");
			// Label offset is 10% of width and 11% of height: on a 1080x1920 screen that is 108
			// and 211 pixels, since percentOf truncates 211.2.
			mainPanel.labelOffsetX =percentOf(cellWidth, 10);
			mainPanel.labelOffsetY =percentOf(cellHeight, 11);
			mainPanel.labelPadding =10;
			// The panel receives both lists before it is itself added to drawList.
			mainPanel.setLists(drawList, touchList);
			drawList.add(mainPanel);
			
			// No bitmap and zero size, so it draws nothing of its own and only anchors children.
			rootSprite = new Sprites.CalcSprite(null, 0, 0);			
			mainPanel.addChild(rootSprite);
			// messagePanel creates every TextView, EditText and CheckBox used in the dialogs
			// below.
			messagePanel = new TextBuilder(activity);
			bitmapProvider = new CalcUtils.BitmapLoader();
			layoutHelper = new LayoutRuleHelper();
			// lang.dat is read once here and the result is stored on both this view and the shared
			// host; openInputDialog reads the file again at each first-number step.
			englishUi = host.englishUi =isEnglishLanguage();
			
			// The single loaded sound is what every keypad and operator key plays when soundOn is
			// set.
			soundPlayer = new SoundPlayer();
			soundPlayer.loadSound(R.raw.bubble, false, false);			

			// Square-ish button of 15% of width by 15% of height, 162x288 on a 1080x1920 screen.
			calculateButton = new Sprites.CalcSprite(R.drawable.decimal, percentOf(cellWidth, 15), percentOf(cellHeight, 15));
			mainPanel.addChild(calculateButton);
			// Right-aligned with a 5% margin: x = 1080 - 162 - 54 = 864 on a 1080-wide screen, and
			// y sits at 60% of height, 1152 on a 1920-tall screen.
			calculateButton.setPosition(cellWidth-calculateButton.getWidth()-percentOf(cellWidth, 5), percentOf(cellHeight, 60));
			calculateButton.setBorder(4.0F, Color.WHITE);
			
			if (englishUi) {
				calculateButton.label = new CalcUtils.TextLabel("Calculate");
			} else {
				calculateButton.label = new CalcUtils.TextLabel("계산하기");
			}
			// fitLabel sizes the label to the button; the English label is then moved a further 5%
			// of width to the left.
			calculateButton.fitLabel();
			if (englishUi) {
				calculateButton.labelOffsetX -=percentOf(cellWidth, 5);
			}
			// Taps reach this listener through group.fire() in onTouchEvent; any exception from
			// opening the dialog is passed to reportError so the user sees its message.
			calculateButton.group = new CalcUtils.CheckGroup();
			calculateButton.group.listener= new CalcUtils.ClickListener(){
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> arg) {
					try {
						// A null firstNumber selects the first-number branch of openInputDialog,
						// so the op passed here is never read.
						openInputDialog(null, (char) 0);
					} catch (Exception e) {
						reportError(e);
					}
				}
			};
		
			
			// Added to drawList so it is painted and to touchList so it can be tapped; a sprite in
			// only one list is either invisible or deaf.
			drawList.add(calculateButton);
			touchList.add(calculateButton);

			// Same 15% by 15% size as the calculate button, built with the longer constructor
			// whose extra arguments are 1, 1 and null.
			storageButton = new Sprites.CalcSprite(R.drawable.locker, percentOf(cellWidth, 15), percentOf(cellHeight, 15), 1, 1, null);
			// Left side with a 5% margin, at 70% of height: (54, 1344) on a 1080x1920 screen.
			storageButton.setPosition(percentOf(cellWidth, 5), percentOf(cellHeight, 70));
			storageButton.setBorder(5.0F, Color.WHITE);		
			
			if (englishUi) {
				storageButton.label = new CalcUtils.TextLabel("Number Storage");
			} else {
				storageButton.label = new CalcUtils.TextLabel("숫자 저장소");
			}
			storageButton.fitLabel();
			storageButton.group =new CalcUtils.CheckGroup();
			// Builds a save dialog with three views: a button that opens the result storage list,
			// a prompt, and the number field. The confirm listener validates the text, then asks
			// for a name in a second dialog and writes the file.
			storageButton.group.listener = new CalcUtils.ClickListener() {
				
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> arg) {					
					try {
						// A fresh dialog is built on every tap, so no state carries over between
						// opens.
						PopupDialog dlg = new PopupDialog(activity);
						CalcUtils.ButtonItem btnItem;
						if (englishUi) {
							btnItem= new CalcUtils.ButtonItem(null, "Open result storage",activity);
						} else {
							btnItem = new CalcUtils.ButtonItem(null, "결과 저장소 열기",activity);
						}
						
						// Opens the result storage list over this save dialog; failures are only
						// printed.
						btnItem.handler.listener = new CalcUtils.ClickListener() {
							@Override
							public void onTouchEvent(CalcUtils.Arguments<Object> arg) {
								try {
									showResultList();
								} catch (Exception e) {									
									e.printStackTrace();
								}
							}
						};
						
						// Views appear in this order: storage button, prompt, then the number
						// field whose text the dialog hands back on confirm.
						View[] items = new View[]{
								btnItem.view,
								englishUi? messagePanel.createTextView("Please enter a number to save"):messagePanel.createTextView("저장할 숫자를 입력해주세요"),
								englishUi? messagePanel.createEditText("Number input field") : messagePanel.createEditText("숫자 입력 칸")
						};
						
						// The dialog fires confirmGroup on its save button; slot 0 of the args it
						// passes is read below as the typed text.
						dlg.confirmGroup = new CalcUtils.CheckGroup();
						dlg.confirmGroup.listener = new CalcUtils.ClickListener() {
							@Override
							public void onTouchEvent(CalcUtils.Arguments<Object> args) {
								try {
									// Two checks run before anything is written: empty input, then
									// input that normalizeNumber cannot turn into a number. Either
									// one shows an alert and stops.
									final String displayValue = (String) getArg(args,0);
									if(CalcUtils.isEmpty(displayValue)){
										if(englishUi){
											new AlertPopup(host.activity).show(true, "fail", "not entered anything", "confirm");
										}else{
											new AlertPopup(host.activity).show(true, "실패", "아무것도 입력하지 않으셨습니다", "[ 확 인 ]");
										}
										return;
									}
									
									// normalizeNumber returning empty is what marks the input as
									// invalid; the normalized form, not the raw text, is what gets
									// saved.
									final String formattedValue = CalcUtils.normalizeNumber(displayValue);
									if(CalcUtils.isEmpty(formattedValue)){
										if(englishUi){
											new AlertPopup(host.activity).show(true, "fail", "invalid value entered", "confirm");
										}else{
											new AlertPopup(host.activity).show(true, "실패", "잘못된 값이 입력되었습니다", "[ 확 인 ]");
										}
										return;
									}
									
									// Second dialog for the name; its callback gets the typed name
									// in slot 0.
									CalcUtils.InputDialog dlg = new CalcUtils.InputDialog(host.activity);
									dlg.callback= new CalcUtils.InputCallback() {		
										@Override
										public void onInput(CalcUtils.Arguments<Object> args) {
											try {
												String name = (String) getArg(args, 0);
												// A blank name falls back to
												// CalcUtils.getDateString, so saving without typing
												// a name still produces a file.
												if(CalcUtils.isEmpty(name)){											
													name = CalcUtils.getDateString();
												}
												
												// getBytes() uses the platform default charset. The
												// file goes under dataDir + "usernum/" with the
												// ".usn" extension.
												String msg = CalcUtils.writeFile(true, formattedValue.getBytes(), host.dataDir+ "usernum/" , name+".usn",0L);
												// writeFile reports through a message string;
												// isSuccess decides between a short toast and an
												// alert that shows that message as the failure
												// reason.
												if(CalcUtils.isSuccess(msg)){
													if(englishUi){
														new AlertPopup(host.activity).showToast("Success: Saved");																				
													}else{
														new AlertPopup(host.activity).showToast("저장 성공");																			
													}
												}else{
													if(englishUi){
														new AlertPopup(host.activity).show(true, "fail", msg, "close");			
													}else{
														new AlertPopup(host.activity).show(true, "실패", msg, "[ 닫 기 ]");		
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}										
										}
									};
									
									if(englishUi){
										dlg.show("Naming Numbers", "Please enter the name of the number you entered.\nIf nothing is entered, name the number with the current time.", 
												"save",
												"cancel");
									}else{
										dlg.show("숫자 이름 정하기", "입력한 숫자의 이름을 입력해주세요.\n아무것도 입력하지 않으면 현재 시간으로 숫자의 이름을 정합니다.", 
												"[ 저 장 ]",
												"[ 취 소 ]");
									}
								} catch (Exception e) {								
									e.printStackTrace();
								}
							}
						};
						// The save dialog shows cancel and save labels, and only the save action
						// is wired, through confirmGroup above.
						if(englishUi){
						dlg.show(false, 0, "Save numbers",
								"cancel", "save", null, items);						
						}else{
							dlg.show(false, 0, "숫자 저장하기",
									"[ 취 소 ]", "[ 저 장 ]", null, items);	
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			
			// Made a child of mainPanel and added to both lists, the same as the calculate button.
			mainPanel.addChild(storageButton);			
			drawList.add(storageButton);
			touchList.add(storageButton);
			
	
			
			// Smaller than the other buttons: 10% by 10%, 108x192 on a 1080x1920 screen.
			helpButton = new Sprites.CalcSprite(R.drawable.counselor, percentOf(cellWidth, 10), percentOf(cellHeight, 10));			
			// Right-aligned like the calculate button and placed 8% of height below its bottom
			// edge: 1152 + 288 + 153 = 1593 on a 1920-tall screen.
			helpButton.setPosition(cellWidth-helpButton.getWidth()-percentOf(cellWidth, 5), (int) (calculateButton.position.getY()+calculateButton.getHeight()+ percentOf(cellHeight, 8)));
			helpButton.group = new CalcUtils.CheckGroup();
			helpButton.group.listener= new CalcUtils.ClickListener(){
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> arg) {
					try {
						showQuestionsDialog();
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
			};
			

			// Inserted at the front of both lists rather than appended; the two reorder calls
			// below then regroup all sprites by layer and zOrder.
			mainPanel.addChildToFront(helpButton);			
			drawList.addToFront(helpButton);
			touchList.addToFront(helpButton);
			
			// The flag file is written only when missing, so only the first construction on a
			// device writes it.
			if(!CalcUtils.fileExists((host.dataDir+"firstrun.dat"))){
				CalcUtils.writeFlag((byte)1, host.dataDir, "firstrun.dat", 0);
			}
			// Both lists are sorted once after all three buttons are in place.
			reorderDrawList();
			reorderTouchList();
			// The thread is only built here; it starts in surfaceCreated, once the surface exists.
			renderThread = new RenderThread(holder);
		} catch (Exception e) {	
		 e.printStackTrace();
		}
	}//생성자

	/**
	 * Shows the exception's message to the user through host and prints the trace; a null
	 * exception is ignored, and a failure while showing the message is caught so this never
	 * throws.
	 */
	void reportError(Exception e) {
		if (e != null) {
			try {
				String msg = e.getMessage(); 
				host.showMessage(msg);
				e.printStackTrace();
			} catch (Exception ex) {			
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Close label in the current language, read at call time so it follows later language
	 * switches.
	 */
	String getCloseLabel() {
		if (englishUi) {
			return "close";
		}
		return "[ 닫 기 ]";
	}

	// Result-list and file-management dialogs, plus small text helpers and the language check.
    void showResultList() {
        // Lists the saved results under RESULT/ in a list dialog; tapping an entry opens a detail
        // dialog with delete, rename and copy buttons above the file's text. Delete and rename
        // close the open dialogs and call this method again, so the list is rebuilt from disk
        // after every change.
        try {
            // The entries are used as bare names: every read, delete and rename below appends
            // ".txt" itself.
            String[] files = CalcUtils.listFiles(host.dataDir + "RESULT/", "txt", true);
            // A null or empty listing only shows a toast and opens nothing.
            if (files != null && files.length > 0) {
                // ── 저장소 다이얼로그 ────────────────────────────────
                final PopupDialog storageDlg = new PopupDialog(activity);

                // Final copy so the array can be handed to the list handler below.
                final String[] fileNames = files;

                // 파일명 클릭 처리
                CalcUtils.ListPanel panel = new CalcUtils.ListPanel(
                        null, null,
                        percentOf(cellWidth, 70), percentOf(cellHeight, 50));

                // The listener reads slot 0 as the tapped index, so only slots 1 and 2 are filled
                // here, with the names and the list dialog it must be able to close.
                panel.group = new CalcUtils.CheckGroup();
                panel.group.args = new CalcUtils.Arguments<>();
                panel.group.args.put(1, fileNames);
                panel.group.args.put(2, storageDlg);

                // Each tap reads the chosen file fresh from disk and builds a new detail dialog
                // for it.
                panel.group.listener = new CalcUtils.ClickListener() {
                    @Override
                    public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                        try {
                            // The (int) cast unboxes the index supplied in slot 0; a missing slot
                            // throws, and the catch only prints it.
                            int idx = (int) getArg(args, 0);
                            String[] names = (String[]) getArg(args, 1);
                            PopupDialog parentDlg = (PopupDialog) getArg(args, 2);
                            // The path is RESULT/ plus the name plus ".txt", matching how
                            // showResult's save button names its files.
                            String content = CalcUtils.readText(
                                    CalcUtils.readFile(host.dataDir + "RESULT/" + names[idx] + ".txt", 0, 0));

                            // An empty file is treated as having no data: a toast is shown and no
                            // detail dialog opens.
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
                            // Four views in order: delete button, rename button, copy button, then
                            // the file text.
                            View[] dv = new View[4];

                            // 버튼 1: 삭제
                            String deleteMsg = "삭제";
                            if (englishUi) {
                                deleteMsg = "delete";
                            }

                            // ButtonItem's first argument reaches its listener as slot 0, here the
                            // file name; slots 1 and 2 add the list and detail dialogs so both can
                            // be closed after a delete.
                            CalcUtils.ButtonItem b1 = new CalcUtils.ButtonItem(names[idx], deleteMsg,
                                    activity);
                            // These are the list dialog that is still open and the detail dialog
                            // being built.
                            b1.handler.args.put(1, parentDlg);
                            b1.handler.args.put(2, detailDlg);
                            b1.handler.listener = new CalcUtils.ClickListener() {
                                @Override
                                public void onTouchEvent(CalcUtils.Arguments<Object> args1) {
                                    try {
                                        String name1 = (String) getArg(args1, 0);
                                        PopupDialog pDlg = (PopupDialog) getArg(args1, 1);
                                        PopupDialog dDlg = (PopupDialog) getArg(args1, 2);
                                        // A third dialog asks for confirmation with a message and
                                        // a checkbox.
                                        PopupDialog cDlg = new PopupDialog(activity);

                                        // Two views: the question naming the file, then the
                                        // confirmation checkbox.
                                        View[] cv = new View[2];
                                        String confirmMsg = name1 + "\n\n정말로 삭제하시겠습니까?";
                                        if (englishUi) {
                                            confirmMsg = name1 + "\n\nAre you sure you want to delete it?";
                                        }

                                        cv[0] = messagePanel.createTextView(confirmMsg);

                                        String deleteMsg = "삭제 확인";
                                        if (englishUi) {
                                            deleteMsg = "Confirm deletion";
                                        }
                                        // The checkbox reference is kept in confirmGroup slot 0 so
                                        // the listener can read its state when the delete button
                                        // is pressed.
                                        CheckBox cb = (CheckBox) (cv[1] = messagePanel.createCheckBox(
                                                deleteMsg));
                                        // Slots 0 to 3 carry the checkbox, the file name, the list
                                        // dialog and the detail dialog into the listener.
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

                                                    // Deletion needs the box ticked; an unticked box
                                                    // only shows a cancel toast and leaves the file and
                                                    // all dialogs as they are.
                                                    if (cb != null && cb.isChecked()) {

                                                        // deleteFile reports success as a boolean; only true
                                                        // closes the dialogs and rebuilds the list.
                                                        boolean result = CalcUtils.deleteFile(
                                                                host.dataDir + "RESULT/" + name + ".txt");
                                                        if (result) {

                                                            if (englishUi) {
                                                                host.showToast("Success: Deleted");
                                                            } else {
                                                                host.showToast("삭제 성공");
                                                            }

                                                            // The list and detail dialogs are closed before the
                                                            // list is rebuilt, so the stale list does not stay
                                                            // under the new one.
                                                            if (pDlg != null) {
                                                                pDlg.release();
                                                            }

                                                            if (dDlg != null) {
                                                                dDlg.release();
                                                            }

                                                            // Rebuilds the list from disk so the deleted name
                                                            // disappears; if it was the last file, this shows
                                                            // the no-data toast instead of a dialog.
                                                            showResultList();
                                                        } else {
                                                            if (englishUi) {
                                                                host.showMessage("Delete Failed: Undefined Error");
                                                            } else {
                                                                host.showMessage("삭제 실패: 정의되지 않은 오류");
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

                                        // getCancelLabel already follows englishUi; the English
                                        // branch sets the same cancel text again and swaps in the
                                        // English delete label.
                                        String saveCancel = getCancelLabel();
                                        String saveMsg = "* 삭 제 *";
                                        if (englishUi) {
                                            saveCancel = "cancel";
                                            saveMsg = "delete";
                                        }

                                        // No title; cancel and delete labels, with the delete
                                        // action wired through confirmGroup.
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
                            // Rename gets the same slots as delete: the file name in slot 0, then
                            // the list and detail dialogs.
                            CalcUtils.ButtonItem b2 = new CalcUtils.ButtonItem(names[idx], renameMsg,
                                    activity);
                            b2.handler.args.put(1, parentDlg);
                            b2.handler.args.put(2, detailDlg);
                            b2.handler.listener = new CalcUtils.ClickListener() {
                                @Override
                                public void onTouchEvent(CalcUtils.Arguments<Object> args1) {
                                    try {
                                        // The rename dialog is built from the name in slot 0 and
                                        // the two dialogs in slots 1 and 2.
                                        String oldName = (String) getArg(args1, 0);
                                        PopupDialog pDlg = (PopupDialog) getArg(args1, 1);
                                        PopupDialog dDlg = (PopupDialog) getArg(args1, 2);
                                        // The rename dialog shows the old name, a field for the
                                        // new one and a button that performs the rename.
                                        PopupDialog rDlg = new PopupDialog(activity);

                                        // Three views: old name, new-name field, rename button.
                                        View[] rv = new View[3];
                                        rv[0] = messagePanel.createTextView(oldName);

                                        String newMsg = " [ 새로운 파일 이름 입력 ]";
                                        if (englishUi) {
                                            newMsg = " [ Enter a new file name ]";
                                        }
                                        // The typed text is the new name without extension; ".txt"
                                        // is added when the rename runs.
                                        EditText et = messagePanel.createEditText(
                                                newMsg);
                                        rv[1] = et;

                                        String renameMsg = "변경";
                                        if (englishUi) {
                                            renameMsg = "rename";
                                        }

                                        // The old name becomes slot 0 of this button's handler,
                                        // and slots 1 to 4 carry the field and all three open
                                        // dialogs.
                                        CalcUtils.ButtonItem b = new CalcUtils.ButtonItem(oldName,
                                                renameMsg, activity);
                                        // Slots 2 to 4 let a successful rename close the list,
                                        // rename and detail dialogs.
                                        b.handler.args.put(1, et);
                                        b.handler.args.put(2, pDlg);
                                        b.handler.args.put(3, dDlg);
                                        b.handler.args.put(4, rDlg);
                                        b.handler.listener = new CalcUtils.ClickListener() {
                                            @Override
                                            public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                                                try {
                                                    String old = (String) getArg(args, 0);
                                                    EditText edit = (EditText) getArg(args, 1);
                                                    PopupDialog pDlg = (PopupDialog) getArg(args, 2);
                                                    PopupDialog dDlg = (PopupDialog) getArg(args, 3);
                                                    PopupDialog rDlg = (PopupDialog) getArg(args, 4);

                                                    // The new name is read from the field at tap time,
                                                    // not when the dialog opened.
                                                    String nev = CalcUtils.getText(edit);

                                                    // An empty new name cancels with a toast and keeps
                                                    // the rename dialog open.
                                                    if (CalcUtils.isEmpty(nev)) {
                                                        if (englishUi) {
                                                            host.showToast("Cancel: no new file name entered");
                                                        } else {
                                                            host.showToast("취소: 새로운 파일 이름이 입력되지 않았습니다");
                                                        }

                                                        return;
                                                    }

                                                    // The target name gets ".txt" here, so the user
                                                    // types only the base name.
                                                    String newName = nev + ".txt";
                                                    // An existing target file stops the rename with a
                                                    // message, so an existing result is never replaced
                                                    // by a rename.
                                                    boolean existsFile = CalcUtils.fileExists(
                                                            host.dataDir + "RESULT/" + newName);
                                                    if (existsFile) {
                                                        if (englishUi) {
                                                            host.showMessage(
                                                                    "A file with the same name already exists." + "\n" + "Please enter a different name.");
                                                        } else {
                                                            host.showMessage("같은 이름의 파일이 이미 존재합니다." + "\n" + "다른 이름을 입력해 주십시오.");
                                                        }

                                                        return;
                                                    }

                                                    // renameFile reports through a status string that
                                                    // isSuccess checks; on failure that string is shown
                                                    // as the message.
                                                    String result = CalcUtils.renameFile(host.dataDir + "RESULT/" + old + ".txt",
                                                            host.dataDir + "RESULT/" + newName);

                                                    // On success the keyboard is hidden, all three
                                                    // dialogs close and the list is rebuilt with the new
                                                    // name.
                                                    if (CalcUtils.isSuccess(result)) {
                                                        if (englishUi) {
                                                            host.showToast("Success: Changed name");
                                                        } else {
                                                            host.showToast("성공: 이름 변경");
                                                        }

                                                        // hideKeyboard is reached only after a successful
                                                        // rename.
                                                        activity.hideKeyboard(edit);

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
                                                        // On failure every dialog stays open so the user can
                                                        // try another name.
                                                        host.showMessage(result);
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
                                        // This listener hands the input field to hideKeyboard, as the
                                        // success path does.
                                        rDlg.inputGroup.listener = new CalcUtils.ClickListener() {
                                            @Override
                                            public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                                                try {
                                                    EditText etn = (EditText) getArg(args, 0);
                                                    activity.hideKeyboard(etn);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };

                                        // Only a close label is passed; the rename itself runs
                                        // from the button inside the dialog, not from a dialog
                                        // action.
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

                            // Slot 0 here carries the file content rather than the name, so the
                            // copy listener puts the whole result text on the clipboard.
                            CalcUtils.ButtonItem b3 = new CalcUtils.ButtonItem(content, copyMsg,
                                    activity);
                            // The local variable name holds the content from slot 0; it is copied
                            // as is.
                            b3.handler.listener = new CalcUtils.ClickListener() {
                                @Override
                                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                                    try {
                                        String name = (String) getArg(args, 0);
                                        new ClipboardHelper(activity).copyText(name);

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
                            // The full file text is shown under the three buttons.
                            dv[3] = messagePanel.createTextView(content);

                            // The detail dialog is titled with the file name and has only a close
                            // label; its actions are the three buttons.
                            detailDlg.show(false, 0, names[idx],
                                    getCloseLabel(),
                                    null, null, dv);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                View[] sv = new View[1];
                // The list view is built from the bare names, with its tap handling supplied by
                // panel.group.
                sv[0] = panel.buildList(0f, 0f, fileNames, 0, false);

                // Close label for the storage dialog; the title below is chosen by language as
                // well.
                String exitMsg = "[ 닫 기 ]";
                if (englishUi) {
                    exitMsg = "close";
                }

                // The storage dialog shows only the list and a close label.
                if (englishUi) {
                    storageDlg.show(false, 0, "Result Storage", exitMsg, null, null, sv);
                } else {
                    storageDlg.show(false, 0, "결과 저장소", exitMsg, null, null, sv);
                }
            } else {
                // Reached when RESULT/ holds no .txt files or cannot be listed.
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
     * Returns text unchanged when it is null or at most maxChars long; otherwise the first
     * maxChars characters plus "...". Example: a 25-character number with maxChars 20 becomes 23
     * characters, the first 20 followed by three dots.
     */
    String truncateText(String text, int maxChars) {
        String result = text;

        try {
            // A negative maxChars passes this test for any non-null text, so the loop adds nothing
            // and the result is just "...".
            if (text != null && text.length() > maxChars) {
                StringBuilder sb = new StringBuilder();

                // Copies the leading characters one at a time; the loop stops before maxChars, so
                // index maxChars-1 is the last one kept.
                for (int i = 0; i < maxChars; i++) {
                    sb.append(text.charAt(i));
                }

                // The dots are added on top of the limit, so the returned string is maxChars + 3
                // long.
                sb.append("...");
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Stops at the first character CalcUtils.isHexLetter accepts. Null and empty strings give
     * false.
     */
    boolean hasHexLetter(String text) {
        if (text != null) {
            try {
                // Returns true at the first match, so a long string with an early letter stops at
                // once.
                int length = text.length();
                for (int i = 0; i < length; i++) {
                    char ch = text.charAt(i);
                    if (CalcUtils.isHexLetter(ch)) {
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
     * Cancel label in the current language, read at call time.
     */
    String getCancelLabel() {
        String cancelLabel = englishUi ? "cancel" : "[ 취 소 ]";
        return cancelLabel;
    }

    // True when lang.dat exists and holds the value 1.
    boolean isEnglishLanguage() {
        // Starts false, so a missing file, any value other than 1, or a read error all count as
        // not English. The file is read on every call, and englishUi is neither consulted nor set.
        boolean isEnglish = false;

        try {
            // lang.dat sits directly under host.dataDir; the language button in openInputDialog
            // writes 1 or 0 to it.
            String f = host.dataDir + "lang.dat";
            boolean e = CalcUtils.fileExists(f);
            if (e) {
                // Only the byte at offset 0 is read; 1 means English.
                int lang = CalcUtils.readFlag(f, 0);
                isEnglish = lang == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnglish;
    }

	/** 입력창 표시 */
	void openInputDialog(String firstNumber, char op) {
		// Builds one dialog that serves both steps of a calculation. With firstNumber null it
		// shows the settings row (base, language, sound), the extras row, the field, the A-F row,
		// the keypad and four operator keys; each operator key closes this dialog and calls this
		// method again with the typed text and its operator. With firstNumber set it shows that
		// number, a sound box, the same rows and a result button whose confirmGroup calls
		// showResult.
		PopupDialog dlg;
		View[] content;
		EditText edtNumber;
		try {
			// Releases the operator board that layoutOperators may have left on the sprite canvas,
			// and clears the field so later releases don't repeat it.
			if (background != null) {
				background.release();
				background = null;
			}

			// Each call builds a new dialog; the operator keys and the load button get a reference
			// to it so they can close it.
			dlg = new PopupDialog(activity);
			// Both paths fill exactly eight slots: first step radGroup, extras row, field, A-F
			// row, three keypad rows and the operator row; second step the first number, the sound
			// box, then the same six rows. In decimal mode the second step's A-F slot is left
			// null.
			content = new View[8]; // 입력창에 들어갈 요소들
			int k = 0;

			// Language is reread from lang.dat only at the first step; the second step keeps
			// whatever englishUi the first step's language button left.
			if (firstNumber == null)
				englishUi = isEnglishLanguage();

			// 첫 번째 수 표시
			TextView tv;
			// The first number is shown only at the second step.
			if (firstNumber != null) {
				// Only the display is cut to 20 characters; the full firstNumber still goes into
				// confirmGroup for the calculation.
				String shownNumber = truncateText(firstNumber, 20);
				tv = messagePanel.createTextView(shownNumber);
				content[k++] = tv;
			}

			// 문자열 입력창
			if (englishUi)
				edtNumber = messagePanel.createEditText(" [ input Number ]");
			else
				edtNumber = messagePanel.createEditText(" [ 숫자 입력 ]");
			// Plain text input lets the soft keyboard type letters, so A to F can be entered
			// without the on-screen hex keys.
			setTextInputType(edtNumber);

			// 영문전환 버튼
			CalcUtils.ButtonItem btnEngilish = null;
			// The language button and base radio group exist only at the first step; at the second
			// step both stay null, which the code below checks.
			CalcUtils.RadioGroupItem radDecimal = null;
			// The language button carries the field as slot 0 so its handler can rewrite the
			// field's hint.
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
			// The second argument enables the group, so each change of the box writes snd.dat
			// through the listener set below.
			if (englishUi)
				chkSound = new CheckBoxItem("Sound", true);
			else
				chkSound = new CheckBoxItem("소리", true);

			// 상단 설정 줄 = 진수, 언어, 소리
			RelativeLayout radGroup;
			LinearLayout decimalExpr;
			// Three layouts: first step gets the settings row and an A-F row; second step in hex
			// mode gets only the A-F row; second step in decimal mode gets neither.
			if (firstNumber == null) {
				radGroup = new RelativeLayout(activity);

				// 키 줄
				decimalExpr = new LinearLayout(activity);
				// createKeyRow adds the six A-F keys straight into decimalExpr; its return value
				// is not needed here.
				createKeyRow(edtNumber, decimalExpr);
				RadioButton radDecimal10;
				RadioButton radDecimal16;
				if(englishUi)
				{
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
						// A stored 1 in dec.dat selects Hexadecimal; any other value, or a missing
						// file (the else branch below), selects Decimal, and hexMode is set to
						// match. This is the only place the saved base is read.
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

				// The settings row is a RelativeLayout: radio group first, then the language
				// button to its right, then the sound box to the right of that.
				radGroup.addView(radDecimal.view); // 라디오 그룹을 추가한다.
				radGroup.addView(btnEngilish.view); // 영문전환 버튼을 추가한다.
				// Ids are needed because RIGHT_OF rules refer to a view by id: the button is
				// placed right of id 100 and the sound box right of id 101.
				radDecimal.view.setId(100);
				btnEngilish.view.setId(101);
				// The final true makes the helper apply the new layout params to the button
				// directly.
				layoutHelper.placeRightOf(radDecimal.view, btnEngilish.view, null, true); // 링크를 건다.
				radGroup.addView(chkSound.checkBox); // 사운드 설정 추가
				layoutHelper.placeRightOf(btnEngilish.view, chkSound.checkBox, null, true); // 링크 건다.

				content[k++] = radGroup;
			}
			else if (hexMode) {
				// In hex mode the second step still gets the A-F row, so letters can be typed for
				// the second operand.
				decimalExpr = new LinearLayout(activity);
				createKeyRow(edtNumber, decimalExpr);
				radGroup = null;
			}
			else {
				// Decimal second step: no settings row and no letter row.
				radGroup = null;
				decimalExpr = null;
			}

			// 상단 설정 줄이 없으면 사운드 설정만 넣는다.
			if (radGroup == null) {
				// Without a settings row the sound box is added on its own line, so it is present
				// at both steps.
				content[k++] = chkSound.checkBox;
			}

			// 사운드관련 설정파일 있는가?

			if (CalcUtils.fileExists(host.dataDir + "snd.dat")) {
				// 값 가져오기
				if (CalcUtils.readFlag(host.dataDir + "snd.dat", 0) != 1) {
					// snd.dat holds 0 for on and 1 for off (see the listener below); any value
					// other than 1 turns sound on and ticks the box. A stored 1 leaves soundOn as
					// it was and the box unticked.
					soundOn = true;
					chkSound.setChecked(true);
				}
			} else {
				// No snd.dat yet: sound starts on.
				soundOn = true;
				chkSound.setChecked(true);
			}
			// Replaced on every dialog build; only this dialog's box drives the listener.
			chkSound.checkGroup = new CalcUtils.CheckGroup();
			chkSound.checkGroup.listener = new CalcUtils.ClickListener() {
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> e) {
					try {
						// Slot 0 holds the new checked state that CheckBoxItem stores before
						// firing.
						boolean chked = (Boolean) getArg(e, 0);
						if (chked) { // 사운드 ON
							soundOn = true;
							CalcUtils.writeFlag((byte) 0, host.dataDir, "snd.dat", 0);
						} else {
							soundOn = false;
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

			// Clearing sets the field to an empty string; nothing else changes.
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

			// Reads the clipboard at tap time; empty or missing clipboard text only shows a toast.
			btnPaste.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
			{   // 클립보드에서 문자 가져오기
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> e) {
					try {
						EditText edtNumber = (EditText) getArg(e, 0);
						ClipboardHelper cb = new ClipboardHelper(activity);
						String text = cb.getText();
						// hasText guards the paste, so the field is never changed by an empty
						// clipboard.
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
			// The load button exists only when usernum/ held at least one saved number when the
			// dialog was built.
			String[] fls = CalcUtils.listFiles(host.dataDir + "usernum/", "usn", false); // 사용자 숫자 가져오기
			if (fls != null && fls.length > 0)
			{
				String sBtnLoad;
				if(englishUi)
					sBtnLoad = "Load Num";
				else
					sBtnLoad = "숫자불러오기";

				// Slot 0 is firstNumber, null at the first step; showSavedNumbers treats that null
				// as "load the first operand".
				btnSaveLoad = new CalcUtils.ButtonItem(firstNumber, sBtnLoad, activity);
				btnSaveLoad.handler.args.put(1, op); // 델리게이트에 저장
				btnSaveLoad.handler.args.put(2, dlg); // 미리 준비해놓고
				// The operator and this dialog ride along in slots 1 and 2 so a loaded value can
				// finish the same step and close this dialog.
				btnSaveLoad.handler.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e)
					{
						try {
							String firstNumber = (String) getArg(e, 0);
							// The operator was boxed to a Character when stored, so it is unboxed
							// here.
							char op = (Character) getArg(e, 1);
							PopupDialog dlg = (PopupDialog) getArg(e, 2);
							// The folder is listed again at tap time, so numbers saved or deleted
							// since the dialog opened are reflected.
							String[] fs = CalcUtils.listFiles(host.dataDir + "usernum/", "usn", false); // 사용자 숫자 가져오기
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

			// Every widget the handler must relabel is passed in slots 1 to 6; slot 4 is null when
			// there is no load button, which the handler checks.
			if (btnEngilish != null) {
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


							// Flips the language, relabels the field hint, the buttons, both radio
							// options and the sound box, then writes lang.dat. The dialog title
							// and the cancel label were fixed when the dialog was shown and are
							// not changed by this handler.
							if (englishUi == true) { // 한글 전환으로 변경

								englishUi = false; // 한글로 변경

								// The hint is the only text in the field that changes; any typed
								// number stays.
								edtNumber.setHint(" [ 숫자 입력 ]");

								btnEngilish.setLabel("English");

								btnClear.setLabel("↓삭제");
								btnPaste.setLabel("↓붙여넣기");

								if(btnSaveLoad!=null)
									btnSaveLoad.setLabel("숫자불러오기");

								radDecimal.setOption(0, "10진수");
								radDecimal.setOption(1, "16진수");

								// lang.dat gets 0 right after this, which isEnglishLanguage reads
								// as not English on the next first-step dialog.
								chkSound.setLabel("소리");
								// 한글 설정 저장
								CalcUtils.writeFlag((byte) 0, host.dataDir, "lang.dat", 0);

							} else { // 영문전환으로 변경
								// Setting englishUi here also changes later labels such as the
								// result dialog's, because they read the field when built.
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

			// The field goes after the extras row and before the A-F row.
			content[k++] = edtNumber;
			// At the second step in decimal mode this slot is null.
			content[k++] = decimalExpr;

			// 키패드 추가(10진수, 16진수,)
			LinearLayout layout = new LinearLayout(activity);
			// Index equals the digit, so btns[7] is the 7 key; the rows below read the array by
			// digit.
			CalcUtils.KeyButton[] btns = createDigitButtons(edtNumber); // 숫자키

			// 열 추가
			layout.addView(btns[7].view);
			// Keypad rows are 7 8 9 0, then 4 5 6 and backspace, then 1 2 3 and help, with a
			// one-space text view between keys as a gap.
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
			// The 0 key ends the first row with no gap before it.
			layout.addView(btns[0].view);


			// Second row: 4, 5, 6, then backspace.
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

			// The backspace and help icons below are sized from the 6 key so they match the digit
			// keys.
			layout2.addView(btns[6].view);
			// 1문자 삭제 버튼(back space)
			Bitmap icon = bitmapProvider.loadBitmap(R.drawable.btn_del, btns[6].width, btns[6].height);
			// Backspace edits the field in slot 0 of its group.
			CalcUtils.KeyButton btnLTBSP = new CalcUtils.KeyButton(activity, icon);
			btnLTBSP.checkGroup = new CalcUtils.CheckGroup();
			btnLTBSP.checkGroup.args = new CalcUtils.Arguments<Object>();
			btnLTBSP.checkGroup.args.put(0, edtNumber);
			// Plays the sound first, then removes the last character. Example: "123" becomes "12"
			// and the cursor is moved to the end; a one-character text such as "7" gives slen 0
			// and the field is simply emptied.
			btnLTBSP.checkGroup.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
			{
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> e)
				{
					try {
						// 사운드
						if (soundOn == true) { // 사운드 설정이 있는가?
							if (soundPlayer != null)
								soundPlayer.play(false);// 사운드 재생
						}

						// The text is read fresh from the field at each tap.
						EditText edtNumber = (EditText) getArg(e, 0);
						String number = CalcUtils.getText(edtNumber);
						if (CalcUtils.hasText(number) == true) {
							// slen is the length after removing one character.
							int slen = number.length() - 1;
							// Only a remaining length above zero needs the substring and cursor
							// move.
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

			// Backspace ends the second row.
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

			// Help key, sized like the 6 key and placed at the end of the third row.
			icon = bitmapProvider.loadBitmap(R.drawable.btn_help, btns[6].width, btns[6].height);
			CalcUtils.KeyButton btnHelp = new CalcUtils.KeyButton(activity, icon);
			btnHelp.checkGroup = new CalcUtils.CheckGroup();
			// Shows the usage text for the current language as a message.
			btnHelp.checkGroup.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
			{
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> e) {
					try {
						// 사운드
						if (soundOn == true) { // 사운드 설정이 있는가?
							if (soundPlayer != null)
								soundPlayer.play(false);// 사운드 재생
						}

						host.showMessage(getHelpText());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			};
			layout3.addView(btnHelp.view); // 도움말 버튼

			// The three keypad rows fill the next three slots in top-to-bottom order.
			content[k++] = layout;
			content[k++] = layout2;
			content[k++] = layout3;

			// Operator keys exist only at the first step; at the second step the operator is
			// already fixed.
			if (firstNumber == null) { // 첫숫자 입력 인가?
				LinearLayout radTypes = new LinearLayout(activity);
				// 연산 버튼 크기
				int bw = percentOf(cellWidth, 16);
				int bh = percentOf(cellHeight, 10);

				// + 수식
				icon = bitmapProvider.loadBitmap(R.drawable.sign_plus, bw, bh);
				CalcUtils.KeyButton btn = new CalcUtils.KeyButton(activity, icon);
				btn.checkGroup = new CalcUtils.CheckGroup();
				btn.checkGroup.args = new CalcUtils.Arguments<Object>();
				btn.checkGroup.args.put(0, dlg);
				btn.checkGroup.args.put(1, edtNumber);
				// Checks the field, then either cancels with a message or closes this dialog and
				// reopens the input dialog with the typed text as firstNumber and '+' as op. The
				// raw text is passed unchanged, so signs or prefixes the user typed reach
				// showResult.
				btn.checkGroup.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e) {
						try {
							// Slot 1 is the field; slot 0, read later, is this dialog.
							EditText edtNumber = (EditText) getArg(e, 1);
							String firstExpr = CalcUtils.getText(edtNumber);

							if (soundOn == true) { // 사운드 설정이 있는가?
								if (soundPlayer != null)
									soundPlayer.play(false);// 사운드 재생
							}//사운드 끝

							// 입력창 공백 여부
							if (CalcUtils.isEmpty(firstExpr)) {
								// Empty input stops here with a toast; the dialog stays open.
								if(englishUi)
									host.showToast("Cancel: Please enter a number first");
								else
									host.showToast("취소: 숫자를 먼저 입력해 주세요");
							}
							// 16진수 미지원 오류
							else if (hexMode == false && hasHexLetter(firstExpr)) {

								// In decimal mode a hex letter in the text stops the step with a
								// message; in hex mode this check is skipped.
								if(englishUi)
									host.showMessage("Cancel: Contains hexadecimal characters.\nIf it's a decimal calculation, erase hexadecimal characters, and if it's a hexadecimal calculation, change it to hexadecimal mode and try again.");
								else
									host.showMessage("취소: 16진수 문자가 포함되어 있습니다.\n10진수 계산이면 16진수 문자를 지우고 16진수 계산이면 16진수 모드로 바꾼 후 다시 시도해 주세요.");
							}
							else {
								// Closing this dialog before reopening keeps only one input dialog
								// on screen.
								PopupDialog dlg = (PopupDialog) getArg(e, 0);
								if (dlg != null)
									dlg.release();
								// The reopened dialog is the second-number step for '+'.
								openInputDialog(firstExpr, '+'); // 입력창 다시 열기
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};

				// - 수식
				icon = bitmapProvider.loadBitmap(R.drawable.sign_minus, bw, bh);
				// Minus repeats the plus key's checks and reopens with '-'.
				CalcUtils.KeyButton btnM = new CalcUtils.KeyButton(activity, icon);
				btnM.checkGroup = new CalcUtils.CheckGroup();
				btnM.checkGroup.args = new CalcUtils.Arguments<Object>();
				btnM.checkGroup.args.put(0, dlg);
				btnM.checkGroup.args.put(1, edtNumber);
				btnM.checkGroup.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e) {
						try {
							EditText edtNumber = (EditText) getArg(e, 1);
							String firstExpr = CalcUtils.getText(edtNumber);

							if (soundOn == true) { // 사운드 설정이 있는가?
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
							else if (hexMode == false && hasHexLetter(firstExpr)) {
								if(englishUi)
									host.showMessage("Cancel: Contains hexadecimal characters.\nIf it's a decimal calculation, erase hexadecimal characters, and if it's a hexadecimal calculation, change it to hexadecimal mode and try again.");
								else
									host.showMessage("취소: 16진수 문자가 포함되어 있습니다.\n10진수 계산이면 16진수 문자를 지우고 16진수 계산이면 16진수 모드로 바꾼 후 다시 시도해 주세요.");
							} else {

								PopupDialog dlg = (PopupDialog) getArg(e, 0);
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
				// Multiply repeats the same checks and reopens with '*'.
				CalcUtils.KeyButton btnMul = new CalcUtils.KeyButton(activity, icon);
				btnMul.checkGroup = new CalcUtils.CheckGroup();
				btnMul.checkGroup.args = new CalcUtils.Arguments<Object>();
				btnMul.checkGroup.args.put(0, dlg);
				btnMul.checkGroup.args.put(1, edtNumber);
				btnMul.checkGroup.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e) {
						try {
							EditText edtNumber = (EditText) getArg(e, 1);
							String firstExpr = CalcUtils.getText(edtNumber);

							if (soundOn == true) { // 사운드 설정이 있는가?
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
							else if (hexMode == false && hasHexLetter(firstExpr)) {
								if(englishUi)
									host.showMessage("Cancel: Contains hexadecimal characters.\nIf it's a decimal calculation, erase hexadecimal characters, and if it's a hexadecimal calculation, change it to hexadecimal mode and try again.");
								else
									host.showMessage("취소: 16진수 문자가 포함되어 있습니다.\n10진수 계산이면 16진수 문자를 지우고 16진수 계산이면 16진수 모드로 바꾼 후 다시 시도해 주세요.");
							} else {
								// 다시 입력창을 연다.
								PopupDialog dlg = (PopupDialog) getArg(e, 0);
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
				// Divide repeats the same checks and reopens with '/'.
				CalcUtils.KeyButton btnDiv = new CalcUtils.KeyButton(activity, icon);
				btnDiv.checkGroup = new CalcUtils.CheckGroup();
				btnDiv.checkGroup.args = new CalcUtils.Arguments<Object>();
				btnDiv.checkGroup.args.put(0, dlg);
				btnDiv.checkGroup.args.put(1, edtNumber);
				btnDiv.checkGroup.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e) {
						try {
							EditText edtNumber = (EditText) getArg(e, 1);
							String firstExpr = CalcUtils.getText(edtNumber);

							if (soundOn == true) { // 사운드 설정이 있는가?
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
							else if (hexMode == false && hasHexLetter(firstExpr)) {
								if(englishUi)
									host.showMessage("Cancel: Contains hexadecimal characters.\nIf it's a decimal calculation, erase hexadecimal characters, and if it's a hexadecimal calculation, change it to hexadecimal mode and try again.");
								else
									host.showMessage("취소: 16진수 문자가 포함되어 있습니다.\n10진수 계산이면 16진수 문자를 지우고 16진수 계산이면 16진수 모드로 바꾼 후 다시 시도해 주세요.");
							} else {


								PopupDialog dlg = (PopupDialog) getArg(e, 0);
								if (dlg != null)
									dlg.release();
								openInputDialog(firstExpr, '/'); // 입력창 다시 열기
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
				// The four operator keys share one row with two-space gaps.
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

				// In hex mode the multiply and divide keys start selected; the radio handler below
				// applies the same select or deselect pair whenever the base changes.
				if (hexMode == true) {
					btnMul.select(); // 16진법이면 곱하기, 나누기 버튼 상태를 바꾼다.
					btnDiv.select();
				}

				// The radio group exists only at the first step, which is the only place the base
				// can be changed.
				if (radDecimal != null) {
					radDecimal.handler = new CalcUtils.CheckGroup();
					radDecimal.handler.args = new CalcUtils.Arguments<Object>();
					radDecimal.handler.args.put(1, radDecimal);
					radDecimal.handler.args.put(2, btnMul);
					radDecimal.handler.args.put(3, btnDiv);
					// Decides hexMode from the selected label, updates the multiply and divide
					// keys and writes dec.dat, which the next first-step dialog reads.
					radDecimal.handler.listener = new CalcUtils.ClickListener() {
						@Override
						public void onTouchEvent(CalcUtils.Arguments<Object> e) {
							try {
								CalcUtils.RadioGroupItem radDecimal = (CalcUtils.RadioGroupItem) getArg(e, 1);
								CalcUtils.KeyButton btnMul = (CalcUtils.KeyButton) getArg(e, 2);
								CalcUtils.KeyButton btnDiv = (CalcUtils.KeyButton) getArg(e, 3);
								// getSelected returns the label text, so the base is worked out
								// from the wording rather than an index.
								String rdSelected = radDecimal.getSelected();

								// The text test depends on the current language because the
								// language switch relabels the options: English looks for "Hexa",
								// Korean for "10" or "16". In Korean a label matching neither
								// leaves hexMode unchanged.
								if (englishUi == true) { // 영문 상태
									if (CalcUtils.modeMatches(rdSelected, "Hexa")) {
										hexMode = true;
									} else
										hexMode = false;
								} else { // 한국어 상태
									// The "10" check runs first, and only when it fails is "16"
									// tried.
									if (CalcUtils.modeMatches(rdSelected, "10")) {
										hexMode = false;
									} else {
										if (CalcUtils.modeMatches(rdSelected, "16")) {
											hexMode = true;
										}
									}
								}
								// dec.dat gets 1 for hex and 0 for decimal, the same values the
								// first-step dialog reads.
								if (hexMode == true) {
									btnMul.select(); // 16진법이면 곱하기, 나누기 버튼 상태를 바꾼다.
									btnDiv.select();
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

				// The first step has a cancel label only; going forward is done through an
				// operator key, not a dialog action.
				dlg.show(true, R.drawable.decimal, buttonLabel, getCancelLabel(), null, null, content);
			} else {
				// 결과 계산
				dlg.confirmGroup = new CalcUtils.CheckGroup();
				dlg.confirmGroup.args = new CalcUtils.Arguments<Object>();
				// The full first number is stored here, not the 20-character display form.
				dlg.confirmGroup.args.put(2, firstNumber);
				dlg.confirmGroup.args.put(3, op);
				dlg.confirmGroup.listener = new CalcUtils.ClickListener() // 이벤트 핸들러
				{
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> e) {
						try {
							// Slot 0 is the second operand exactly as typed.
							String secondExpression = (String) getArg(e, 0);
							String firstExpression = (String) getArg(e, 2);
							char op = (Character) getArg(e, 3);

							// 계산 결과를 보여준다.
							showResult(firstExpression, secondExpression, op);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
				// The ASCII operator was already boxed into confirmGroup slot 3, so showResult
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
			// Any exception while building is printed and no dialog is shown.
			ex.printStackTrace();
		}
	}



    /**
     * Builds ten image keys, each 17% of width by 10% of height, whose array index equals the
     * digit they append; all of them write to the same field, passed as slot 0 of their group. If
     * a bitmap load or key build throws, the array comes back with that key and later ones still
     * null.
     */
    CalcUtils.KeyButton[] createDigitButtons(EditText inputField) {
        CalcUtils.KeyButton[] digitButtons = null;
        try {
            digitButtons =  new CalcUtils.KeyButton[10];
            // 17% of 1080 is 183 and 10% of 1920 is 192 pixels.
            int width =  percentOf(cellWidth, 17);
            int height =  percentOf(cellHeight, 10);
            // Bitmaps are loaded at the key size, so every digit key has the same size.
            Bitmap bitmap0 =  bitmapProvider.loadBitmap(R.drawable.num0, width, height);
            CalcUtils.KeyButton button0 =  new CalcUtils.KeyButton(activity, bitmap0);
            button0.checkGroup =  new CalcUtils.CheckGroup();
            button0.checkGroup.args =  new CalcUtils.Arguments<>();
            button0.checkGroup.args.put(0, inputField);
            // Appends "0" to the field from slot 0 at tap time.
            button0.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "0");
                        // soundOn and soundPlayer are read on every touch, not captured when the
                        // button is built, so changing them later also affects keys already
                        // created. The sound only plays after the digit has been appended, and
                        // only when both conditions hold.
                        if (soundOn &&  soundPlayer != null) soundPlayer.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[0] =  button0;
            // Keys 1 to 9 repeat the block of key 0 with their own drawable and digit.
            Bitmap bitmap1 =  bitmapProvider.loadBitmap(R.drawable.num1, width, height);
            CalcUtils.KeyButton button1 =  new CalcUtils.KeyButton(activity, bitmap1);
            button1.checkGroup =  new CalcUtils.CheckGroup();
            button1.checkGroup.args =  new CalcUtils.Arguments<>();
            button1.checkGroup.args.put(0, inputField);
            button1.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "1");
                        if (soundOn &&  soundPlayer != null) soundPlayer.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[1] =  button1;
            Bitmap bitmap2 =  bitmapProvider.loadBitmap(R.drawable.num2, width, height);
            CalcUtils.KeyButton button2 =  new CalcUtils.KeyButton(activity, bitmap2);
            button2.checkGroup =  new CalcUtils.CheckGroup();
            button2.checkGroup.args =  new CalcUtils.Arguments<>();
            button2.checkGroup.args.put(0, inputField);
            button2.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "2");
                        if (soundOn &&  soundPlayer != null) soundPlayer.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[2] =  button2;
            Bitmap bitmap3 =  bitmapProvider.loadBitmap(R.drawable.num3, width, height);
            CalcUtils.KeyButton button3 =  new CalcUtils.KeyButton(activity, bitmap3);
            button3.checkGroup =  new CalcUtils.CheckGroup();
            button3.checkGroup.args =  new CalcUtils.Arguments<>();
            button3.checkGroup.args.put(0, inputField);
            button3.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "3");
                        if (soundOn &&  soundPlayer != null) soundPlayer.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[3] =  button3;
            Bitmap bitmap4 =  bitmapProvider.loadBitmap(R.drawable.num4, width, height);
            CalcUtils.KeyButton button4 =  new CalcUtils.KeyButton(activity, bitmap4);
            button4.checkGroup =  new CalcUtils.CheckGroup();
            button4.checkGroup.args =  new CalcUtils.Arguments<>();
            button4.checkGroup.args.put(0, inputField);
            button4.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "4");
                        if (soundOn &&  soundPlayer != null) soundPlayer.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[4] =  button4;
            Bitmap bitmap5 =  bitmapProvider.loadBitmap(R.drawable.num5, width, height);
            CalcUtils.KeyButton button5 =  new CalcUtils.KeyButton(activity, bitmap5);
            button5.checkGroup =  new CalcUtils.CheckGroup();
            button5.checkGroup.args =  new CalcUtils.Arguments<>();
            button5.checkGroup.args.put(0, inputField);
            button5.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "5");
                        if (soundOn &&  soundPlayer != null) soundPlayer.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[5] =  button5;
            Bitmap bitmap6 =  bitmapProvider.loadBitmap(R.drawable.num6, width, height);
            CalcUtils.KeyButton button6 =  new CalcUtils.KeyButton(activity, bitmap6);
            button6.checkGroup =  new CalcUtils.CheckGroup();
            button6.checkGroup.args =  new CalcUtils.Arguments<>();
            button6.checkGroup.args.put(0, inputField);
            button6.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "6");
                        if (soundOn &&  soundPlayer != null) soundPlayer.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[6] =  button6;
            Bitmap bitmap7 =  bitmapProvider.loadBitmap(R.drawable.num7, width, height);
            CalcUtils.KeyButton button7 =  new CalcUtils.KeyButton(activity, bitmap7);
            button7.checkGroup =  new CalcUtils.CheckGroup();
            button7.checkGroup.args =  new CalcUtils.Arguments<>();
            button7.checkGroup.args.put(0, inputField);
            button7.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "7");
                        if (soundOn &&  soundPlayer != null) soundPlayer.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[7] =  button7;
            Bitmap bitmap8 =  bitmapProvider.loadBitmap(R.drawable.num8, width, height);
            CalcUtils.KeyButton button8 =  new CalcUtils.KeyButton(activity, bitmap8);
            button8.checkGroup =  new CalcUtils.CheckGroup();
            button8.checkGroup.args =  new CalcUtils.Arguments<>();
            button8.checkGroup.args.put(0, inputField);
            button8.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "8");
                        if (soundOn &&  soundPlayer != null) soundPlayer.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[8] =  button8;
            Bitmap bitmap9 =  bitmapProvider.loadBitmap(R.drawable.num9, width, height);
            CalcUtils.KeyButton button9 =  new CalcUtils.KeyButton(activity, bitmap9);
            button9.checkGroup =  new CalcUtils.CheckGroup();
            button9.checkGroup.args =  new CalcUtils.Arguments<>();
            button9.checkGroup.args.put(0, inputField);
            button9.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "9");
                        if (soundOn &&  soundPlayer != null) soundPlayer.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[9] =  button9;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The array is returned even after an exception, so callers may find null entries.
        return digitButtons;
    }

    // Signed decimal number input
    void setNumberInputType(EditText editText) {
        if (editText != null) {
            try {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives the field a plain text input class; openInputDialog uses it so the soft keyboard can
     * type letters.
     */
    void setTextInputType(EditText editText) {
        if (editText != null) {
            try {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void scheduleTextRefresh(EditText inputField) {
        try {
            CalcUtils.DelayedTask delayTask =  new CalcUtils.DelayedTask();
            delayTask.action =  new CalcUtils.CheckGroup();
            delayTask.action.args =  new CalcUtils.Arguments<>();
            delayTask.action.args.put(0, inputField);
            delayTask.action.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        // activity is read when the task fires, not when it is scheduled. If it is
                        // null by then, the NullPointerException is caught and printed, and
                        // showKeyboard is never called.
                        activity.showKeyboard(field);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The work is handed to DelayedTask with 300 as its delay. showKeyboard receives the
            // field stored in slot 0 above.
            delayTask.run(300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	// Opens a dialog listing saved numbers stored in the user data directory (or
	// partialItems if already provided), and supports loading/deleting prior entries.
	void showSavedNumbers(String[] partialItems, final String pendingName, final char pendingOperator, final PopupDialog prevNameDialog) {
		// Lists saved numbers in a dialog; tapping one shows its value with apply, delete and
		// cancel. pendingName null means the list came from the first-number step, so applying
		// calls layoutOperators; otherwise the loaded value becomes the second operand of
		// showResult with pendingOperator. Deleting asks again, then rebuilds this list from disk.
		try {
			// A null partialItems makes this read usernum/ itself; the load button passes the
			// fresh listing it just made.
			final String[] items = (partialItems == null ? CalcUtils.listFiles(host.dataDir + "usernum/", "usn", false) : partialItems);
			// Only a null listing stops here; an empty array goes on to build an empty list.
			if(items == null) {
				if(englishUi) host.showToast("Cancel: No numbers saved");
				else host.showToast("취소: 저장된 숫자가 없습니다");
				return;
			}
			// Names are normalized in place, which also changes the caller's array when
			// partialItems was passed.
			for(int i = 0; i < items.length; i++) {
				items[i] = CalcUtils.normalizeName(items[i]);
			}
			// The list dialog; it is released once a number is applied or deleted.
			final PopupDialog savedDialog = new PopupDialog(activity);
			View[] views = new View[1];
			// Unlike the result list, this panel spans the full width and 60% of the height and
			// gets the main layout and the storage button.
			CalcUtils.ListPanel listPanel = new CalcUtils.ListPanel(activity.mainLayout, storageButton, cellWidth, percentOf(cellHeight, 60));
			// Slot 0 is left for the tapped index; slots 1 to 5 carry the pending operand,
			// operator, names, this dialog and the input dialog that opened it.
			listPanel.group = new CalcUtils.CheckGroup();
			listPanel.group.args = new CalcUtils.Arguments<>();
			listPanel.group.args.put(1, pendingName);
			listPanel.group.args.put(2, pendingOperator);
			listPanel.group.args.put(3, items);
			listPanel.group.args.put(4, savedDialog);
			listPanel.group.args.put(5, prevNameDialog);
			// Reads the tapped name and its stored value, then shows a popup with apply, delete
			// and cancel, each action carrying what it needs in its own args.
			listPanel.group.listener = new CalcUtils.ClickListener() {
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> msg) {
					try {
						AlertPopup openPopup;
						// The index comes from slot 0, filled by the list on each tap.
						final int checkedIndex = (int)getArg(msg, 0);
						final String paramName = (String)getArg(msg, 1);
						final char paramOperator = (Character)getArg(msg, 2);
						final String[] paramItems = (String[])getArg(msg, 3);
						final PopupDialog paramSavedDialog = (PopupDialog)getArg(msg, 4);
						final PopupDialog paramPrevNameDialog = (PopupDialog)getArg(msg, 5);
						// The tapped name is both the file's base name and the text shown in the
						// delete prompt.
						final String deleteTag = paramItems[checkedIndex];
						// The value is read from usernum/<name>.usn when the entry is tapped.
						final String deleteValue = CalcUtils.readText(CalcUtils.readFile(host.dataDir + "usernum/" + paramItems[checkedIndex] + ".usn", 0, 0));

						// open
						openPopup = new AlertPopup(host.context);
						// openAction is the apply button; its args carry the pending operand,
						// operator, loaded value and both dialogs.
						openPopup.openAction = new DialogAction();
						openPopup.openAction.args = new CalcUtils.Arguments<>();
						openPopup.openAction.args.put(0, paramName);
						openPopup.openAction.args.put(1, paramOperator);
						openPopup.openAction.args.put(2, deleteValue);
						openPopup.openAction.args.put(3, paramSavedDialog);
						openPopup.openAction.args.put(4, paramPrevNameDialog);
						// Applies the loaded value: closes both dialogs, then either starts a new
						// calculation with it or finishes the pending one.
						openPopup.openAction.callback = new DialogAction.ActionListener() {
							@Override
							public void onEvent(CalcUtils.Arguments<Object> msg) {
								try {
									String paramName = (String)getArg(msg, 0);
									char paramOperator = (Character)getArg(msg, 1);
									String checkValue = (String)getArg(msg, 2);
									PopupDialog paramSavedDialog = (PopupDialog)getArg(msg, 3);
									PopupDialog paramPrevNameDialog = (PopupDialog)getArg(msg, 4);
									// In decimal mode a value with a hexadecimal letter is
									// refused before anything is disposed, so both dialogs stay
									// open after the toast.
									if(hexMode == false && hasHexLetter(checkValue)) {
										if(englishUi) host.showToast("Cancel: Unable to load hexadecimal value in decimal mode");
										else host.showToast("취소: 10진수 모드에서 16진수 값을 불러올 수 없습니다");
										return;
									}
									// Both dialogs are closed only after the hex check passed.
									if(paramSavedDialog != null) paramSavedDialog.release();
									if(paramPrevNameDialog != null) paramPrevNameDialog.release();
									// A null paramName sends the value to layoutOperators as the
									// first operand; otherwise it is the second operand, with the
									// first and the operator carried over from the input dialog.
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
						openPopup.deleteAction.args.put(0, deleteTag);
						openPopup.deleteAction.args.put(1, deleteValue);
						openPopup.deleteAction.args.put(2, paramSavedDialog);
						openPopup.deleteAction.args.put(3, paramName);
						openPopup.deleteAction.args.put(4, paramOperator);
						openPopup.deleteAction.args.put(5, paramPrevNameDialog);
						// Opens a confirmation popup that shows the name and value before anything
						// is removed.
						openPopup.deleteAction.callback = new DialogAction.ActionListener() {
							@Override
							public void onEvent(CalcUtils.Arguments<Object> msg) {
								try {
									final String deleteTag = (String)getArg(msg, 0);
									final String deleteValue = (String)getArg(msg, 1);
									final PopupDialog savedDialog = (PopupDialog)getArg(msg, 2);
									final String pendingName = (String)getArg(msg, 3);
									final char pendingOperator = (Character)getArg(msg, 4);
									final PopupDialog prevNameDialog = (PopupDialog)getArg(msg, 5);
									// The confirmation popup's own deleteAction does the actual
									// removal.
									final AlertPopup deletePopup = new AlertPopup(host.context);

									deletePopup.deleteAction = new DialogAction();
									deletePopup.deleteAction.args = new CalcUtils.Arguments<>();
									deletePopup.deleteAction.args.put(0, deleteTag);
									deletePopup.deleteAction.args.put(1, savedDialog);
									deletePopup.deleteAction.args.put(2, pendingName);
									deletePopup.deleteAction.args.put(3, pendingOperator);
									deletePopup.deleteAction.args.put(4, prevNameDialog);
									// Deletes usernum/<name>.usn; on success the list dialog
									// closes and a new one is built from disk with the same
									// pending operand, operator and input dialog.
									deletePopup.deleteAction.callback = new DialogAction.ActionListener() {
										@Override
										public void onEvent(CalcUtils.Arguments<Object> msg) {
											try {
												final String deleteTag = (String)getArg(msg, 0);
												final PopupDialog deleteSavedDialog = (PopupDialog)getArg(msg, 1);

												final String pendingName = (String)getArg(msg, 2);
												final char pendingOperator = (Character)getArg(msg, 3);
												final PopupDialog pendingPrevNameDialog = (PopupDialog)getArg(msg, 4);

												// deleteFile returning false shows an alert and
												// leaves the list as it is.
												if(CalcUtils.deleteFile(host.dataDir + "usernum/" + deleteTag + ".usn")) {
													if(englishUi) host.showToast("Successful delete");
													else host.showToast("삭제 성공");
													// Only the list dialog is closed; the input dialog
													// stays open for the rebuilt list.
													if(deleteSavedDialog != null) deleteSavedDialog.release();
													// null makes the new list read the folder again, so
													// the deleted name is gone.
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
									// The prompt shows the name and the full stored value.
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
						// Buttons in order: apply, delete, cancel.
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
			// The list is built from the normalized names.
			views[0] = listPanel.buildList(0.0F, 0.0F, items, 0, false);
			// No title, only a close label.
			savedDialog.show(false, 0, null, getCloseLabel(), null, null, views);
		}
		catch(Exception e) {
			// Any exception is printed and its message shown to the user.
			e.printStackTrace();
			host.showMessage(e.getMessage());
		}
	}

	/**
	 * Shows a contact dialog with an e-mail line; the telephone line is added only when the
	 * activity is not in compactMode.
	 */
	void showQuestionsDialog() {
		try {
			String number;
			PopupDialog parentDialog;

			number = contactNumber;
			// A null or empty contactNumber is replaced by a fixed fallback.
			if(CalcUtils.isEmpty(number)) number = "5550123456";
			parentDialog = new PopupDialog(activity);
			View[] views = new View[1];
			// compactMode decides between the text with and without the telephone line.
			if(activity.compactMode) {
				if(englishUi) views[0] = messagePanel.createTextView("\u2193 Report errors\nE-mail:\nsupport@mail.example");
				else views[0] = messagePanel.createTextView("\u2193 오류 제보\n이메일:\nsupport@mail.example");
			}
			else {
				if(englishUi) views[0] = messagePanel.createTextView("\u2193 Report errors\nE-mail:\nsupport@mail.example\ntel:" + number);
				else views[0] = messagePanel.createTextView("\u2193 오류 제보\n이메일:\nsupport@mail.example\ntel:" + number);
			}
			if(englishUi) parentDialog.show(false, 0, "Questions", "close", null, null, views);
			else parentDialog.show(false, 0, "문의사항", "[ 닫 기 ]", null, null, views);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Releases the dialog, the sound player and the main panel sprite, if present.
	public void dispose() {
		try {
			// Each field is set to null after release, so a second dispose call releases nothing
			// again.
			if(dialog != null) {
				dialog.release();
				dialog = null;
			}
			if(soundPlayer != null) {
				soundPlayer.release();
				soundPlayer = null;
			}
			if(mainPanel != null) {
				mainPanel.release();
				mainPanel = null;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Parses a hexadecimal string into a numeric value (best-effort).
	long parseHex(String text) {
		// Builds the value from the right: the digit at distance d from the end is multiplied by
		// 16 to the power d. Example: "1F" gives 15 + 1 * 16 = 31. Null or empty text gives 0.
		long value = 0;
		if(text == null) return 0;
		try {
			int length = text.length();
			if(length < 1) return 0;
			int depth = 0;

			// depth counts positions from the last character, so the units digit is handled first.
			for(int i = length - 1; i >= 0; i--) {
				// hexValueOf accepts upper and lower case letters.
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
		try { return msg == null ? null : msg.get(key); }
		catch(Exception e) { e.printStackTrace(); return null; }
	}

    /**
     * Picks the routine from cOp and hexMode, then shows a result dialog with both operands, the
     * operator, the answer and each one's length in characters, plus save, copy-answer and
     * copy-all buttons. An operator other than the four leaves the answer empty.
     */
    void showResult(String s1, String s2, char cOp) // 연산자 cOp = sign값
    {
        try {
            // Stays empty when the routine returned null, so the dialog still opens with an empty
            // answer of 0 characters.
            String resultFullText = "";
            String header;
            // The 0x prefix is only for display in hex mode; the routines return bare digits.
            if (hexMode) {
                header = "0x";
            } else {
                header = "";
            }

            String s3;
            // The ASCII operator selects the routine, and is then swapped for its display sign.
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
                        // The display sign is set after the product is computed, so the routine
                        // never sees it.
                        cOp = '×';//215
                    } else {
                        if (cOp == '/') {
                            if (hexMode) {
                                s3 = quotientHex(s1, s2); // '/' 연산기호의 몫
                            } else {
                                s3 = divideNumbers(s1, s2);
                            }
                            // Same for division: the display sign replaces '/' after the quotient
                            // is computed.
                            cOp = '\u00F7'; // ÷ 연산기호
                        } else {
                            // An unknown operator leaves the answer null.
                            s3 = null;
                        }
                    }
                }
            }
            // 16진수 음수는 부호를 접두어 앞으로 옮긴다
            if (hexMode && s3 != null && s3.charAt(0) == '-') {
                // Example: hex 5 - A returns "-5"; the sign moves into the prefix, giving "-0x"
                // with answer "5".
                header = "-0x";
                s3 = s3.substring(1, s3.length());
            }
            // A null answer keeps resultFullText empty.
            if (s3 != null) {
                resultFullText = s3;
            }
            String fullText;
            // The report counts characters of the strings as typed, signs and prefixes included,
            // and the answer's count excludes the prefix.
            if(englishUi){
                // "\r\n" separates the answer's length line from the answer itself.
                fullText = "First value: " + s1.length() + "characters\n\n" + s1 + "\n\n" + cOp + "\n\nSecond value: "
                        + s2.length() + "characters\n\n" + s2 + "\n\nResult: " + resultFullText.length() + "characters\r\n"
                        + header + resultFullText;
            }else{
                fullText = "첫번째 값: " + s1.length() + "문자\n\n" + s1 + "\n\n" + cOp
                        + "\n\n두번째 값: " + s2.length() + "문자\n\n" + s2 + "\n\n답: "
                        + resultFullText.length() + "문자\r\n" + header + resultFullText;
            }

            // The result dialog; closing it triggers clearMemory through inputGroup below.
            PopupDialog longDialog = new PopupDialog(activity);

            // Four views: the report text, then save, copy-answer and copy-all buttons.
            View[] view = new View[4];
            view[0] = messagePanel.createTextView(fullText);

            if(englishUi){
                buttonLabel = "Save";
            }else{
                buttonLabel = "저장";
            }
            // The save button carries the whole report in slot 0, so the saved file holds the full
            // text, not just the answer.
            CalcUtils.ButtonItem btn_SaveFile = new CalcUtils.ButtonItem(fullText,buttonLabel,activity);
            // Opens a small dialog for an optional file name and saves the report into RESULT/
            // when confirmed.
            btn_SaveFile.handler.listener = new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        String content = (String) getArg(args,0);

                        // 파일 이름 입력 다이얼로그 (2개의 버튼)
                        PopupDialog customAlertDialog = new PopupDialog(activity);
                        View [] editText = new View[1];
                        if(englishUi) {
                            buttonLabel = " [ Option: Enter save filename ]";
                        }else{
                            buttonLabel = " [ 옵션: 저장 파일 이름 입력 ]";
                        }
                        // The field is kept so the keyboard can be hidden after saving.
                        EditText editField = (EditText) (editText[0] = messagePanel.createEditText(buttonLabel));

                        // Slot 0 is filled by the dialog with the typed name; slots 1 and 2 carry
                        // the report and the field.
                        customAlertDialog.confirmGroup = new CalcUtils.CheckGroup();
                        customAlertDialog.confirmGroup.args = new CalcUtils.Arguments<>();
                        customAlertDialog.confirmGroup.args.put(1,content);
                        customAlertDialog.confirmGroup.args.put(2,editField);
                        customAlertDialog.confirmGroup.listener = new CalcUtils.ClickListener() {
                            @Override
                            public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                                try {
                                    // [저장] 버튼 클릭시
                                    String fileNameTxt = (String) getArg(args,0);
                                    String fullResult = (String) getArg(args,1);
                                    EditText et = (EditText) getArg(args,2);

                                    // 파일 이름이 비어 있으면 날짜 문자열을 이름으로 사용
                                    if (CalcUtils.isEmpty(fileNameTxt)){
                                        // An empty name falls back to the date string, so a result
                                        // is always saved under some name.
                                        fileNameTxt = CalcUtils.getDateString();
                                    }
                                    // The file goes into the RESULT/ folder under host.dataDir
                                    // and always gets ".txt" appended to the entered or date-based
                                    // name.
                                    String returnTxt = CalcUtils.writeFile(true,CalcUtils.toBytes(fullResult),
                                            host.dataDir + "RESULT/", fileNameTxt + ".txt", 0L);

                                    // On success the chosen name is shown; on failure writeFile's
                                    // message is shown instead.
                                    if(CalcUtils.isSuccess(returnTxt)){
                                        if(englishUi) {
                                            host.showMessage("Result save success !\n\n* save filename:\n\n" + fileNameTxt);
                                        }else{
                                            host.showMessage("결과 저장 성공 !\n\n* 저장 파일 이름:\n\n" + fileNameTxt);
                                        }
                                        // The keyboard is hidden only after a successful save.
                                        activity.hideKeyboard(et);
                                    }else{
                                        // The name dialog stays open after a failure.
                                        host.showMessage(returnTxt);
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
            // mode a negative answer gets back the '-' that was moved into header above.
            CalcUtils.ButtonItem btn_CopyResult = new CalcUtils.ButtonItem(header.startsWith("-") ? "-" + resultFullText : resultFullText,buttonLabel,activity);
            btn_CopyResult.handler.listener = new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        String content = (String) getArg(args,0);

                        // The clipboard helper is built with host.context here, while the result
                        // list uses the activity.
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
            // Copy-all carries the whole report, the same text the save button writes.
            CalcUtils.ButtonItem btn_CopyAll = new CalcUtils.ButtonItem(fullText,buttonLabel,activity);
            btn_CopyAll.handler.listener = new CalcUtils.ClickListener() {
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
            longDialog.inputGroup = new CalcUtils.CheckGroup();
            // clearMemory does nothing unless the activity is active and ready.
            longDialog.inputGroup.listener = new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        clearMemory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Only a close label; all actions are the three buttons.
            if(englishUi) {
                longDialog.show(true, 0, "Result", "close", null ,null, view);
            }else{
                longDialog.show(true, 0, "연산 결과", "( 닫 기 )", null ,null, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed usage text in the current language, shown by the keypad's help key.
     */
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
     * After the release, background is set to null, so later calls do nothing until a new task is
     * assigned.
     */
    public void releaseTask(){
        try {
            if (background != null) {
                background.release();
                background = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while the activity is active and CalcUtils reports it ready: starts the background
     * service if none exists, shows a wait dialog with no button labels, and 2000 ms later
     * releases that dialog and shuts the service down.
     */
    void clearMemory(){
        try {
            // Both checks must pass; otherwise the call returns without showing anything.
            if( (( activity != null ) && activity.isActive) && (CalcUtils.isActivityReady(activity))) {
                // A service is started only when none is present, so repeated calls don't start a
                // second one.
                if (activity.backgroundService == null) {
                    activity.startBackgroundService();
                }

                // An earlier wait dialog is released before the field is replaced.
                if (dialog != null) {
                    dialog.release();
                    dialog = null;
                }
                // Stored in the field so the delayed task can find and release it.
                dialog = new PopupDialog(activity);
                View[] view = new View[1];
                if (englishUi) {
                    view[0] = messagePanel.createTextView("Please wait.\n" +
                            "Memory is being cleaned up...\n" );
                    // Title, no button labels, and the message view.
                    dialog.show(false, 0, "ad after a while", null, null ,null, view);
                } else {
                    view[0] = messagePanel.createTextView("잠시 기다려 주십시오.\n" +
                            "메모리 정리 중입니다...\n" );
                    dialog.show(false, 0, "잠시 후 광고", null, null ,null, view);
                }
                // 2초 후 대기 다이얼로그를 닫고 서비스를 정리
                CalcUtils.DelayedTask delayedTask = new CalcUtils.DelayedTask();
                // The task's action reads the dialog field when it fires, not when it is
                // scheduled.
                delayedTask.action = new CalcUtils.CheckGroup();
                delayedTask.action.listener = new CalcUtils.ClickListener() {
                    @Override
                    public void onTouchEvent(CalcUtils.Arguments<Object> args) {  //지연 일정 후 이벤트
                        try {
                            // If another clearMemory replaced the dialog in the meantime, the
                            // newer one is what gets released.
                            if (dialog != null) {
                                dialog.release();
                                dialog = null;
                            }
                            // shutdown is called only when a service is present at that moment.
                            if(activity.backgroundService != null){
                                activity.backgroundService.shutdown();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The 2000 delay is what the Korean comment above describes as two seconds.
                delayedTask.run(2000L);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //연산 버튼을 생성한다
    void layoutOperators(final String expression){
        // Puts an operator board on the sprite canvas for a first operand loaded from storage: a
        // board sprite under rootSprite with + and - keys, plus × and ÷ only in decimal mode. Each
        // key calls openInputDialog with the loaded expression as firstNumber. Only touchList is
        // re-sorted afterwards; drawList keeps the order in which the sprites were added.
        try{
           
            //레이아웃에 따른 연산기호 버튼 패널 뷰 배치
            if(null != background) background.release();
            // The board is 72% of width by 65% of height: 777x1248 on a 1080x1920 screen.
            background = new CalcSprite(R.drawable.board_calc, 
                    percentOf(cellWidth, 72), percentOf(cellHeight, 65));
            
            // Parenting under rootSprite lets openInputDialog and releaseTask remove the board
            // through the background field.
            rootSprite.addChild(background);
            // Right-aligned and centred vertically: x = 1080 - 777 = 303 and y = 960 - 624 = 336
            // on a 1080x1920 screen.
            background.setPosition(cellWidth-background.getWidth(), 
                    cellHeight/2-background.getHeight()/2);
            
            // Only the board is drawn here; it needs no touch handling.
            drawList.add(background);
            
            //덧셈 기호
            CalcSprite item = new CalcSprite(R.drawable.sign_plus, 
                    percentOf(cellWidth, 30), percentOf(cellHeight, 20));
            
            // The plus key is 30% by 20% of the screen, 324x384 on 1080x1920.
            background.addChild(item);
            // Offset from the board's corner by 5% of width and 20% of height: (357, 720) with the
            // numbers above.
            item.setPosition(background.getX()+percentOf(cellWidth, 5), 
                    background.getY()+percentOf(cellHeight, 20));
            
            // Tapping opens the second-number dialog with the loaded value as the first operand.
            item.group = new CheckGroup();
            item.group.listener = new ClickListener() {
                
                @Override
                public void onTouchEvent(Arguments<Object> e) {
                    try{
                        openInputDialog(expression, '+');
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            };
            
            
            // The key goes into both lists so it is painted and can be tapped.
            drawList.add(item);
            touchList.add(item);
            
            // Same size as the plus key.
            CalcSprite item2 = new CalcSprite(R.drawable.sign_minus, 
                    item.getWidth(), item.getHeight());
            
            background.addChild(item2);
            // Placed to the right of the plus key with a 3% of width gap, on the same row.
            item2.setPosition(item.getRight()+
                    percentOf(cellWidth, 3), item.getY());
            
            item2.group = new CheckGroup();
            item2.group.listener = new ClickListener() {
                
                @Override
                public void onTouchEvent(Arguments<Object> e) {
                    try{
                        openInputDialog(expression, '-');
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            };
            
            // Minus is added to both lists in the same way.
            drawList.add(item2);
            touchList.add(item2);
            
            //hexMode에서는 곱셈 나눗셈 기호 패널을 배치하지 않는다
            if(!hexMode){
                // hexMode is read when the board is built, so a later base change does not add or
                // remove these keys.
                CalcSprite item3 = new CalcSprite(R.drawable.sign_mul, 
                        item.getWidth(), item.getHeight());
                
                background.addChild(item3);
                item3.setPosition(item.getX(), item.getBottom()+
                        percentOf(cellHeight, 2));
                
                item3.group = new CheckGroup();
                item3.group.listener = new ClickListener() {
                    
                    @Override
                    public void onTouchEvent(Arguments<Object> e) {
                        try{
                            openInputDialog(expression, '*');
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                };
                
                drawList.add(item3);
                touchList.add(item3);
                
                
                // Divide sits below minus and to the right of multiply, completing a 2x2 grid.
                CalcSprite item4 = new CalcSprite(R.drawable.sign_div, 
                        item.getWidth(), item.getHeight());
                
                background.addChild(item4);
                // Shares multiply's row and minus's column.
                item4.setPosition(item2.getX(), item3.getY());
                
                item4.group = new CheckGroup();
                item4.group.listener = new ClickListener() {
                    
                    @Override
                    public void onTouchEvent(Arguments<Object> e) {
                        try{
                            openInputDialog(expression, '/');
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                };
                
                drawList.add(item4);
                touchList.add(item4);
            }
            
            // The new keys are ordered by zOrder among the existing touch sprites.
            reorderTouchList();
            
            //연산기호를 배치한 후 안내 메시지를 보여준다
            if(this.englishUi) {
            	// A short toast tells the user to pick an operator.
            	new AlertPopup(host.context).showToast("Please select arithmetic symbols");
            } else  {
            	new AlertPopup(host.context).showToast("연산 기호를 선택해주세요");
            }
   
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    //두 십육진수 자리를 더한다
    String addDigits(char a, char b){
        // Adds two hex digits and returns one digit, or two characters with a leading '1' as
        // carry. Example: 'F' + '3' = 15 + 3 = 18, over 15, so 18 - 16 = 2 and the result is "12".
        // Returns null if either character is not a hex digit.
        int v1 = hexValueOf(a);
        
        // hexValueOf returns -1 for anything outside 0-9, a-f and A-F.
        if(v1 < 0) return null;
        
        int v2 = hexValueOf(b);
        
        if(v2 < 0) return null;
        
        StringBuilder result = new StringBuilder();
        
        // The largest sum is 15 + 15 = 30, so at most one carry is possible.
        int sum = v1+v2;
        
        // Sums up to 15 fit one digit; 16 to 30 become a carry and sum - 16.
        if(sum > 15){
            sum = sum-16;
            
            char ch = hexDigitOf(sum);
            
            result.append('1');
            result.append(ch);
            
        }else{
            result.append(hexDigitOf(sum));
        }
        
        return result.toString(); 
    }
    
    //십육진수 한자리를 큰 수의 지정된 자리에 더한다
    String addDigitAt(String d, char ch, int column){
        
        // Adds digit ch into d at index column, counted from the left, and carries leftward by
        // recursing with '1' at column-1; a carry past the first digit (column -1) prepends the
        // digit. Other digits are uppercased on the way. Example: "FF" plus '1' at column 1 gives
        // "F0" with a carry, then "00" with a carry, then "100". Returns null for a null d or a
        // non-hex digit.
        if(null == d) return null;
        
        // Column -1 means the carry ran past the leftmost digit, so the new digit becomes a new
        // leading digit.
        if(column == -1){
            return ch+d;
        }
        
        // The digit already at column plus ch, possibly with a carry.
        String result = addDigits(d.charAt(column), ch);
        
        if(null == result) return null;
        
        // Length 1 means no carry, length 2 means a carry.
        int len = result.length();
        
        // Either way the last character is the digit that stays in this column.
        final char saved = 
                len == 1 ? result.charAt(0) : result.charAt(len-1);
        
        StringBuilder sb = new StringBuilder();
        
        len = d.length();
        
        // Copies d with the column replaced, uppercasing the other digits.
        for(int i=0; i<len; i++){
            char c = d.charAt(i);
            
            if(i == column){
                sb.append(saved);
            }else{
                sb.append(upperHexDigit(c));
            }
        }
        
        //올림이 있으면 앞자리에 1을 더한다
        if(result.length() > 1){
            // The carry is added one column to the left by the same method.
            return addDigitAt(sb.toString(), '1', column-1);
        }else{
            return sb.toString();
        }
    }
    
    //16진수 표시 0x를 제거한다
    String stripHexPrefix(final String s){
        
        // Removes a leading 0x or 0X, keeping a leading minus: "-0xA" gives "-A". Strings shorter
        // than 2 characters, or without the prefix, come back unchanged.
        if(s == null) return null;
        
        final int len = s.length();
        
        // A one-character string cannot hold a prefix.
        if(len < 2) return s;
        
        char c = s.charAt(0);
        char c2 = s.charAt(1);
        
        // "0x" or "0X" at the start is dropped; a leading 0 followed by any other character stays.
        if(c == '0'){
            if(c2 == 'x' || c2 == 'X'){
                return s.substring(2, len);
            }else{
                return s;
            }
        }else if(c == '-'){
                
            // "-0x" needs at least three characters before the third one is checked.
            if(c2 == '0' && len >=3){
                    
                char c3 = s.charAt(2);
                
                if(c3 == 'x' || c3 == 'X'){
                    return "-" + s.substring(3, len);
                }
            }
        }
        return s;
        
    }
    
    //문자열에 십육진수 이외의 문자가 포함되어 있는지 확인한다
    boolean containsNonDigit(final String s){
        // Returns true at the first character outside 0-9, a-f and A-F, so a leading '-' counts;
        // null gives false.
        if(s == null) return false;
        
        try{
            final int len = s.length();
            
            // Stops at the first non-hex character.
            for(int i=0; i<len; i++){
                char c = s.charAt(i);
                
                if(!isHexDigit(c)){
                    return true;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        return false;
    }
    
    //십육진수와 맨 앞의 음수 부호를 제외한 문자를 제거한다
    String keepDigitsAndSign(String s){
        
        // Keeps hex digits and a '-' only at index 0: "-1,2F" becomes "-12F" and "1-2" becomes
        // "12".
        if(s == null) return null;
        
        StringBuilder out = new StringBuilder();
        final int len = s.length();
        
        // A minus anywhere but the first position is dropped.
        for(int i=0; i<len; i++){
            char c = s.charAt(i);
            
            if(isHexDigit(c)){
                out.append(c);
            }else if(c == '-' && i == 0){
                out.append(c);
            }
        }
        
        return out.toString();       
    }
    
    //십육진수만 남기고 다른 글자는 제거한다
    String keepDigits(String s){
        
        // Same filter without the sign: "-0x1F" becomes "01F", since the 0 of the prefix is a
        // digit and is kept.
        if(s == null) return null;
        
        StringBuilder out = new StringBuilder();
        final int len = s.length();
        
        for(int i=0; i<len; i++){
            char c = s.charAt(i);
            
            if(isHexDigit(c)){
                out.append(c);
            }
        }
        
        return out.toString();
    }
    
    //두 수를 더한다
    String addNumbers2(String a, String b){
        
        // Adds two hex strings digit by digit and returns uppercase digits with an optional
        // leading '-'. Mixed signs are turned into a subtraction of the smaller magnitude from the
        // larger. Returns null if an exception is caught.
        try{
        
            // An empty operand counts as "0".
            if(CalcUtils.isEmpty(a)) a = "0";
            
            if(CalcUtils.isEmpty(b)) b = "0";
            
            // Prefixes go first, so the sign check below sees '-' rather than "0x".
            a = stripHexPrefix(a);
            b = stripHexPrefix(b);
            
            // Signs are read before the filter below, because keepDigits drops the minus.
            boolean aNegative = (a.charAt(0) == '-') ? true : false;
            boolean bNegative = (b.charAt(0) == '-') ? true : false;
            
            //16진수 이외의 글자를 부호까지 제거한다
            if(containsNonDigit(a)){
                // The minus counts as a non-digit, so a negative operand is reduced to its
                // magnitude here.
                a = keepDigits(a);
            }
            
            if(containsNonDigit(b)){
                b = keepDigits(b);
            }
            
            // Lengths of the magnitudes, used to pick the longer operand.
            int aLen = a.length();
            int bLen = b.length();
            
            //덧셈을 하기 전에 부호를 처리한다
            //큰 수에서 작은 수를 뺀다
            if(aNegative && !bNegative){
                // Example: -A + 3 compares A > 3, so the result is -(A - 3) = "-7"; equal
                // magnitudes give "0".
                char ch = compareNumbers(a, b);
                
                if(ch == '>'){
                    return "-"+subtractNumbers2(a, b);
                }else if(ch == '<'){
                    return subtractNumbers2(b, a);
                }else{
                    return "0";
                }
                
               
            }else if(!aNegative && bNegative){
                // Example: A + (-3) gives A - 3 = "7", and 3 + (-A) gives "-7".
                char ch = compareNumbers(a, b);
                
                if(ch == '>'){
                    return subtractNumbers2(a, b);
                }else if(ch == '<'){
                    return "-"+subtractNumbers2(b, a);
                }else{
                    return "0";
                }
            }
            
            //짧은 수의 자릿수를 긴 수에 더하므로
            //긴 수를 b로 지정한다
            if(aLen > bLen){
                String sw = a;
                a = b;
                b = sw;
                bLen = b.length();
            }
            
            // a may have changed in the swap.
            aLen = a.length();
            
            // i walks a from its last digit; j counts how many digits have been added so far.
            int i = aLen-1;
            int j = 0;
            
            String bSum = b;
            
            // Adds a's digits from the right into bSum at bLen - j. After a carry lengthens bSum,
            // bLen grows with it, so bLen - j still points at the matching column. Example: "1F" +
            // "F1": F + 1 carries twice to "100", bLen becomes 3, then 1 goes into column 3 - 2 =
            // 1, giving "110", which is 31 + 241 = 272.
            for(; i>=0; i--){
                char c = a.charAt(i);
                
                if(!isHexDigit(c)) continue;
                
                // A null from addDigitAt leaves bSum and bLen as they were.
                String added = addDigitAt(bSum, c, bLen-++j);
                
                //자릿수를 더한 뒤의 길이를 계산한다
                if(added != null){
                    bLen = added.length();
                    bSum = added;
                }
                
            }
            
            //두 수가 모두 음수인 경우에는 두 수를 더한 뒤 맨 앞에 음수 기호를 붙인다
            if(aNegative && bNegative){
                // Two negatives add their magnitudes and put the minus back in front.
                return "-"+bSum;
            }else{
                return bSum;
            }
            
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        return null;
    }
    
    //두 십육진수를 서로 비교한다
    char compareNumbers(String a, String b){
        
        // Compares two signed hex strings and returns '<', '>' or '=', or 'x' if an exception is
        // caught. Null counts as "0". Magnitudes are compared first by string length and then
        // digit by digit from the left, so leading zeros count: "0F" is taken as larger than "F".
        if(a == null) a = "0";
        if(b == null) b = "0";
        
        // Signs are read from the first character; an empty string counts as non-negative.
        try{
            final int aLen = a.length();
            final int bLen = b.length();
            
            // A negative is always below a non-negative, whatever the digits.
            final boolean aNegative = 
                    (aLen > 0 && a.charAt(0) == '-') ? true : false;
            final boolean bNegative = 
                    (bLen > 0 && b.charAt(0) == '-') ? true : false;
            
            //부호가 다른 경우 음수를 작은 수로 판단한다
            if(aNegative && !bNegative) return '<';
            // Mirror case of the line above.
            if(!aNegative && bNegative) return '>';
            
            //두 수가 모두 음수인 경우 절대값을 비교한다
            if(aNegative && bNegative){
                //a의 자릿수가 더 많은 경우 작은 수로 판단한다
                if(aLen > bLen){
                    // For two negatives the longer string is the smaller number: -100 is below
                    // -FF.
                    return '<';
                //b의 자릿수가 더 많은 경우 큰 수로 판단한다
                }else if(aLen < bLen){
                    return '>';
                //자릿수가 같은 경우 각 자리수의 크기를 비교한다
                }else{
                    // Same length, both negative: a bigger digit means a smaller number, so the
                    // answers are flipped.
                    for(int i=0; i<aLen; i++){
                        char c1 = a.charAt(i);
                        
                        // Both strings start with '-' here, so index 0 is skipped.
                        if(c1 == '-') continue;
                        
                        char c2 = b.charAt(i);
                        
                        int v1 = hexValueOf(c1);
                        int v2 = hexValueOf(c2);
                        
                        if(v1 > v2){
                            return '<';
                        }else if(v1 < v2){
                            return '>';
                        }
                        
                    }
                    
                    return '=';
                }
                
            //두 수가 모두 양수인 경우 각 자릿수를 비교한다
            }else{
                // Two non-negatives: more digits means a larger number.
                if(aLen > bLen){
                    return '>';
                }else if(aLen < bLen){
                    return '<';
                }else{
                    // Same length: the first differing digit from the left decides.
                    for(int i=0; i<aLen; i++){
                        char c1 = a.charAt(i);
                        char c2 = b.charAt(i);
                        
                        int v1 = hexValueOf(c1);
                        int v2 = hexValueOf(c2);
                        
                        if(v1 > v2){
                            return '>';
                        }else if(v1 < v2){
                            return '<';
                        }
                    }
                    
                    return '=';
                }
            }
            
            
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        // Only reached after an exception.
        return 'x';
    }
    
    //한 십육진수에서 다른 숫자를 뺀다
    char subtractDigit(char a, char b){
        
        // Returns a - b as one uppercase hex digit, or 'X' when b is larger and the caller must
        // borrow. Example: ('A', '3') gives '7', and ('3', 'A') gives 'X'. Returns the char 0 if
        // an exception is caught.
        try{
            int v1 = hexValueOf(a);
            int v2 = hexValueOf(b);
            
            // 'X' cannot be a hex digit, so callers can tell it from any result.
            if(v2 > v1){
                
                //앞자리에서 빌려와야 한다
                return 'X';
                
            }else{
                if(v1 == v2){
                    return '0';
                }else{
                    return hexDigitOf(v1-v2);
                }
                
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        // Reached only after an exception.
        return 0;
    }
    
    //지정된 위치 앞에서 0이 아닌 자릿수를 찾는다
    int findLastNonZero(char[] arr, int last){
        
        // Scans leftward from last-1 for the nearest non-zero hex digit, the column to borrow
        // from. Returns -1 for a null array, for last below 1, or when every digit to the left is
        // zero.
        if(arr == null) return -1;
        
        // With last 0 there is nothing to the left.
        if(last < 1) return -1;
        
        // Starts just left of the column that needs the borrow.
        for(int i=last-1; i>=0; i--){
            try{
                char c = arr[i];
                
                // '0' is skipped because a zero column cannot lend.
                if(isHexDigit(c) && c != '0') return i;
            }catch (Exception ex){
                ex.printStackTrace();
                break;
            }
        }
        
        return -1;
    }
    
    //문자열을 문자 배열로 만든다
    char[] toDigitArray(String s){
        
        // Copies s into a char array with a-f uppercased so digits can be rewritten in place. Null
        // gives null.
        char[] chArr = null;
        
        // Null input gives null, which subtractNumbers2 treats as failure.
        if(s == null) return null;
        
        try{
            int len = s.length();
            chArr = new char[len];
            
            for(int i=0; i<len; i++){
                chArr[i] = upperHexDigit(s.charAt(i));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        return chArr;
    }
    
    //두 수를 뺀다
    String subtractNumbers2(String a, String b){
        
        // Subtracts hex b from a with schoolbook borrowing on a char array holding the larger
        // magnitude, and returns uppercase digits with a '-' when b was larger. Equal values
        // return "0". Returns null if an exception is caught.
        try{
            
            if(CalcUtils.isEmpty(a)) a = "0";
            
            if(CalcUtils.isEmpty(b)) b = "0";
            
            // Prefixes are removed before the signs are read.
            a = stripHexPrefix(a);
            b = stripHexPrefix(b);
            
            // Other characters are dropped while a leading minus is kept for the sign checks.
            a = keepDigitsAndSign(a);
            b = keepDigitsAndSign(b);
            
            // An empty string after filtering throws here and the method returns null.
            boolean aNegative = (a.charAt(0) == '-') ? true : false;
            boolean bNegative = (b.charAt(0) == '-') ? true : false;
            
            //음수가 있는 경우 덧셈으로 바꾸어 계산한다
            if(aNegative && !bNegative){
            
                // -a - b equals -(a + b).
                return "-"+addNumbers2(a.substring(1, a.length()), b);
                
            }else if(!aNegative && bNegative){
                
                // a - (-b) equals a + b.
                return addNumbers2(a, b.substring(1, b.length()));
                
            }else if(aNegative && bNegative){
                // -a - (-b) is passed to addNumbers2 as -a + b, which handles the mixed signs.
                return addNumbers2(a, b.substring(1, b.length()));
            }
            
            // Stays true when a is the larger, so no minus is added at the end.
            boolean grtValue = true;
            
            //두 수를 비교한다
            char sign = compareNumbers(a, b);
            
            // Equal strings give "0" at once.
            if(sign == '='){
                return "0";
            
            }else if(sign == '<'){
                grtValue = false;
                String sw = a;
                a = b;
                b = sw;
            
            }else if(sign != '>'){
                // An 'x' from compareNumbers makes both null, so toDigitArray returns null and the
                // method returns null.
                a = null;
                b = null;
            }
            
            // The larger magnitude is the array that digits are subtracted from.
            char[] chArr = toDigitArray(a);
            
            // Also the path taken after the 'x' case above.
            if(chArr == null) return null;
            
            // b's digits are walked from the right, matched against columns of chArr from its
            // right end.
            int len = b.length();
            int arrLen = chArr.length;
            
            //빼지는 수의 끝자리부터 빼는 수의 각 자릿수를 뺀다
            for(int i=len-1; i>=0; i--){
                
                char c = b.charAt(i);
                
                if(!isHexDigit(c)) continue;
                
                // column moves one place left for each hex digit of b.
                int column = --arrLen;
                
                int v1 = hexValueOf(chArr[column]);
                int v2 = hexValueOf(c);
                
                // 'X' means this column needs a borrow.
                char sub = subtractDigit(chArr[column], c);
                
                //빌림이 필요한 경우
                if(sub == 'X'){
                    
                    //앞쪽의 0이 아닌 자릿수에서 하나를 빌려온다
                    int grtNull = findLastNonZero(chArr, column);
                    
                    // Borrowing takes 1 from the nearest non-zero column to the left and turns
                    // every zero between into F. Example: ['1','0','0'] minus 1 in the last column
                    // becomes ['0','F','F'] before joinDigits.
                    if(grtNull >= 0){
                        
                        // The lending digit loses 1.
                        sub = subtractDigit(chArr[grtNull], '1');
                        
                        if(sub != 'X'){
                            chArr[grtNull] = sub;
                        }else{
                            // If the lending digit itself gives 'X', this column is left as it
                            // was.
                            continue;
                        }
                        
                        // Every column between the lender and this one was 0 and becomes F.
                        while((++grtNull) != column){
                            chArr[grtNull] = 'F';
                        }
                        
                        // The borrowed 16 is added here: v1 + 16 - v2, for example 0 + 16 - 1 =
                        // 15, written as 'F'.
                        int newHex = v1+16-v2;
                        
                        // hexDigitOf returns uppercase letters.
                        chArr[column] = hexDigitOf(newHex);
                        
                    }
                    
                //빌림이 필요 없는 경우
                }else{
                    
                    // No borrow needed, so the digit difference is written directly.
                    chArr[column] = sub;
                }
                
            }
            
            // joinDigits turns the array back into a string; the minus is added when the operands
            // were swapped.
            return grtValue ? CalcUtils.joinDigits(chArr) : 
                    "-"+CalcUtils.joinDigits(chArr);
            
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        return null;
    }
    
    //두 수를 곱한다
    String multiplyNumbers2(String a, String b){
        
        // Multiplies by repeated addition: the smaller magnitude, parsed to a long by parseHex, is
        // how many times the larger is added. The sign comes from the original strings, and
        // exactly one leading '-' makes the result negative. The time grows with the smaller
        // value: 0x10 times 0x1000 takes 15 additions.
        String result = null;
        
        try{
            
            // Digits only, so signs and prefixes are dropped before comparing and parsing.
            String digitsA = keepDigits(a);
            String digitsB = keepDigits(b);
            
            //더욱 작은 수를 곱셈 횟수로 사용한다
            char c = compareNumbers(digitsA, digitsB);
            
            String opr1, opr2;
            
            // On '=' or '>' digitsB is the counter, so the smaller magnitude decides the number of
            // loops.
            if(c != '<'){
                opr1 = digitsB;
                opr2 = digitsA;
            }else{
                opr1 = digitsA;
                opr2 = digitsB;
            }
            
            // The counter operand becomes a long; the other stays a string and may have any
            // length.
            long v1 = parseHex(opr1);
            String sum = new String(opr2);
            
            // A zero counter gives "0" with no sign.
            if(v1 == 0){
                result =  "0";
            }else{
                //1을 곱하면 처음 수가 나오기 때문에 연산하지 않고 그대로 사용한다
                if(v1 == 1){
                    // Multiplying by one returns the other operand's digits unchanged.
                    result =  opr2;
                }else{
                    // sum already holds one copy, so v1 - 1 more additions give v1 copies.
                    for(long L=0; L<v1-1; L++){
                        sum = addNumbers2(sum, opr2);
                        
                    }
                    result = sum;
                }
                
                // Signs are read from the original strings, because the digit-only copies have
                // lost them.
                boolean aNegative = (a.charAt(0) == '-') ? true : false;
                boolean bNegative = (b.charAt(0) == '-') ? true : false;
                
                // Two negatives leave the result positive.
                if(aNegative && !bNegative){
                    result = "-"+result;
                        
                }else if(!aNegative && bNegative){
                    result = "-"+result;
                }
            }
            
        }catch (Exception ex){
            ex.printStackTrace();
        }
        
        return result;
    }

    // division by repeated subtraction; the quotient is returned in hex
    String quotientHex(String h0, String h1) {
        // Integer division by repeated subtraction: counts how often the divisor can be subtracted
        // before the remainder is smaller, then formats the count with Long.toHexString, which
        // gives lowercase digits. Example: F / 5 leaves A, then 5, then 0, so the count is 3. A
        // zero dividend or zero divisor returns "0".
        try {
            String h0_zero_text = h0;
            String h1_zero_text = h1;
            // An empty operand counts as "0".
            if (CalcUtils.isEmpty(h0))
                h0_zero_text = "0";
            if (CalcUtils.isEmpty(h1))
                h1_zero_text = "0";

            // Prefixes are removed before the signs are read.
            String h0_0x = stripHexPrefix(h0_zero_text);
            String h1_0x = stripHexPrefix(h1_zero_text);

            // Signs are read here because keepDigits below drops them.
            boolean h0_negative = false;
            boolean h1_negative = false;
            if (h0_0x.charAt(0) == '-')
                h0_negative = true;
            if (h1_0x.charAt(0) == '-')
                h1_negative = true;

            // The loop works on magnitudes only.
            String h0_digit_only = keepDigits(h0_0x);
            String h1_digit_only = keepDigits(h1_0x);

            // Only the exact string "0" is matched, so "00" does not take this branch.
            if (CalcUtils.equals(h0_digit_only, "0"))
                return "0";
            if (CalcUtils.equals(h1_digit_only, "0"))
                return "0";//as a error dividing by 0

            // The quotient is held in a long, so it is formatted with Long.toHexString at the end.
            long counter = 0;
            // The loop ends when the remainder is exactly "0" or smaller than the divisor.
            while (!CalcUtils.equals(h0_digit_only, "0")) {
                // On '=' the subtraction still runs once more and leaves "0", so exact division
                // counts the last step.
                char compare = compareNumbers(h0_digit_only, h1_digit_only);
                if (compare == '<')
                    break;
                // The remainder is replaced by the difference each round.
                h0_digit_only = subtractNumbers2(h0_digit_only, h1_digit_only);
                ++counter;
            }

            // Exactly one negative operand makes the quotient negative; two negatives give a
            // positive one.
            if (h0_negative == true && h1_negative == false)
                return "-" + Long.toHexString(counter);
            if (h0_negative == false && h1_negative == true)
                return "-" + Long.toHexString(counter);
            // The count in lowercase hex, for example "a" for ten.
            return Long.toHexString(counter);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * The decimal routines parse with BigInteger, so operand length has no fixed limit. An empty
     * operand, or text BigInteger cannot parse such as a 0x prefix or a hex letter, returns null.
     */
    String addNumbers(String dec0, String dec1) {
        try {
            if (CalcUtils.isEmpty(dec0))
                return null;
            if (CalcUtils.isEmpty(dec1))
                return null;
            // BigInteger accepts an optional leading '-' or '+' followed by decimal digits.
            BigInteger b0 = new BigInteger(dec0);
            BigInteger b1 = new BigInteger(dec1);
            return b0.add(b1).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Same parsing rules as addNumbers; the result is dec0 minus dec1.
     */
    String subtractNumbers(String dec0, String dec1) {
        try {
            if (CalcUtils.isEmpty(dec0))
                return null;
            if (CalcUtils.isEmpty(dec1))
                return null;
            BigInteger b0 = new BigInteger(dec0);
            BigInteger b1 = new BigInteger(dec1);
            return b0.subtract(b1).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Same parsing rules; BigInteger.multiply gives the exact product.
     */
    String multiplyNumbers(String dec0, String dec1) {
        try {
            if (CalcUtils.isEmpty(dec0))
                return null;
            if (CalcUtils.isEmpty(dec1))
                return null;
            BigInteger b0 = new BigInteger(dec0);
            BigInteger b1 = new BigInteger(dec1);
            return b0.multiply(b1).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Same parsing rules; the quotient is truncated toward zero.
     */
    String divideNumbers(String dec0, String dec1) {
        try {
            if (CalcUtils.isEmpty(dec0))
                return null;
            if (CalcUtils.isEmpty(dec1))
                return null;
            // Only the exact string "0" is caught here; "00" or "-0" reach BigInteger.divide,
            // whose ArithmeticException is caught and gives null.
            if (CalcUtils.equals(dec1, "0"))
                return "0";//error by divide with 0
            // dec0 is parsed only after the zero check.
            BigInteger b0 = new BigInteger(dec0);
            BigInteger b1 = new BigInteger(dec1);
            // Truncation toward zero: -7 / 2 gives -3.
            return b0.divide(b1).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles only ACTION_DOWN: under the holder lock it walks touchList from index 0 and
        // fires the group of the first sprite whose hitTest contains the point, then stops. It
        // always returns true, so this view consumes every event.
        try {
            int x = (int)event.getX();
            int y = (int)event.getY();
            // Moves and releases are ignored, so a tap fires on the first contact.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The same lock drawFrame runs under, so the list isn't walked by both threads at
                // once.
                synchronized (holder) {
                    try {
                        if (touchList != null) {
                            // The shared cursor is reset so each tap starts from the front of the
                            // list.
                            touchCursor.index = 0;
                            while (true) {
                                Sprites.CalcSprite spr = touchList.next(touchCursor);
                                if (spr == null)
                                    break;

                                // Stops at the first hit even when that sprite has no group, so
                                // sprites further back never see the tap.
                                if (spr.hitTest(x, y)) {
                                    if (spr.group != null)
                                        spr.group.fire();
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returned even when nothing was hit.
        return true;
    }
    public void reorderDrawList() {
        // Stable regroup by layer: copies the list, clears it, then for each layer from 0 to the
        // highest re-adds matching sprites in their old order. Example: layers [1, 0, 1] become
        // [0, first 1, second 1]. A sprite with a negative layer matches no pass and is not
        // re-added.
        try {
            // The snapshot keeps the sprites while the list itself is cleared.
            CalcUtils.Arguments<Sprites.CalcSprite> list_clone = drawList.snapshot();
            if (list_clone == null)
                return;
            CalcUtils.ListCursor cursor = new CalcUtils.ListCursor();
            // The highest layer found sets how many passes run; it starts at 0, so layer 0 always
            // gets a pass.
            int maxLayer = 0;
            while (true) {
                Sprites.CalcSprite spr = drawList.next(cursor);
                if (spr == null)
                    break;
                if (maxLayer < spr.layer)
                    maxLayer = spr.layer;
            }
            //clear the list
            drawList.clear();
            //put sensible order back
            for (int ln = 0; ln < maxLayer+1; ++ln) {
                // A fresh cursor per pass restarts the walk over the snapshot.
                cursor = new CalcUtils.ListCursor();
                while (true) {
                    Sprites.CalcSprite spr = list_clone.next(cursor);
                    if (spr == null)
                        break;
                    // Only exact matches are added, so each sprite is added once.
                    if (spr.layer == ln) {
                        drawList.add(spr);
                    }
                }
            }
            // The copy is emptied once the list has been refilled.
            list_clone.clear();//empty bundle
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void reorderTouchList() {
        // Same regroup as reorderDrawList, keyed on zOrder; lower zOrder ends up nearer the front
        // and wins taps.
        try {
            CalcUtils.ListCursor lc = new CalcUtils.ListCursor();
            int maxz = 0;
            while (true) {
                Sprites.CalcSprite spr = touchList.next(lc);
                if (spr == null)
                    break;
                if (maxz < spr.zOrder)
                    maxz = spr.zOrder;
            }
            // Here the highest value is found first and the snapshot is taken after; the order of
            // those two steps doesn't change the result.
            CalcUtils.Arguments<Sprites.CalcSprite> list_clone = touchList.snapshot();
            if (list_clone == null)
                return;
            //clear the list
            touchList.clear();
            //put sensible order back
            for (int ln = 0; ln < maxz+1; ++ln) {
                lc = new CalcUtils.ListCursor();
                while (true) {
                    Sprites.CalcSprite spr = list_clone.next(lc);
                    if (spr == null)
                        break;
                    if (spr.zOrder == ln) {
                        touchList.add(spr);
                    }
                }
            }
            list_clone.clear();//empty bundle
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // A thread that has already run cannot be started again, so after stopRender the
            // thread is rebuilt by startRender rather than here.
            if (renderThread != null)
                renderThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Size and format changes need no handling; percentOf layouts use the display size from
     * construction.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Blocks until the render thread ends; running must already have been cleared, for example
        // by stopRender, for run() to return. An interrupted join is retried.
        boolean retry = renderThread != null;
        while (retry) {
            try {
                this.renderThread.join();
                retry = false;
            } catch (InterruptedException ex) {  }
        }
    }

    /**
     * Integer percentage, truncated toward zero: percentOf(1080, 15) is 162 and percentOf(1920,
     * 11) is 211.
     */
    public int percentOf(int area, int percent) {
        return (area * percent) / 100;
    }

    /**
     * Stops the loop, waits for the thread to end, then drops the reference so startRender builds
     * a new one.
     */
    public void stopRender() {
        if (renderThread == null)
            return;
        // run() checks running each loop and again inside the holder lock, so the thread leaves
        // after at most the current frame; stopRunning also wakes a paused thread.
        renderThread.stopRunning();
        try {
            renderThread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // Cleared so startRender sees null and creates a fresh thread.
        renderThread = null;
    }

    /**
     * Sets running back to true and creates a new thread if none exists; it starts at once only
     * when the surface is valid, otherwise surfaceCreated starts it.
     */
    public void startRender() {
        try {
            // Must be set before the new thread runs, or its loop would exit at once.
            running = true;
            if (renderThread == null) {
                renderThread = new RenderThread(holder);
                // Starting before a surface exists would only get null canvases, so the start is
                // left to surfaceCreated then.
                if (holder.getSurface().isValid()) {
                    renderThread.start();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only a to f are mapped to upper case; digits and every other character come back unchanged.
     */
    char upperHexDigit(char c) {
        if (c >= 'a' && c <= 'f')
            return (char) (c - 'a' + 'A');
        return c;
    }

    /**
     * Inverse of hexValueOf for 0 to 15, uppercase letters; any other value yields 'X'.
     */
    char hexDigitOf(int value) {
        if (value >= 0 && value <= 9)
            return (char) ('0' + value);
        if (value >= 10 && value <= 15)
            return (char) ('A' + value - 10);
        return 'X';
    }

    /**
     * Value of one hex digit in either case: '7' gives 7, 'b' and 'B' give 11.
     */
    int hexValueOf(char c) {
        if (c >= '0' && c <= '9')
            return c - '0';
        if (c >= 'a' && c <= 'f')
            return c - 'a' + 10;
        if (c >= 'A' && c <= 'F')
            return c - 'A' + 10;
        // -1 marks anything that is not a hex digit; addDigits checks for it.
        return -1;
    }

    /**
     * Case-insensitive test matching the ranges of hexValueOf.
     */
    boolean isHexDigit(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    /**
     * Drawing loop: locks a canvas, draws one frame under the holder lock unless paused, posts the
     * canvas, then waits on itself while paused until setPaused or stopRunning notifies it.
     */
    class RenderThread extends Thread {
        public RenderThread(SurfaceHolder surfaceHolder) {
            super();
            // This reassigns GameView's holder field, so the holder passed in becomes the lock
            // shared with onTouchEvent.
            holder = surfaceHolder;
        }

        @Override
        public void run() {
            // Declared outside the loop, so it keeps the last canvas between rounds.
            Canvas canvas = null;

            // running is the GameView field, so stopRunning and startRender steer this loop.
            while (running) {
                try {
                    // lockCanvas returns null when the surface is not available; drawFrame then
                    // returns early and nothing is posted.
                    canvas = holder.lockCanvas();
                    synchronized (holder) {
                        // running is checked again inside the lock, so a stop requested during
                        // lockCanvas exits before drawing.
                        if (running) {
                            if (!paused)
                                drawFrame(canvas);
                        }
                        else {
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // The finally runs even after an exception or the break, so a locked canvas is
                    // always posted.
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }

                // Waits on this thread object; setPaused and stopRunning notify the same monitor.
                synchronized (this) {
                    if (paused) {
                        try {
                            // Wakes on notify and then loops back to the running check.
                            this.wait();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Read by run() both inside and outside the holder lock.
         */
        boolean paused = false;
        /**
         * Returns early when unchanged, so a repeated call doesn't notify.
         */
        public void setPaused(boolean paused) {
            // Only a real change notifies, which wakes run() after unpausing.
            if (paused == this.paused)
                return;  //not changed
            this.paused = paused;
            synchronized (this) {
                this.notify();
            }
        }
        /**
         * Clears the shared flag and wakes a paused thread so it can see the change and leave.
         */
        public void stopRunning() {
            running = false;
            synchronized (this) {
                this.notify();
            }
        }
        /**
         * Walks drawList with the shared drawCursor: dead sprites are removed during the walk,
         * ready sprites get init, update and draw each frame, and the rest get drawSimple.
         */
        public void drawFrame(Canvas canvas) {
            if (canvas == null)
                return;

            try {

                if (drawList != null) {
                    drawCursor.index = 0;
                    while (true) {
                        Sprites.CalcSprite spr = drawList.next(drawCursor);
                        if (spr == null)
                            break;
                        // Dead sprites are removed here rather than by whoever released them.
                        if (spr.isDead()) {
                            drawList.remove(spr);
                            continue;
                        }
                        // init, update and draw run every frame for a ready sprite.
                        if (spr.ready) {
                            spr.init();
                            spr.update();
                            spr.draw(canvas);
                        }
                        else {
                            // Sprites that are not ready still get a simple draw.
                            spr.drawSimple(canvas);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Adds RelativeLayout rules that point at a reference view by id, so the reference view needs
     * an id first, as openInputDialog does with 100 and 101.
     */
    class LayoutRuleHelper {
        /**
         * Adds a RIGHT_OF rule to params, creating WRAP_CONTENT params when none are passed, and
         * applies them to theView when setParams is true. A null view returns params untouched.
         */
        RelativeLayout.LayoutParams placeRightOf(View refView, View theView, RelativeLayout.LayoutParams params, boolean setParams) {
            try {
                if (refView == null || theView == null)
                    return params;
                // New params wrap their content in both directions.
                if (params == null)
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // RIGHT_OF refers to refView's id, so an unset id gives no useful rule.
                params.addRule(RelativeLayout.RIGHT_OF, refView.getId());
                if (setParams)
                    theView.setLayoutParams(params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return params;
        }
        RelativeLayout.LayoutParams placeBelow(View refView, View theView, RelativeLayout.LayoutParams params, boolean setParams) {
            try {
                if (refView == null || theView == null)
                    return params;
                if (params == null)
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, refView.getId());
                if (setParams)
                    theView.setLayoutParams(params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return params;
        }
    }
    /**
     * Wraps a CheckBox made by messagePanel; built with enable_group, each change of the box
     * stores the new state in slot 0 of checkGroup's args and fires the group, which is how
     * openInputDialog's sound listener learns the state.
     */
    class CheckBoxItem {
        public CheckBox checkBox;
        public CalcUtils.CheckGroup checkGroup;
        public void setLabel(String label) {
            try {
                if (checkBox != null && label != null) {
                    checkBox.setText(label);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public boolean isChecked() {
            if (checkBox != null)
                return checkBox.isChecked();
            return false;
        }
        /**
         * Posts the change to the UI thread; runOnUiThread runs it at once when already on that
         * thread. A real change also fires the change listener, so the group fires as for a user
         * tap.
         */
        public void setChecked(boolean value) {
            try {
                if (checkBox != null) {
                    // value is effectively final, so the runnable can read it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                checkBox.setChecked(value);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Builds the box and, when enable_group is true, the group with an empty args table and
         * the change listener.
         */
        public CheckBoxItem(String label, boolean enable_group) {
            try {
                checkBox = messagePanel.createCheckBox(label);
                // Without the group a change only toggles the box.
                if (enable_group) {
                    checkGroup = new CalcUtils.CheckGroup();
                    checkGroup.args = new CalcUtils.Arguments<>();
                    // Each change stores the new state in slot 0 before firing, so the listener
                    // always reads the latest state.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                            try {
                                if (checkGroup != null) {
                                    if (checkGroup.args == null)
                                        checkGroup.args = new CalcUtils.Arguments<>();
                                    if (checkGroup.args != null) {
                                        // The state is boxed to a Boolean, which the sound
                                        // listener unboxes.
                                        checkGroup.args.put(0, state);
                                    }
                                    checkGroup.fire();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        /**
         * Drops the box reference and releases the group.
         */
        public void release()  {
            checkBox = null;
            if (checkGroup != null) {
                checkGroup.release();
                checkGroup = null;
            }
        }
    }

	/** 16진수 A~F 키 버튼 생성 */
	CalcUtils.KeyButton[] createKeyRow(final EditText text, LinearLayout layout) {
		// Builds six keys A to F, each 12% of width by 7% of height, adding each to layout with a
		// one-space text view after it, except after F. Every key checks hexMode at touch time, so
		// a row built in decimal mode starts appending once the base radio switches to hex.
		// Returns the keys, with later entries null if an exception is caught.
		CalcUtils.KeyButton[] keys = null;
		try {
			keys = new CalcUtils.KeyButton[6];
			// 12% of 1080 is 129 and 7% of 1920 is 134 pixels.
			int buttonWidth = percentOf(cellWidth, 12);
			int buttonHeight = percentOf(cellHeight, 7);

			Bitmap bitmap;
			{
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_a, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.args = new CalcUtils.Arguments<>();
				key.checkGroup.args.put(0, text);
				key.checkGroup.listener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							GameView view = GameView.this;
							// In decimal mode the letter is refused with a message instead of
							// being appended.
							if(view.hexMode) {
								EditText t = (EditText)view.getArg(args, 0);
								CalcUtils.appendText(t, "A");
							} else {
								if(englishUi) {
									host.showMessage("Cancel: Please enter after changing to hexadecimal");
								} else {
									host.showMessage("취소: 16진수로 변경 후 입력해 주세요");
								}
							}

							// The sound plays whether the digit was appended or the touch was
							// refused, as long as soundOn is set and a player exists.
							if(view.soundOn && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				// A null layout still builds the key; it is just not added anywhere.
				if(layout != null) {
					layout.addView(key.view);
					layout.addView(messagePanel.createTextView(" "));
				}
				keys[0] = key;
			}
			
			{
				// B to F repeat A's block with their own drawable and letter.
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_b, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.args = new CalcUtils.Arguments<>();
				key.checkGroup.args.put(0, text);
				key.checkGroup.listener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							GameView view = GameView.this;
							if(view.hexMode) {
								EditText t = (EditText)view.getArg(args, 0);
								CalcUtils.appendText(t, "B");
							} else {
								if(englishUi) {
									host.showMessage("Cancel: Please enter after changing to hexadecimal");
								} else {
									host.showMessage("취소: 16진수로 변경 후 입력해 주세요");
								}
							}

							if(view.soundOn && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				if(layout != null) {
					layout.addView(key.view);
					layout.addView(messagePanel.createTextView(" "));
				}
				keys[1] = key;
			}
			{
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_c, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.args = new CalcUtils.Arguments<>();
				key.checkGroup.args.put(0, text);
				key.checkGroup.listener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							GameView view = GameView.this;
							if(view.hexMode) {
								EditText t = (EditText)view.getArg(args, 0);
								CalcUtils.appendText(t, "C");
							} else {
								if(englishUi) {
									host.showMessage("Cancel: Please enter after changing to hexadecimal");
								} else {
									host.showMessage("취소: 16진수로 변경 후 입력해 주세요");
								}
							}

							if(view.soundOn && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				if(layout != null) {
					layout.addView(key.view);
					layout.addView(messagePanel.createTextView(" "));
				}
				keys[2] = key;
			}
			{
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_d, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.args = new CalcUtils.Arguments<>();
				key.checkGroup.args.put(0, text);
				key.checkGroup.listener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							GameView view = GameView.this;
							if(view.hexMode) {
								EditText t = (EditText)view.getArg(args, 0);
								CalcUtils.appendText(t, "D");
							} else {
								if(englishUi) {
									host.showMessage("Cancel: Please enter after changing to hexadecimal");
								} else {
									host.showMessage("취소: 16진수로 변경 후 입력해 주세요");
								}
							}

							if(view.soundOn && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				if(layout != null) {
					layout.addView(key.view);
					layout.addView(messagePanel.createTextView(" "));
				}
				keys[3] = key;
			}
			{
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_e, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.args = new CalcUtils.Arguments<>();
				key.checkGroup.args.put(0, text);
				key.checkGroup.listener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							GameView view = GameView.this;
							if(view.hexMode) {
								EditText t = (EditText)view.getArg(args, 0);
								CalcUtils.appendText(t, "E");
							} else {
								if(englishUi) {
									host.showMessage("Cancel: Please enter after changing to hexadecimal");
								} else {
									host.showMessage("취소: 16진수로 변경 후 입력해 주세요");
								}
							}

							if(view.soundOn && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				if(layout != null) {
					layout.addView(key.view);
					layout.addView(messagePanel.createTextView(" "));
				}
				keys[4] = key;
			}
			{
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_f, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.args = new CalcUtils.Arguments<>();
				key.checkGroup.args.put(0, text);
				key.checkGroup.listener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							GameView view = GameView.this;
							if(view.hexMode) {
								EditText t = (EditText)view.getArg(args, 0);
								CalcUtils.appendText(t, "F");
							} else {
								if(englishUi) {
									host.showMessage("Cancel: Please enter after changing to hexadecimal");
								} else {
									host.showMessage("취소: 16진수로 변경 후 입력해 주세요");
								}
							}

							if(view.soundOn && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				if(layout != null) {
					layout.addView(key.view);
				}
				keys[5] = key;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return keys;
	}

}//클래스
