/*
 * Holds app-wide state in one lazily created instance. The host sets activity and then calls init,
 * which derives context, resources and dataDir from it; before that those fields are null. The
 * message and toast helpers read this state and do nothing while it is missing.
 */
package com.jalbevex.infinitybignumbercalc;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * The one shared context of the app: the activity, screen size, data folder and UI settings.
 */
public class AppContext {
	private static AppContext instance;

	public HostActivity activity;
	public Context context;
	public Resources resources;
	public String dataDir;
	public int screenWidth;
	public int screenHeight;
	public boolean ready;
	public boolean englishUi;
	public boolean soundEnabled = true;
	public String deviceModel;

	/**
	 * Synchronized so that threads racing on the first call still share one instance.
	 */
	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	/**
	 * Precondition: activity must be set first, otherwise nothing changes. dataDir ends in "/" so
	 * callers can append a file name directly.
	 */
	public void init() {
		try {
			if (activity != null) {
				context = activity;
				resources = activity.getResources();
				dataDir = activity.getFilesDir().getAbsolutePath() + "/";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showMessage(String msg) {
		try {
			// Prefers the activity and falls back to context when no activity is set.
			Context ctx = (activity != null) ? activity : context;
			if (ctx != null) {
				// The empty title makes AlertPopup skip it. The one button fires the fresh popup's
				// openAction, which is null, so the button only closes.
				new AlertPopup(ctx).show(false, "", msg, englishUi ? "close" : "[ 닫 기 ]");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showToast(String msg) {
		try {
			if (context != null) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
