package com.jalbevex.infinitybignumbercalc;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

/**
 * A SurfaceView that builds the calculator's digit keys and switches an input field between number
 * entry and text entry.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * When true, each digit press also plays a sound through player, as long as player is set.
     */
    public boolean closeOnInput;
	SoundPlayer player;
	
	CalcUtils.EventDispatcher bitmapProvider;
	int cellWidth, cellHeight;
	/**
	 * Each KeyButton is built with this activity, and the delayed refresh calls back into it. It
	 * must be set before createDigitButtons or scheduleTextRefresh is used.
	 */
	HostActivity activity;

    CalcUtils.KeyButton[] createDigitButtons(EditText inputField) {
        CalcUtils.KeyButton[] digitButtons = null;
        try {
            // Index i always holds the key for digit i, which shows drawable num<i> and appends
            // the text of i.
            digitButtons =  new CalcUtils.KeyButton[10];
            // All ten keys share this one size, and each loads its own bitmap at it.
            int width =  percentOf(cellWidth, 17);
            int height =  percentOf(cellHeight, 10);
            Bitmap bitmap0 =  bitmapProvider.loadBitmap(R.drawable.num0, width, height);
            CalcUtils.KeyButton button0 =  new CalcUtils.KeyButton(activity, bitmap0);
            button0.checkGroup =  new CalcUtils.CheckGroup();
            button0.checkGroup.arguments =  new CalcUtils.Arguments<>();
            button0.checkGroup.arguments.put(0, inputField);
            // The listener reads the field from argument slot 0, not from inputField directly, so
            // whatever sits in that slot at touch time gets the digit. Anything other than an
            // EditText there throws ClassCastException, which is caught and printed, and nothing
            // is appended.
            button0.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "0");
                        // closeOnInput and player are read on every touch, not captured when the
                        // button is built, so changing them later also affects keys already
                        // created. The sound only plays after the digit has been appended, and
                        // only when both conditions hold.
                        if (closeOnInput &&  player != null) player.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[0] =  button0;
            Bitmap bitmap1 =  bitmapProvider.loadBitmap(R.drawable.num1, width, height);
            CalcUtils.KeyButton button1 =  new CalcUtils.KeyButton(activity, bitmap1);
            button1.checkGroup =  new CalcUtils.CheckGroup();
            button1.checkGroup.arguments =  new CalcUtils.Arguments<>();
            button1.checkGroup.arguments.put(0, inputField);
            button1.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "1");
                        if (closeOnInput &&  player != null) player.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[1] =  button1;
            Bitmap bitmap2 =  bitmapProvider.loadBitmap(R.drawable.num2, width, height);
            CalcUtils.KeyButton button2 =  new CalcUtils.KeyButton(activity, bitmap2);
            button2.checkGroup =  new CalcUtils.CheckGroup();
            button2.checkGroup.arguments =  new CalcUtils.Arguments<>();
            button2.checkGroup.arguments.put(0, inputField);
            button2.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "2");
                        if (closeOnInput &&  player != null) player.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[2] =  button2;
            Bitmap bitmap3 =  bitmapProvider.loadBitmap(R.drawable.num3, width, height);
            CalcUtils.KeyButton button3 =  new CalcUtils.KeyButton(activity, bitmap3);
            button3.checkGroup =  new CalcUtils.CheckGroup();
            button3.checkGroup.arguments =  new CalcUtils.Arguments<>();
            button3.checkGroup.arguments.put(0, inputField);
            button3.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "3");
                        if (closeOnInput &&  player != null) player.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[3] =  button3;
            Bitmap bitmap4 =  bitmapProvider.loadBitmap(R.drawable.num4, width, height);
            CalcUtils.KeyButton button4 =  new CalcUtils.KeyButton(activity, bitmap4);
            button4.checkGroup =  new CalcUtils.CheckGroup();
            button4.checkGroup.arguments =  new CalcUtils.Arguments<>();
            button4.checkGroup.arguments.put(0, inputField);
            button4.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "4");
                        if (closeOnInput &&  player != null) player.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[4] =  button4;
            Bitmap bitmap5 =  bitmapProvider.loadBitmap(R.drawable.num5, width, height);
            CalcUtils.KeyButton button5 =  new CalcUtils.KeyButton(activity, bitmap5);
            button5.checkGroup =  new CalcUtils.CheckGroup();
            button5.checkGroup.arguments =  new CalcUtils.Arguments<>();
            button5.checkGroup.arguments.put(0, inputField);
            button5.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "5");
                        if (closeOnInput &&  player != null) player.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[5] =  button5;
            Bitmap bitmap6 =  bitmapProvider.loadBitmap(R.drawable.num6, width, height);
            CalcUtils.KeyButton button6 =  new CalcUtils.KeyButton(activity, bitmap6);
            button6.checkGroup =  new CalcUtils.CheckGroup();
            button6.checkGroup.arguments =  new CalcUtils.Arguments<>();
            button6.checkGroup.arguments.put(0, inputField);
            button6.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "6");
                        if (closeOnInput &&  player != null) player.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[6] =  button6;
            Bitmap bitmap7 =  bitmapProvider.loadBitmap(R.drawable.num7, width, height);
            CalcUtils.KeyButton button7 =  new CalcUtils.KeyButton(activity, bitmap7);
            button7.checkGroup =  new CalcUtils.CheckGroup();
            button7.checkGroup.arguments =  new CalcUtils.Arguments<>();
            button7.checkGroup.arguments.put(0, inputField);
            button7.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "7");
                        if (closeOnInput &&  player != null) player.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[7] =  button7;
            Bitmap bitmap8 =  bitmapProvider.loadBitmap(R.drawable.num8, width, height);
            CalcUtils.KeyButton button8 =  new CalcUtils.KeyButton(activity, bitmap8);
            button8.checkGroup =  new CalcUtils.CheckGroup();
            button8.checkGroup.arguments =  new CalcUtils.Arguments<>();
            button8.checkGroup.arguments.put(0, inputField);
            button8.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "8");
                        if (closeOnInput &&  player != null) player.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[8] =  button8;
            Bitmap bitmap9 =  bitmapProvider.loadBitmap(R.drawable.num9, width, height);
            CalcUtils.KeyButton button9 =  new CalcUtils.KeyButton(activity, bitmap9);
            button9.checkGroup =  new CalcUtils.CheckGroup();
            button9.checkGroup.arguments =  new CalcUtils.Arguments<>();
            button9.checkGroup.arguments.put(0, inputField);
            button9.checkGroup.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        CalcUtils.appendText(field, "9");
                        if (closeOnInput &&  player != null) player.play(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            digitButtons[9] =  button9;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any bitmap load or button setup throws, the error is only printed and the array comes
        // back partly filled. Slots from the failing digit onward stay null, so callers must check
        // each entry.
        return digitButtons;
    }

    // Signed decimal number input
    void setNumberInputType(EditText editText) {
        if (editText != null) {
            try {
                // Together the three flags allow digits, a leading minus sign and a decimal point.
                // A null field is skipped, and any failure is only printed.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void setTextInputType(EditText editText) {
        if (editText != null) {
            try {
                // setInputType replaces the whole input type, so this drops the signed and decimal
                // number flags set by setNumberInputType.
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void scheduleTextRefresh(EditText inputField) {
        try {
            // This uses the same argument-slot pattern as the digit keys, with the field carried
            // in slot 0 of the group's arguments.
            CalcUtils.DelayedTask delayTask =  new CalcUtils.DelayedTask();
            delayTask.group =  new CalcUtils.CheckGroup();
            delayTask.group.arguments =  new CalcUtils.Arguments<>();
            delayTask.group.arguments.put(0, inputField);
            delayTask.group.listener =  new CalcUtils.ClickListener() {
                @Override
                public void onTouchEvent(CalcUtils.Arguments<Object> args) {
                    try {
                        EditText field =  (EditText) getArg(args, 0);
                        // activity is read when the task fires, not when it is scheduled. If it is
                        // null by then, the NullPointerException is caught and printed, and
                        // onTextSelected is never called.
                        activity.onTextSelected(field);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The work is handed to DelayedTask with 300 as its delay. onTextSelected receives the
            // field stored in slot 0 above.
            delayTask.run(300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
