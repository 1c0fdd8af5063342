package com.jalbevex.infinitybignumbercalc;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import java.math.BigInteger;

/**
 * Holds the surface, the render thread and the sprite lists; the render thread and touch handling
 * both lock on holder before walking those lists.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    public RenderThread renderThread;
    public boolean running = true;
    SpacerFactory messagePanel;
    FileUtil.ArgumentBundle<CalcSprites.CalcSprite> touchList;
    FileUtil.ListCursor drawCursor;
    MainActivity activity;
    FileUtil.ArgumentBundle<CalcSprites.CalcSprite> drawList;
    FileUtil.ListCursor pendingInput;
    // division by repeated subtraction; the quotient is returned in hex
    String quotientHex(String h0, String h1) {
        try {
            String h0_zero_text = h0;
            String h1_zero_text = h1;
            if (FileUtil.isNullOrEmpty(h0))
                h0_zero_text = "0";
            if (FileUtil.isNullOrEmpty(h1))
                h1_zero_text = "0";

            String h0_0x = stripHexPrefix(h0_zero_text);
            String h1_0x = stripHexPrefix(h1_zero_text);

            boolean h0_negative = false;
            boolean h1_negative = false;
            if (h0_0x.charAt(0) == '-')
                h0_negative = true;
            if (h1_0x.charAt(0) == '-')
                h1_negative = true;

            String h0_digit_only = keepDigits(h0_0x);
            String h1_digit_only = keepDigits(h1_0x);

            if (FileUtil.equals(h0_digit_only, "0"))
                return "0";
            if (FileUtil.equals(h1_digit_only, "0"))
                return "0";//as a error dividing by 0

            long counter = 0;
            // Each pass removes h1 once, so counter ends as the number of whole subtractions, the
            // quotient; the remainder is discarded.
            while (!FileUtil.equals(h0_digit_only, "0")) {
                char compare = compareNumbers(h0_digit_only, h1_digit_only);
                if (compare == '<')
                    break;
                h0_digit_only = subtractHex(h0_digit_only, h1_digit_only);
                ++counter;
            }

            // The result is negative only when exactly one operand carried a leading minus.
            if (h0_negative == true && h1_negative == false)
                return "-" + Long.toHexString(counter);
            if (h0_negative == false && h1_negative == true)
                return "-" + Long.toHexString(counter);
            // counter is a long, so the quotient is limited to what a long holds before
            // Long.toHexString formats it.
            return Long.toHexString(counter);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    String addNumbers(String dec0, String dec1) {
        try {
            if (FileUtil.isNullOrEmpty(dec0))
                return null;
            if (FileUtil.isNullOrEmpty(dec1))
                return null;
            // Inputs are decimal; an unparsable string throws NumberFormatException, which is
            // caught and returns null.
            BigInteger b0 = new BigInteger(dec0);
            BigInteger b1 = new BigInteger(dec1);
            return b0.add(b1).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    String subtractNumbers(String dec0, String dec1) {
        try {
            if (FileUtil.isNullOrEmpty(dec0))
                return null;
            if (FileUtil.isNullOrEmpty(dec1))
                return null;
            BigInteger b0 = new BigInteger(dec0);
            BigInteger b1 = new BigInteger(dec1);
            return b0.subtract(b1).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    String multiplyNumbers(String dec0, String dec1) {
        try {
            if (FileUtil.isNullOrEmpty(dec0))
                return null;
            if (FileUtil.isNullOrEmpty(dec1))
                return null;
            BigInteger b0 = new BigInteger(dec0);
            BigInteger b1 = new BigInteger(dec1);
            return b0.multiply(b1).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    String divideNumbers(String dec0, String dec1) {
        try {
            if (FileUtil.isNullOrEmpty(dec0))
                return null;
            if (FileUtil.isNullOrEmpty(dec1))
                return null;
            // Only the exact text "0" gets this shortcut; other zero spellings reach
            // BigInteger.divide, whose ArithmeticException is caught and returns null.
            if (FileUtil.equals(dec1, "0"))
                return "0";//error by divide with 0
            BigInteger b0 = new BigInteger(dec0);
            BigInteger b1 = new BigInteger(dec1);
            // BigInteger.divide truncates toward zero, so "-7" by "2" gives "-3".
            return b0.divide(b1).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int x = (int)event.getX();
            int y = (int)event.getY();
            // Only the initial press is hit-tested; moves and releases are still consumed because
            // the method always returns true.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Locked on holder so the touch list is not reordered or walked by the render
                // thread at the same time.
                synchronized (holder) {
                    try {
                        if (touchList != null) {
                            // The walk restarts from the front every press, so list order is hit
                            // priority and the first sprite hit wins even if others overlap.
                            pendingInput.index = 0;
                            while (true) {
                                CalcSprites.CalcSprite spr = touchList.next(pendingInput);
                                if (spr == null)
                                    break;

                                if (spr.hitTest(x, y)) {
                                    if (spr.handler != null)
                                        spr.handler.fire();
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
        return true;
    }
    public void reorderDrawList() {
        try {
            // The snapshot must be taken before clearing, since it is the only source the sprites
            // are put back from.
            FileUtil.ArgumentBundle<CalcSprites.CalcSprite> list_clone = drawList.snapshot();
            if (list_clone == null)
                return;
            FileUtil.ListCursor cursor = new FileUtil.ListCursor();
            int maxLayer = 0;
            while (true) {
                CalcSprites.CalcSprite spr = drawList.next(cursor);
                if (spr == null)
                    break;
                if (maxLayer < spr.layer)
                    maxLayer = spr.layer;
            }
            //clear the list
            drawList.clear();
            //put sensible order back
            for (int ln = 0; ln < maxLayer+1; ++ln) {
                cursor = new FileUtil.ListCursor();
                while (true) {
                    CalcSprites.CalcSprite spr = list_clone.next(cursor);
                    if (spr == null)
                        break;
                    if (spr.layer == ln) {
                        drawList.add(spr);
                    }
                }
            }
            list_clone.clear();//empty bundle
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void reorderTouchList() {
        try {
            FileUtil.ListCursor lc = new FileUtil.ListCursor();
            int maxz = 0;
            while (true) {
                CalcSprites.CalcSprite spr = touchList.next(lc);
                if (spr == null)
                    break;
                if (maxz < spr.zOrder)
                    maxz = spr.zOrder;
            }
            FileUtil.ArgumentBundle<CalcSprites.CalcSprite> list_clone = touchList.snapshot();
            if (list_clone == null)
                return;
            //clear the list
            touchList.clear();
            //put sensible order back
            for (int ln = 0; ln < maxz+1; ++ln) {
                lc = new FileUtil.ListCursor();
                while (true) {
                    CalcSprites.CalcSprite spr = list_clone.next(lc);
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
            // startRender skips start() while the surface is invalid, so the thread is started
            // here once the surface exists.
            if (renderThread != null)
                renderThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Blocks until run() returns, which happens only after running is false; interrupts are
        // ignored and the join is retried.
        boolean retry = renderThread != null;
        while (retry) {
            try {
                this.renderThread.join();
                retry = false;
            } catch (InterruptedException ex) {  }
        }
    }

    public int percentOf(int area, int percent) {
        // Multiplying before dividing keeps the fraction: percentOf(1080, 25) is 270,
        // percentOf(99, 50) is 49. area * percent must fit in an int.
        return (area * percent) / 100;
    }

    public void stopRender() {
        if (renderThread == null)
            return;
        // run() checks running each loop and again inside the holder lock, so the thread leaves
        // after at most the current frame.
        running = false;
        try {
            renderThread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // A finished Thread cannot be restarted; clearing it lets startRender build a new one.
        renderThread = null;
    }

    public void startRender() {
        try {
            running = true;
            if (renderThread == null) {
                renderThread = new RenderThread(holder);
                if (holder.getSurface().isValid()) {
                    renderThread.start();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    char toUpperHexChar(char c) {
        if (c >= 'a' && c <= 'f')
            return (char) (c - 'a' + 'A');
        return c;
    }

    char upperHexLetter(char c) {
        if (c >= 'a' && c <= 'f')
            return (char) (c - 'a' + 'A');
        return c;
    }

    /**
     * Inverse of hexDigitValue for 0 to 15, uppercase letters; any other value yields 'X'.
     */
    char hexDigitChar(int value) {
        if (value >= 0 && value <= 9)
            return (char) ('0' + value);
        if (value >= 10 && value <= 15)
            return (char) ('A' + value - 10);
        return 'X';
    }

    /**
     * Returns -1 for any character that is not a hex digit, so callers must check before using the
     * value.
     */
    int hexDigitValue(char c) {
        if (c >= '0' && c <= '9')
            return c - '0';
        if (c >= 'a' && c <= 'f')
            return c - 'a' + 10;
        if (c >= 'A' && c <= 'F')
            return c - 'A' + 10;
        return -1;
    }

    boolean isHexDigit(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    class RenderThread extends Thread {
        public RenderThread(SurfaceHolder surfaceHolder) {
            super();
            // Assigns the outer GameView.holder, which run() and onTouchEvent both use.
            holder = surfaceHolder;
        }

        @Override
        public void run() {
            Canvas canvas = null;

            while (running) {
                try {
                    // lockCanvas can return null, so drawFrame ignores a null canvas and the
                    // finally block posts only a locked one.
                    canvas = holder.lockCanvas();
                    synchronized (holder) {
                        if (running) {
                            if (!paused)
                                drawFrame(canvas);
                        }
                        else {
                            // The break still passes through finally, so the locked canvas is
                            // always posted.
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }

                synchronized (this) {
                    // While paused the thread sleeps here until setPaused or stopRunning calls
                    // notify.
                    if (paused) {
                        try {
                            this.wait();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        boolean paused = false;
        public void setPaused(boolean paused) {
            if (paused == this.paused)
                return;  //not changed
            this.paused = paused;
            synchronized (this) {
                // Wakes run() from its wait so it sees the new paused value.
                this.notify();
            }
        }
        public void stopRunning() {
            running = false;
            synchronized (this) {
                // Wakes a paused thread so it re-checks running and exits.
                this.notify();
            }
        }
        public void drawFrame(Canvas canvas) {
            if (canvas == null)
                return;

            try {

                if (drawList != null) {
                    drawCursor.index = 0;
                    while (true) {
                        CalcSprites.CalcSprite spr = drawList.next(drawCursor);
                        if (spr == null)
                            break;
                        // Dead sprites are dropped from the draw list as it is walked, so they are
                        // never drawn again.
                        if (spr.isDead()) {
                            drawList.remove(spr);
                            continue;
                        }
                        // Ready sprites are initialised, updated and drawn on every frame; the
                        // rest get only the simple drawing.
                        if (spr.ready) {
                            spr.init();
                            spr.update();
                            spr.draw(canvas);
                        }
                        else {
                            spr.drawSimple(canvas);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    class LayoutRuleHelper {
        RelativeLayout.LayoutParams placeRightOf(View refView, View theView, RelativeLayout.LayoutParams params, boolean setParams) {
            try {
                // With a missing view the given params are returned untouched, which may be null.
                if (refView == null || theView == null)
                    return params;
                if (params == null)
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Rules add to any already on params, so passing the same params to several calls
                // combines them; setParams false lets the caller apply them once at the end.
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
    class CheckBoxItem {
        public CheckBox checkBox;
        public FileUtil.TouchHandler checkGroup;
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
        public void setChecked(boolean value) {
            try {
                if (checkBox != null) {
                    // Posted to the UI thread so callers on the render or touch thread can change
                    // the box.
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

        public CheckBoxItem(String label, boolean enable_group) {
            try {
                // If messagePanel is null the exception is caught and checkBox stays null; the
                // other methods check for that.
                checkBox = messagePanel.createCheckBox(label);
                if (enable_group) {
                    checkGroup = new FileUtil.TouchHandler();
                    checkGroup.arguments = new FileUtil.ArgumentBundle<>();
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                            try {
                                if (checkGroup != null) {
                                    if (checkGroup.arguments == null)
                                        checkGroup.arguments = new FileUtil.ArgumentBundle<>();
                                    if (checkGroup.arguments != null) {
                                        // The new checked state is passed to the group handler in
                                        // argument slot 0 before it fires.
                                        checkGroup.arguments.set(0, state);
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
        public void release()  {
            checkBox = null;
            if (checkGroup != null) {
                checkGroup.release();
                checkGroup = null;
            }
        }
    }
}
