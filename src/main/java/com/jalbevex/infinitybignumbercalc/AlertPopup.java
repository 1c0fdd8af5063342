/*
 * Shows one-off message dialogs built from the given texts and routes the first two buttons to the
 * caller's actions. Any button text passed as null leaves that button out. openAction and
 * deleteAction are read only when a button is pressed, so they can be set after show. Every
 * failure is printed and swallowed, so none of these calls throws.
 */
package com.jalbevex.infinitybignumbercalc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Message dialogs with up to three buttons: the first fires openAction, the second deleteAction,
 * the third only closes.
 */
public class AlertPopup {
	Context context;
	/**
	 * Holds the dialog from the latest build; each show replaces it.
	 */
	AlertDialog dialog;
	/**
	 * Read at click time through fire, so assigning it after show still takes effect; null makes
	 * the button only close the dialog.
	 */
	public DialogAction openAction;
	public DialogAction deleteAction;

	public AlertPopup(Context context) {
		this.context = context;
	}

	/**
	 * The single button becomes the positive button, so it fires openAction when that is set.
	 */
	public void show(boolean modal, String title, String msg, String button) {
		build(modal, 0, title, msg, button, null, null);
	}

	public void show(boolean modal, String title, String msg, String b1, String b2, String b3) {
		build(modal, 0, title, msg, b1, b2, b3);
	}

	public void show(boolean modal, int iconRes, String title, String msg, String b1, String b2) {
		build(modal, iconRes, title, msg, b1, b2, null);
	}

	public void showToast(String msg) {
		try {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty or null title is skipped, while an empty message is still set. Modal turns off both
	 * back-button cancel and outside-touch cancel.
	 */
	void build(boolean modal, int iconRes, String title, String msg, String b1, String b2, String b3) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			if (iconRes != 0) {
				builder.setIcon(iconRes);
			}
			if (title != null && title.length() > 0) {
				builder.setTitle(title);
			}
			if (msg != null) {
				builder.setMessage(msg);
			}
			if (b1 != null) {
				builder.setPositiveButton(b1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						fire(openAction);
					}
				});
			}
			if (b2 != null) {
				builder.setNegativeButton(b2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						fire(deleteAction);
					}
				});
			}
			if (b3 != null) {
				// A null listener means the neutral button only dismisses the dialog.
				builder.setNeutralButton(b3, null);
			}
			builder.setCancelable(!modal);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(!modal);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing action or callback is a no-op, and a throwing callback is caught so a button press
	 * never propagates an exception.
	 */
	void fire(DialogAction action) {
		try {
			if (action != null && action.callback != null) {
				action.callback.onEvent(action.args);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
