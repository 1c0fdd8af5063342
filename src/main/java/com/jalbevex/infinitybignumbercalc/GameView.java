package com.jalbevex.infinitybignumbercalc;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

/**
 * Main calculator screen on a SurfaceView that registers itself as its own holder callback.
 * Sprites in drawList are drawn and sprites in touchList receive taps, so a sprite that must
 * respond needs adding to both.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	FormDialog formDialog;
	String pendingText;
	String displayText;
	public boolean running = true;
	public RenderThread renderThread;
	private SurfaceHolder holder;
	MainActivity activity;

	ResourceManager resourceManager;
	CalcUtils.EventDispatcher bitmapProvider;
	ResourceLoader resourceLoader;

	CalcUtils.Arguments<Sprites.CalcSprite> drawList;
	CalcUtils.Arguments<Sprites.CalcSprite> touchList;
	int cellWidth;
	int cellHeight;
	TextBuilder messagePanel;
	CalcUtils.ListCursor pendingInput;
	CalcUtils.ListCursor drawCursor;
	Sprites.CalcSprite background;
	Sprites.CalcSprite mainPanel;
	Sprites.CalcSprite calculateButton;
	Sprites.CalcSprite helpButton;
	Sprites.CalcSprite padListener;

	Sprites.CalcSprite rootSprite;


	public boolean closeOnInput;
	public boolean hexMode;
	public boolean englishUi;
	AppContext host;
	SoundPlayer bubbleSound;

	/**
	 * Covers the deprecated getDefaultDisplay call below.
	 */
	@SuppressWarnings("deprecation")
	public GameView(Context context,MainActivity activity) { 
		super(context);
		// Any exception here is only printed, so every field assigned after the failing step,
		// renderThread included, stays null.
		try {
			holder = getHolder();
			holder.addCallback(this);
			
			host = AppContext.getInstance();
			host.resources = context.getResources();
			
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			Point size = new Point();            // 스크린 크기를 받아올 Point 객체 생성
			display.getSize(size);               // Size 구함
			// The full screen size is the base for every percentOf size and position below, so the
			// layout scales with the display.
			cellWidth = size.x;                        // 가로 사이즈 
			cellHeight = size.y;                       // 세로 사이즈 
			host.screenWidth =cellWidth;
			host.screenHeight =cellHeight;
			// Set only after screenWidth and screenHeight are stored, so anything checking ready
			// also sees the size.
			host.ready = true;
			
			this.activity = activity;
			drawCursor = new CalcUtils.ListCursor();
			pendingInput = new CalcUtils.ListCursor();			
			resourceManager = ResourceManager.getInstance();
			drawList = new CalcUtils.Arguments<Sprites.CalcSprite>();
			touchList = new CalcUtils.Arguments<Sprites.CalcSprite>();			
			
			mainPanel = new Sprites.CalcSprite(R.drawable.bg,cellWidth,cellHeight);
			mainPanel.setPosition(0, 0);
			mainPanel.setBorder(5.0F, -1);
			
			mainPanel.label = new CalcUtils.TextLabel("무한대 계산기");
			mainPanel.label.setLine(1,"infinity Big Number Calculator");
			mainPanel.label.setLine(2,"Ver1.09");
			mainPanel.labelOffsetX =percentOf(cellWidth, 10);
			mainPanel.labelOffsetY =percentOf(cellHeight, 11);
			mainPanel.labelPadding =10;
			mainPanel.setLists(drawList, touchList);
			drawList.add(mainPanel);
			
			// Has no drawable and zero size, and is never added to drawList or touchList, so it is
			// neither drawn nor hit-tested on its own.
			rootSprite = new Sprites.CalcSprite(null, 0, 0);			
			mainPanel.addChild(rootSprite);
			messagePanel = new TextBuilder(activity);
			bitmapProvider = new CalcUtils.EventDispatcher();
			resourceLoader = new ResourceLoader();
			englishUi = host.englishUi =isKoreanLanguage();
			
			bubbleSound = new SoundPlayer();
			bubbleSound.load(R.raw.bubble, false, false);			

			calculateButton = new Sprites.CalcSprite(R.drawable.decimal, percentOf(cellWidth, 15), percentOf(cellHeight, 15));
			mainPanel.addChild(calculateButton);
			// Right-aligned: x is the screen width minus the button width minus a margin of
			// percentOf(cellWidth, 5).
			calculateButton.setPosition(cellWidth-calculateButton.getWidth()-percentOf(cellWidth, 5), percentOf(cellHeight, 60));
			calculateButton.setBorder(4.0F, -1);
			
			if (englishUi) {
				calculateButton.label = new CalcUtils.TextLabel("Calculate");
			} else {
				calculateButton.label = new CalcUtils.TextLabel("계산하기");
			}
			calculateButton.fitLabel();
			if (englishUi) {
				// Applied after fitLabel so the shift adds to the fitted offset instead of being
				// replaced by it.
				calculateButton.labelOffsetX -=percentOf(cellWidth, 5);
			}
			calculateButton.clickHandler = new CalcUtils.CheckGroup();
			calculateButton.clickHandler.listener= new CalcUtils.ClickListener(){
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> arg) {
					try {
						appendInput(null, (char) 0);
					} catch (Exception e) {
						// Unlike the other handlers, which only print the stack trace, this one
						// sends the error to the user.
						reportError(e);
					}
				}
			};
		
			
			drawList.add(calculateButton);
			touchList.add(calculateButton);

			padListener = new Sprites.CalcSprite(R.drawable.locker, percentOf(cellWidth, 15), percentOf(cellHeight, 15), 1, 1, null);
			padListener.setPosition(percentOf(cellWidth, 5), percentOf(cellHeight, 70));
			padListener.setBorder(5.0F, -1);		
			
			if (englishUi) {
				padListener.label = new CalcUtils.TextLabel("Number Storage");
			} else {
				padListener.label = new CalcUtils.TextLabel("숫자 저장소");
			}
			padListener.fitLabel();
			padListener.clickHandler =new CalcUtils.CheckGroup();
			padListener.clickHandler.listener = new CalcUtils.ClickListener() {
				
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> arg) {					
					try {
						FormDialog dlg = new FormDialog(activity);
						CalcUtils.ButtonItem btnItem;
						if (englishUi) {
							btnItem= new CalcUtils.ButtonItem(null, "Open result storage",activity);
						} else {
							btnItem = new CalcUtils.ButtonItem(null, "결과 저장소 열기",activity);
						}
						
						btnItem.clickHandler.listener = new CalcUtils.ClickListener() {
							@Override
							public void onTouchEvent(CalcUtils.Arguments<Object> arg) {
								try {
									showResultList();
								} catch (Exception e) {									
									e.printStackTrace();
								}
							}
						};
						
						View[] items = new View[]{
								btnItem.view,
								englishUi? messagePanel.createLabel("Please enter a number to save"):messagePanel.createLabel("저장할 숫자를 입력해주세요"),
								englishUi? messagePanel.createInput("Number input field") : messagePanel.createInput("숫자 입력 칸")
						};
						
						dlg.confirmHandler = new CalcUtils.CheckGroup();
						dlg.confirmHandler.listener = new CalcUtils.ClickListener() {
							@Override
							public void onTouchEvent(CalcUtils.Arguments<Object> args) {
								try {
									// The first argument is the entered text; an empty entry stops
									// with an alert before anything is saved.
									final String displayValue = (String) getArg(args,0);
									if(CalcUtils.isEmpty(displayValue)){
										if(englishUi){
											new AlertPopup(host.activity).showAlert(true, "fail", "not entered anything", "confirm");
										}else{
											new AlertPopup(host.activity).showAlert(true, "실패", "아무것도 입력하지 않으셨습니다", "[ 확 인 ]");
										}
										return;
									}
									
									// An empty result from normalizeNumber is taken as invalid
									// input and stops with a second alert.
									final String formattedValue = CalcUtils.normalizeNumber(displayValue);
									if(CalcUtils.isEmpty(formattedValue)){
										if(englishUi){
											new AlertPopup(host.activity).showAlert(true, "fail", "invalid value entered", "confirm");
										}else{
											new AlertPopup(host.activity).showAlert(true, "실패", "잘못된 값이 입력되었습니다", "[ 확 인 ]");
										}
										return;
									}
									
									// Shadows the outer dlg; only this naming dialog is used
									// inside this block.
									CalcUtils.InputDialog dlg = new CalcUtils.InputDialog(host.activity);
									dlg.callback= new CalcUtils.InputCallback() {		
										@Override
										public void onInput(CalcUtils.Arguments<Object> args) {
											try {
												String name = (String) getArg(args, 0);
												if(CalcUtils.isEmpty(name)){											
													// With no name given, the file name comes from the
													// current time.
													name = CalcUtils.currentTimeName();
												}
												
												// getBytes() uses the platform default charset. The
												// file goes under dataPath + "usernum/" with the
												// ".usn" extension.
												String msg = CalcUtils.writeFile(true, formattedValue.getBytes(), host.dataPath+ "usernum/" , name+".usn",0L);
												// On failure the returned message itself is shown to
												// the user.
												if(CalcUtils.isSuccess(msg)){
													if(englishUi){
														new AlertPopup(host.activity).showToast("Success: Saved");																				
													}else{
														new AlertPopup(host.activity).showToast("저장 성공");																			
													}
												}else{
													if(englishUi){
														new AlertPopup(host.activity).showAlert(true, "fail", msg, "close");			
													}else{
														new AlertPopup(host.activity).showAlert(true, "실패", msg, "[ 닫 기 ]");		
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
						if(englishUi){
						dlg.show(false, 0, "Save numbers",
								"save", "cancel", null, items);						
						}else{
							dlg.show(false, 0, "숫자 저장하기",
									"[ 저 장 ]", "[ 취 소 ]", null, items);	
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			
			mainPanel.addChild(padListener);			
			drawList.add(padListener);
			touchList.add(padListener);
			
	
			
			helpButton = new Sprites.CalcSprite(R.drawable.counselor, percentOf(cellWidth, 10), percentOf(cellHeight, 10));			
			// Kept below calculateButton with a gap of percentOf(cellHeight, 8), so it moves
			// whenever that button does.
			helpButton.setPosition(cellWidth-helpButton.getWidth()-percentOf(cellWidth, 5), (int) (calculateButton.position.getY()+calculateButton.getHeight()+ percentOf(cellHeight, 8)));
			helpButton.clickHandler = new CalcUtils.CheckGroup();
			helpButton.clickHandler.listener= new CalcUtils.ClickListener(){
				@Override
				public void onTouchEvent(CalcUtils.Arguments<Object> arg) {
					try {
						showQuestionsDialog();
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
			};
			

			// Put at the front of the child, draw and touch lists, not appended like the other
			// sprites.
			mainPanel.addChildToFront(helpButton);			
			drawList.addToFront(helpButton);
			touchList.addToFront(helpButton);
			
			// The marker file is written only when it is missing, so later launches leave it
			// unchanged.
			if(!CalcUtils.fileExists((host.dataPath+"firstrun.dat"))){
				CalcUtils.writeByte((byte)1, host.dataPath, "firstrun.dat", 0);
			}
			reorderDrawList();
			reorderTouchList();
			// Created last, once all lists are filled, and not started here.
			renderThread = new RenderThread(holder);
		} catch (Exception e) {	
		 e.printStackTrace();
		}
	}//생성자

	void reportError(Exception e) {
		// A null exception is ignored. Failures inside reporting are only printed, so this method
		// never throws.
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
	
	String getCloseLabel() {
		if (englishUi) {
			return "close";
		}
		return "[ 닫 기 ]";
	}
}//클래스
