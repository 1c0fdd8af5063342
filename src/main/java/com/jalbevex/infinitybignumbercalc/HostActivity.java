/*
 * Hosts the app in a single Android activity. On creation it registers itself with the shared
 * AppContext, restores data files from the parent of the data directory, and then either shows a
 * terms agreement or builds the main screen. Agreement is recorded in an agreed.dat flag file;
 * once that file exists, startMain runs at once and attaches a GameView and an optional ad banner
 * to the main layout. Lifecycle callbacks pause and resume the view's rendering and the banner.
 * The back button either releases the view's current task or asks before quitting, and exitApp
 * disposes the view and ends the process.
 */
package com.jalbevex.infinitybignumbercalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HostActivity extends Activity {
	AppContext					appContext;
	GameView					gameView;
    /**
     * Holds the same object as this and is set in onCreate; showAgreement passes it to AlertPopup,
     * so it must be assigned before the agreement dialog is built.
     */
    HostActivity                activity;

    /**
     * Stays null until startMain inflates the layout, so it is not set while the agreement dialog
     * is showing; initAdBanner attaches the banner to it.
     */
    public RelativeLayout		mainLayout;

	AdBanner					adBanner;
	public boolean				showAds;

	/**
	 * Fetched lazily and cached by showKeyboard or hideKeyboard, whichever runs first, and then
	 * shared by both.
	 */
	InputMethodManager			inputMethodManager;

	public boolean				soundEnabled;

	public boolean				isActive;
	public boolean				compactMode;
	public ExecutorService		backgroundService;

	public HostActivity() {
		super();

		// Both defaults are set before onCreate runs; startMain later copies soundEnabled into
		// appContext.
		showAds			= true;
		soundEnabled	= true;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			appContext 			= AppContext.getInstance();
			// The activity is registered on the shared context before init() is called, so init
			// already sees it there.
			appContext.activity	= this;

			activity 			= this;

			appContext.init();

			// Recovery runs before the agreed.dat check, so any files it restores are in place
			// when that check looks at the data directory.
			recoverFiles();

			if ( CalcUtils.fileExists( appContext.dataDir + "agreed.dat")) {
				startMain();
			}
			else {
				showAgreement( null);
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	private void startMain() {
		try {
			setContentView( R.layout.activity_main);
			mainLayout = findViewById( R.id.mainlayout);

			// The sound setting is copied once here, so later changes to this.soundEnabled do not
			// reach appContext unless it is copied again.
			appContext.soundEnabled = this.soundEnabled;

			// The device-model lookup only happens when ads are off; legacyDeviceFlag is cleared
			// only for the three listed model strings, and a null model is stored as "NullDevice"
			// so later uses of deviceModel see a non-null value.
			if ( showAds == false) {
				appContext.deviceModel = CalcUtils.getDeviceModel();

				if ( appContext.deviceModel != null) {
					if ( appContext.deviceModel.equals( "Samsung SM-G935S") || appContext.deviceModel.equals( "Samsung SM-N950N") || appContext.deviceModel.equals( "Samsung SM-G950N")) {
						CalcUtils.legacyDeviceFlag = false;
					}
				}
				else {
					appContext.deviceModel = "NullDevice";
				}
			}

			gameView = new GameView( this, this);
			mainLayout.addView( gameView);

			initAdBanner();
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initAdBanner() {
		try
		{
			// The null check keeps a second call from building another banner, and nothing is
			// built when showAds is false.
			if ( showAds && ( adBanner == null)) {
				adBanner = new AdBanner( this, mainLayout, !showAds);

				// The banner starts fully transparent before it loads.
				adBanner.setAlpha( 0f);

				adBanner.load();
			}
		}
		catch ( Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void showKeyboard( EditText editText) {
		try {
			if (	inputMethodManager == null) {
				inputMethodManager = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE);
			}

			// With a field, it takes focus and the keyboard is shown for it; with null, the soft
			// input is toggled instead, since there is no view to target.
			if ( editText != null) {
				editText.requestFocus();

				if ( inputMethodManager != null) {
					inputMethodManager.showSoftInput( editText, 0);
				}
			}
			else {
				if ( inputMethodManager != null) {
					inputMethodManager.toggleSoftInput( InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	void hideKeyboard( EditText editText) {
		// A null field returns at once because its window token is needed to hide the keyboard.
		if ( editText == null) {
			return;
		}

		try {
			if ( inputMethodManager == null) {
				inputMethodManager = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE);
			}

			if ( inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow( editText.getWindowToken(), 0);
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the path up to and including the slash before the last segment, or null when the
	 * path is invalid or no such slash exists. For "/a/b/data/" (length 10), index 9 is a trailing
	 * slash, so i starts at 8; the scan walks back to the slash at index 4, and characters 0 to 4
	 * give "/a/b/".
	 */
	String parentPath( String srcPath) {
		try {
			if ( CalcUtils.isValidPath( srcPath)) {
				int length = srcPath.length();

				if ( length > 0) {
					int i = length - 1;

					// A trailing slash is skipped so that it is not taken as the parent separator;
					// for "/" this leaves i at -1 and the method returns null.
					if ( srcPath.charAt( i) == '/') {
						--i;
					}

					while ( i >= 0) {
						if ( srcPath.charAt( i) == '/') {
							break;
						}

						--i;
					}

					if (  i >= 0) {
						StringBuilder builder = new StringBuilder();

						for ( int k = 0; k <= i; ++k) {
							builder.append( srcPath.charAt( k));
						}

						return builder.toString();
					}
				}
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	void recoverFiles() {	// 복구해야할 파이린 경우를 상정하여
		try {
			// Recovery only runs while recovered.dat is present in the data directory; the source
			// folder is the parent of dataDir.
			if ( CalcUtils.fileExists( appContext.dataDir + "recovered.dat")) {
				String extPath = parentPath( appContext.dataDir);

				if ( CalcUtils.isValidPath( extPath)) {
					String		fileNames[];
					boolean		fileRecovered = false;

					fileNames = CalcUtils.listFiles( extPath, "dat", false);

					if ( fileNames != null) {
						byte	verified;

						for ( int i = 0; i < fileNames.length; ++i) {
							if ( fileNames[ i] != null) {
								// The two names matched here are deleted from the parent folder
								// and not verified; every other .dat file is given to verifyFile
								// with its source path, the target directory and its name.
								if ( CalcUtils.modeMatches( fileNames[ i], "moreapps.dat")) {
									CalcUtils.deleteFile( extPath + fileNames[ i]);
								}
								else if ( CalcUtils.modeMatches( fileNames[ i], "moreappsupdatedate.dat")) {
									CalcUtils.deleteFile( extPath + fileNames[ i]);
								}
								else {
									verified = CalcUtils.verifyFile( extPath + fileNames[ i], appContext.dataDir, fileNames[ i]);

									if ( CalcUtils.isValid( verified)) {
										if ( fileRecovered == false) {
											fileRecovered = true;
										}

										// The source copy is deleted only when isValid accepts the
										// result of verifyFile, so a file that fails stays in the
										// parent folder.
										CalcUtils.deleteFile( extPath + fileNames[ i]);
									}
								}
							}
						}
					}

					// The same pass is repeated for .usn files in the usernum subfolder, with
					// usernum/ under dataDir as the target.
					fileNames = CalcUtils.listFiles( extPath + "usernum/", "usn", false);

					if ( fileNames != null) {
						int			recoveredCount = 0;
						byte		verified;

						for ( int i = 0; i < fileNames.length; ++i) {
							if ( fileNames[ i] != null) {
								verified = CalcUtils.verifyFile( extPath + "usernum/" + fileNames[ i], appContext.dataDir + "usernum/", fileNames[ i]);

								if ( CalcUtils.isValid( verified)) {
									if ( fileRecovered == false) {
										fileRecovered = true;
									}

									CalcUtils.deleteFile( extPath + "usernum/" + fileNames[ i]);

									++recoveredCount;
								}
							}
						}

						// The usernum folder itself is deleted only after at least one of its
						// files was handled successfully.
						if ( recoveredCount > 0) {
							CalcUtils.deleteFile( extPath + "usernum/");
						}
					}

					// The recovered.dat flag is written only when at least one file from either
					// pass succeeded.
					if ( fileRecovered) {
						CalcUtils.writeFlag( (byte) 1, appContext.dataDir, "recovered.dat", 0);
					}
				}
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	public void openUrl(String url) {
		try {
			// A URL that no installed app can open throws here; the exception is caught and
			// printed, so the call does nothing visible.
			startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url)));
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	public void confirmQuit() {
		try {
			AlertPopup dialog = new AlertPopup( this);

			// Only the confirm action is set, and it calls exitApp; no other action is attached to
			// this dialog.
			dialog.openAction = new DialogAction();

			dialog.openAction.callback = new DialogAction.ActionListener() {
				@Override
				public void onEvent(CalcUtils.Arguments<Object> args) {
					exitApp();
				}
			};

			if ( gameView != null) {
				// English text is used only when the game view exists and reports englishUi;
				// otherwise, including before startMain has built the view, the Korean text is
				// shown.
				if ( gameView.englishUi) {
					dialog.show( false,0, "App Quit Menu", "Are you sure you want to quit the app?", "Quit", "Cancel");
				}
				else {
					dialog.show( false,0, "앱종료 메뉴", "앱을 종료하시겠습니까?", "앱종료", "[ 취 소 ]");
				}
			}
			else {
				dialog.show( false,0, "앱종료 메뉴", "앱을 종료하시겠습니까?", "앱종료", "[ 취 소 ]");
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// While the game view has a background task, Back releases that task instead of
			// opening the quit dialog.
			if ( ( gameView != null) && ( gameView.background != null)) {
				gameView.releaseTask();
			}
			else {
				confirmQuit();
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
			// isActive is cleared here and set again in onResume. Pausing stops the ad first and
			// then rendering, and resuming starts rendering and then the ad.
			isActive = false;

			if ( adBanner != null) {
				adBanner.pause();
			}

			if ( gameView != null) {
				gameView.stopRender();
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			isActive = true;

			if ( gameView != null) {
				gameView.startRender();
			}

			if ( adBanner != null) {
				adBanner.resume();
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();

			// Only the banner is released here; the game view is disposed in exitApp.
			if ( adBanner != null) {
				adBanner.destroy();
			}
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Starts the background service and runs the memory clean-up on it. */
	public void startBackgroundService() {
		try {
			// Each call creates a new single-thread executor and assigns it to backgroundService;
			// the garbage-collection request is the only task queued on it.
			backgroundService = Executors.newSingleThreadExecutor();
			backgroundService.execute( new Runnable() {
				@Override
				public void run() {
					System.gc();
				}
			});
		} catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	public void exitApp() {
		try {
			if ( gameView != null) {
				gameView.dispose();
				gameView = null;
			}

			finish();
		}
		catch ( Exception ex) {
			ex.printStackTrace();
		}

		// This call sits outside the try block, so the process ends even when disposing the view
		// or finishing the activity throws.
		System.exit( 0);
	}

	void showAgreement( String agreement) {
		try {
			if ( CalcUtils.isEmpty( agreement)) {
				// An empty or null argument falls back to the built-in terms text.
				agreement = getAgreementText();
			}

			AlertPopup dialog = new AlertPopup( activity);

			dialog.openAction = new DialogAction();

			dialog.openAction.callback = new DialogAction.ActionListener() {
				@Override
				public void onEvent(CalcUtils.Arguments<Object> args) {
					try {
						// Writing agreed.dat before startMain means later launches skip this
						// dialog and go straight to the main screen.
						CalcUtils.writeFlag( (byte) 1, appContext.dataDir, "agreed.dat", 0);

						startMain();
					}
					catch ( Exception ex) {
						ex.printStackTrace();
					}
				}
			};

			dialog.deleteAction = new DialogAction();

			dialog.deleteAction.callback = new DialogAction.ActionListener() {
				@Override
				public void onEvent(CalcUtils.Arguments<Object> args) {
					// Declining the terms exits the app, so the main screen is never built without
					// agreement.
					exitApp();
				}
			};

			// Accepting goes to openAction and declining goes to deleteAction; the Korean strings
			// are the dialog title and button labels.
			dialog.show( true, 0, "이용약관", agreement, "( 동 의 )", "앱종료");
		}
		catch ( Exception ex) {
			ex.printStackTrace();
		}
	}

	String getAgreementText() {
		return
				"제1장 총칙\n" +
						"\n" +
						"제1조 (목적) 이 약관은 acmeapps(이하 “회사”라 합니다)가 모바일 기기를 통해 제공하는 서비스 및 이에 부수하는 네트워크, 웹사이트, 기타 서비스(이하 “서비스”라 합니다)의 이용에 대한 회사와 서비스 이용자의 권리\u318d의무 및 책임사항, 기타 필요한 사항을 규정함을 목적으로 합니다.\n" +
						"\n" +
						"제2조 (용어의 정의) ① 이 약관에서 사용하는 용어의 정의는 다음과 같습니다.\n" +
						" 1. “회사”라 함은 모바일 기기를 통하여 서비스를 제공하는 사업자를 의미합니다.\n" +
						" 2. “회원”이란 이 약관에 따라 이용계약을 체결하고, 회사가 제공하는 서비스를 이용하는 자를 의미합니다.\n" +
						" 3. “임시회원”이란 일부 정보만 제공하고 회사가 제공하는 서비스의 일부만 이용하는 자를 의미합니다.\n" +
						" 4. “모바일 기기”란 콘텐츠를 다운로드 받거나 설치하여 사용할 수 있는 기기로서, 휴대폰, 스마트폰, 휴대정보단말기(PDA), 태블릿 등을 의미합니다. \n" +
						" 5. “콘텐츠”란 모바일 기기로 이용할 수 있도록 회사가 서비스 제공과 관련하여 디지털 방식으로 제작한 유료 또는 무료의 내용물 일체(게임 및 네트워크 서비스, 애플리케이션, 게임 머니, 게임 아이템 등)를 의미합니다. \n" +
						" 6. “오픈마켓”이란 모바일 기기에서 게임 콘텐츠를 설치하고 결제할 수 있도록 구축된 전자상거래 환경을 의미합니다.\n" +
						" 7.  “애플리케이션”이란 회사가 제공하는 서비스를 이용하기 위하여 모바일 기기를 통해 다운로드 받거나 설치하여 사용하는 프로그램 일체를 의미합니다.\n" +
						"② 이 약관에서 사용하는 용어의 정의는 본 조 제1항에서 정하는 것을 제외하고는 관계법령 및 서비스별 정책에서 정하는 바에 의하며, 이에 정하지 아니한 것은 일반적인 상 관례에 따릅니다.\n" +
						"\n" +
						"\n" +
						"제3조 (약관의 효력 및 변경) ① 회사는 이 약관의 내용을 회원이 알 수 있도록 서비스 내 또는 그 연결화면에 게시합니다.\n" +
						"② 회사가 약관을 개정할 경우에는 적용일자 및 개정내용, 개정사유 등을 명시하여 최소한 그 적용일 7일 이전부터 서비스 내 또는 그 연결화면에 게시하여 회원에게 공지합니다. 다만, 변경된 내용이 회원에게 불리하거나 중대한 사항의 변경인 경우에는 그 적용일 30일 이전까지 본문과 같은 방법으로 공지합니다. 이 경우 개정 전 내용과 개정 후 내용을 명확하게 비교하여 회원이 알기 쉽도록 표시합니다.\n" +
						"③ 회사가 약관을 개정할 경우 개정약관 공지 후 개정약관의 적용에 대한 회원의 동의 여부를 확인합니다. 회사는 제2항의 공지 또는 통지를 할 경우 회원이 개정약관에 대해 동의 또는 거부의 의사표시를 하지 않으면 동의한 것으로 볼 수 있다는 내용도 함께 공지 또는 통지를 하며, 회원이 이 약관 시행일까지 거부의 의사표시를 하지 않는다면 개정약관에 동의한 것으로 볼 수 있습니다. 회원이 개정약관에 대해 동의하지 않는 경우 회사 또는 회원은 서비스 이용계약을 해지할 수 있습니다. \n" +
						"④ 회사는 회원이 회사와 이 약관의 내용에 관하여 질의 및 응답을 할 수 있도록 조치를 취합니다.\n" +
						"⑤ 회사는 「전자상거래 등에서의 소비자보호에 관한 법률」, 「약관의 규제에 관한 법률」, 「게임산업진흥에 관한 법률」, 「정보통신망이용촉진 및 정보보호 등에 관한 법률」, 「콘텐츠산업진흥법」 등 관련 법령에 위배하지 않는 범위에서 이 약관을 개정할 수 있습니다.\n" +
						" \n" +
						"제4조 (약관 외 준칙) 이 약관에서 정하지 아니한 사항과 이 약관의 해석에 관하여는 「전자상거래 등에서의 소비자보호에 관한 법률」,「약관의 규제에 관한 법률」,「게임산업진흥에 관한 법률」,「정보통신망이용촉진 및 정보보호 등에 관한 법률」,「콘텐츠산업진흥법」 등 관련 법령 또는 상 관례에 따릅니다.\n" +
						"\n" +
						"제5조 (운영정책) ① 약관을 적용하기 위하여 필요한 사항과 약관에서 구체적 범위를 정하여 위임한 사항을 서비스 운영정책(이하 “운영정책”이라 합니다)으로 정할 수 있습니다. \n" +
						"② 회사는 운영정책의 내용을 회원이 알 수 있도록 서비스 내 또는 그 연결화면에 게시합니다. \n" +
						"\n" +
						"\n" +
						"제6조 (회사의 의무) ① 회사는 관련 법령, 이 약관에서 정하는 권리의 행사 및 의무의 이행을 신의에 따라 성실하게 준수합니다.\n" +
						"② 회사는 계속적이고 안정적인 서비스의 제공을 위하여 서비스 개선을 하던 중 설비에 장애가 생기거나 데이터 등이 멸실\u2024훼손된 때에는 천재지변, 비상사태, 현재의 기술로는 해결이 불가능한 장애나 결함 등 부득이한 사유가 없는 한 지체 없이 이를 수리 또는 복구하도록 최선의 노력을 다합니다.\n" +
						"\n" +
						"제7조 (회사의 면책) ① 회사는 천재지변 또는 이에 준하는 불가항력으로 인하여 서비스를 제공할 수 없는 경우가 생길 수 있습니다.\n" +
						"② 회사는 서비스용 설비의 보수, 교체, 정기점검, 공사 등 기타 이에 준하는 사유로 발생한 손해에 대하여 책임을 지지 않습니다.\n" +
						"③ 회사는 회원의 고의 또는 과실로 인한 서비스 이용의 장애에 대하여는 책임을 지지 않습니다.\n" +
						"④ 회사는 무료로 제공되는 서비스 이용과 관련하여 회원에게 발생한 손해에 대해서는 책임을 지지 않습니다.\n" +
						"⑤ 회사는 회원이 서비스를 이용하여 기대하는 이익을 얻지 못하거나 상실한 것에 대하여 책임을 지지 않습니다.\n" +
						"⑥ 회원이 모바일 기기의 변경, 모바일 기기의 번호 변경, 운영체제(OS) 버전의 변경, 해외 로밍, 통신사 변경 등으로 인해 콘텐츠 전부나 일부의 기능을 이용할 수 없는 경우 회사는 이에 대해 책임을 지지 않습니다.\n" +
						"⑦ 회원이 회사가 제공하는 콘텐츠나 이용정보를 삭제한 경우 회사는 이에 대해 책임을 지지 않습니다.\n" +
						"제8조 (회원의 의무) ① 회원은 회사에서 제공하는 서비스의 이용과 관련하여 다음 각 호에 해당하는 행위를 해서는 안 됩니다.\n" +
						" 1. 회사의 직원이나 운영자를 가장하거나 타인의 명의를 도용하여 글을 게시하거나 메일을 발송하는 행위, 타인으로 가장하거나 타인과의 관계를 허위로 명시하는 행위\n" +
						" 2. 타인을 기망하여 이득을 취하는 행위, 회사의 서비스의 이용과 관련하여 타인에게 피해를 입히는 행위\n" +
						" 3. 회사나 타인의 지적재산권 또는 초상권을 침해하는 행위, 타인의 명예를 훼손하거나 손해를 가하는 행위\n" +
						" 4. 법령에 의하여 전송 또는 게시가 금지된 정보(컴퓨터 프로그램)나 컴퓨터 소프트웨어\u22c5하드웨어 또는 전기통신장비의 정상적인 작동을 방해\u22c5파괴할 목적으로 고안된 바이러스\u22c5컴퓨터 코드\u22c5파일\u22c5프로그램 등을 고의로 전송\u22c5게시\u22c5유포 또는 사용하는 행위\n" +
						" 5. 회사로부터 특별한 권리를 부여 받지 않고 애플리케이션을 변경하거나, 애플리케이션에 다른 프로그램을 추가\u22c5삽입하거나, 서버를 해킹\u22c5역설계하거나, 소스 코드나 애플리케이션 데이터를 유출\u22c5변경하거나, 별도의 서버를 구축하거나, 웹사이트의 일부분을 임의로 변경\u22c5도용하여 회사를 사칭하는 행위\n" +
						" 6. 그 밖에 관련 법령에 위반되거나 선량한 풍속 기타 사회통념에 반하는 행위 \n" +
						"\n" +
						"\n" +
						"제9조 (서비스의 제공) \n" +
						"① 회사는 회원에게 서비스를 제공할 때 이 약관에 정하고 있는 서비스를 포함하여 기타 부가적인 서비스를 함께 제공할 수 있습니다.\n" +
						"\n" +
						"제10조 (서비스의 이용) \n" +
						"① 회사는 모바일 기기를 위한 전용 애플리케이션 또는 네트워크를 이용하여 서비스를 제공합니다. 회원은 애플리케이션을 다운로드 설치하여 서비스를 이용할 수 있습니다.\n" +
						"② 다운로드하여 설치한 애플리케이션 또는 네트워크를 통해 이용하는 서비스의 경우에는 모바일 기기 또는 이동통신사의 특성에 맞도록 제공됩니다. 모바일 기기의 변경\u2024번호 변경 또는 해외 로밍의 경우에는 콘텐츠의 전부 또는 일부의 이용이 불가능할 수 있으며, 이 경우 회사는 책임을 지지 않습니다.\n" +
						"\n" +
						"제11조 (서비스의 변경 및 중단) ① 회사는 원활한 서비스 제공을 위해 운영상 또는 기술상의 필요에 따라 서비스를 변경할 수 있습니다.\n" +
						"\n" +
						"제12조 (광고의 제공) ① 회사는 서비스의 운영과 관련하여 서비스 내에 광고를 게재할 수 있습니다. \n" +
						"② 회사가 제공하는 서비스 중의 배너 또는 링크 등을 통해 타인이 제공하는 광고나 서비스에 연결될 수 있습니다. \n" +
						"③ 제2항에 따라 타인이 제공하는 광고나 서비스에 연결될 경우 해당 영역에서 제공하는 서비스는 회사의 서비스 영역이 아니므로 회사가 신뢰성, 안정성 등을 보장하지 않으며, 그로 인한 회원의 손해에 대하여도 회사는 책임을 지지 않습니다.";
	}
}
