/*
 * Wraps a one-stream SoundPool that loads a sound resource, plays it once or looping, and can
 * pause it after a delay. loadSound must run before play: its load-complete listener may start
 * playback and fires startSound, and play stores the stream id that release and setVolume later
 * use. resumeFor and delayed play share one DelayedTask whose action pauses the pool and fires
 * endSound. Nearly every method catches exceptions and only prints them.
 */
package com.jalbevex.infinitybignumbercalc;

import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPlayer {
    /**
     * Id of the stream from the most recent play, written on a background thread; zero until the
     * first play.
     */
    private int streamId;
    private int soundId;
    private SoundPool pool;
    /**
     * Created lazily and shared by resumeFor and delayed play; its action is built once, so both
     * paths pause the same way.
     */
    private CalcUtils.DelayedTask fadeTimer;
    public CalcUtils.CheckGroup startSound;
    public CalcUtils.CheckGroup endSound;

    public
    SoundPlayer() {
        try {
            // Max streams of 1, so a new play can displace a running stream; if construction
            // throws, pool stays null and later loadSound calls fail inside their own catch.
            pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public
    void release() {
        try {
            if (pool != null) {
                // The stream is stopped before the pool is released. Clearing pool afterwards
                // makes later pause, resumeFor and setVolume calls do nothing.
                pool.stop(streamId);
                pool.release();
                pool = null;
            }
            if (startSound != null) {
                startSound.release();
                startSound = null;
            }
            if (endSound != null) {
                endSound.release();
                endSound = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public
    void pause() {
        if (pool != null) {
            // autoPause pauses every active stream in the pool, which here is at most one.
            pool.autoPause();
        }
    }

    public
    void loadSound(final int resId, final boolean playOnLoad, final boolean loop) {
        try {
            final AppContext context = AppContext.getInstance();
            // The listener is registered before load so it is in place when loading finishes;
            // soundEnabled is read at completion time, not at load time.
            pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public
                void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    try {
                        if (playOnLoad && context.soundEnabled) {
                            play(loop);
                        }
                        if (startSound != null) {
                            startSound.fire();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // soundId is overwritten on each load, so play always uses the most recently loaded
            // resource.
            soundId = pool.load(context.context, resId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Resumes playback; with a positive delay, playback is paused again once the delay has passed.
    public
    void resumeFor(long delay) {
        try {
            if (pool != null) {
                if (delay > 0) {
                    if (fadeTimer == null) {
                        fadeTimer = new CalcUtils.DelayedTask();
                    }
                    if (fadeTimer != null) {
                        if (fadeTimer.action == null) {
                            fadeTimer.action = new CalcUtils.CheckGroup();
                            fadeTimer.action.listener = new CalcUtils.ClickListener() {
                                @Override
                                public
                                void onTouchEvent(CalcUtils.Arguments<Object> ARGS) {
                                    try {
                                        if (pool != null) {
                                            pool.autoPause();
                                            if (endSound!=null) {
                                                endSound.fire();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                        }
                        if (fadeTimer.action != null) {
                            // The pause is only scheduled here, and autoResume below runs at once,
                            // so resumeFor(3000) resumes now and pauses when the task fires after
                            // 3000.
                            fadeTimer.run(delay);
                        }
                    }
                }
                pool.autoResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public
    void play(boolean loop) {
        // Full volume on both channels and no scheduled pause.
        play(loop, 1, 1, 0);
    }

    public
    void play(boolean loop, float leftAndRight) {
        play(loop, leftAndRight, leftAndRight, 0);
    }

    public
    void play(final boolean loop, final float leftVolume, final float rightVolume, long delay) {
        try {
            // Returning here also skips scheduling the pause timer.
            if (!AppContext.getInstance().soundEnabled) {
                return;
            }
            if (delay > 0) {
                if (fadeTimer == null) {
                    fadeTimer = new CalcUtils.DelayedTask();
                }
                if (fadeTimer != null && fadeTimer.action == null) {
                    fadeTimer.action = new CalcUtils.CheckGroup();
                    fadeTimer.action.listener = new CalcUtils.ClickListener() {
                        @Override
                        public
                        void onTouchEvent(CalcUtils.Arguments<Object> ARGS) {
                            try {
                                if (pool != null) {
                                    pool.autoPause();
                                    if (endSound!=null) {
                                        endSound.fire();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                }
                // The timer is scheduled before the playback thread starts, so the delay counts
                // from this call.
                fadeTimer.run(delay);
            }
            new Thread() {
                @Override
                public void run() {
                    // SoundPool treats -1 as loop forever and 0 as play once.
                    int loopMode = loop ? -1 : 0;
                    try {
                        // Priority 1 and rate 1.0 (normal speed); because this runs on another
                        // thread, setVolume called right after play may still target the previous
                        // stream id.
                        streamId = pool.play(soundId, leftVolume, rightVolume, 1, loopMode, 1.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public
    void setVolume(float leftVolume, float rightVolume) {
        try {
            if (pool != null) {
                // Only the stream started by the last play is adjusted.
                pool.setVolume(streamId, leftVolume, rightVolume);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
