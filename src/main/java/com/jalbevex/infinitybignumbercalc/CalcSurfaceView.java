package com.jalbevex.infinitybignumbercalc;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CalcSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	public boolean hexMode;
	public boolean closeOnInput;
	AppContext host;
	int cellWidth;
	int cellHeight;
	HostActivity activity;
	SpacerFactory messagePanel;
	CalcUtils.EventDispatcher bitmapProvider;
	public boolean englishUi;
	SoundPlayer soundPlayer;

	/** 16진수 A~F 키 버튼 생성 */
	CalcUtils.KeyButton[] createKeys(final EditText text, LinearLayout layout) {
		CalcUtils.KeyButton[] keys = null;
		try {
			keys = new CalcUtils.KeyButton[6];
			// One size is computed here and shared by all six keys.
			int buttonWidth = percentOf(cellWidth, 12);
			int buttonHeight = percentOf(cellHeight, 7);

			Bitmap bitmap;
			{
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_a, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.arguments = new CalcUtils.Arguments<>();
				// Slot 0 holds the target field; each listener below reads its field back from
				// slot 0, so both places must use the same index.
				key.checkGroup.arguments.put(0, text);
				key.checkGroup.clickListener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							CalcSurfaceView view = CalcSurfaceView.this;
							// hexMode and englishUi are read on each touch rather than at
							// creation, so switching mode or language takes effect without
							// rebuilding the keys.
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
							// refused, as long as closeOnInput is set and a player exists.
							if(view.closeOnInput && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				// With a null layout the key is still built and returned, just not attached.
				if(layout != null) {
					layout.addView(key.view);
					// A spacer follows every key except F, so the row never ends with a trailing
					// gap.
					layout.addView(messagePanel.createSpacer(" "));
				}
				keys[0] = key;
			}
			
			{
				// The same bitmap variable is reused for each key; each key is built with the
				// bitmap loaded just before it.
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_b, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.arguments = new CalcUtils.Arguments<>();
				key.checkGroup.arguments.put(0, text);
				key.checkGroup.clickListener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							CalcSurfaceView view = CalcSurfaceView.this;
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

							if(view.closeOnInput && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				if(layout != null) {
					layout.addView(key.view);
					layout.addView(messagePanel.createSpacer(" "));
				}
				keys[1] = key;
			}
			{
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_c, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.arguments = new CalcUtils.Arguments<>();
				key.checkGroup.arguments.put(0, text);
				key.checkGroup.clickListener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							CalcSurfaceView view = CalcSurfaceView.this;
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

							if(view.closeOnInput && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				if(layout != null) {
					layout.addView(key.view);
					layout.addView(messagePanel.createSpacer(" "));
				}
				keys[2] = key;
			}
			{
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_d, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.arguments = new CalcUtils.Arguments<>();
				key.checkGroup.arguments.put(0, text);
				key.checkGroup.clickListener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							CalcSurfaceView view = CalcSurfaceView.this;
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

							if(view.closeOnInput && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				if(layout != null) {
					layout.addView(key.view);
					layout.addView(messagePanel.createSpacer(" "));
				}
				keys[3] = key;
			}
			{
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_e, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.arguments = new CalcUtils.Arguments<>();
				key.checkGroup.arguments.put(0, text);
				key.checkGroup.clickListener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							CalcSurfaceView view = CalcSurfaceView.this;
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

							if(view.closeOnInput && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				if(layout != null) {
					layout.addView(key.view);
					layout.addView(messagePanel.createSpacer(" "));
				}
				keys[4] = key;
			}
			{
				bitmap = bitmapProvider.loadBitmap(R.drawable.latin_f, buttonWidth, buttonHeight);
				final CalcUtils.KeyButton key = new CalcUtils.KeyButton(activity, bitmap);

				key.checkGroup = new CalcUtils.CheckGroup();
				key.checkGroup.arguments = new CalcUtils.Arguments<>();
				key.checkGroup.arguments.put(0, text);
				key.checkGroup.clickListener = new CalcUtils.ClickListener() {
					@Override
					public void onTouchEvent(CalcUtils.Arguments<Object> args) {
						try {
							CalcSurfaceView view = CalcSurfaceView.this;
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

							if(view.closeOnInput && view.soundPlayer != null) {
								view.soundPlayer.play(false);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				// The last key gets no spacer after it, unlike A through E.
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

}
