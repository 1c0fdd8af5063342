/*
 * Shows caller-built views stacked in a scrollable column inside an AlertDialog. The positive
 * button runs onConfirm, which finds the first EditText among those views and puts its text in
 * confirmGroup's slot 0 before firing. The groups are read at click time, so they can be assigned
 * after show. Release only dismisses the dialog and leaves the groups and content in place.
 */
package com.jalbevex.infinitybignumbercalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A dialog that shows a column of views. The positive button fires confirmGroup (with the text of
 * the first EditText in slot 0), the negative button fires inputGroup, the neutral one only closes.
 */
public class PopupDialog {
	Activity activity;
	AlertDialog dialog;
	/**
	 * Kept after show so onConfirm can search the views when the positive button is pressed.
	 */
	View[] content;
	public CalcUtils.CheckGroup confirmGroup;
	public CalcUtils.CheckGroup inputGroup;

	public PopupDialog(Activity activity) {
		this.activity = activity;
	}

	public void show(boolean modal, int iconRes, String title, String negative, String positive, String neutral, View[] content) {
		try {
			this.content = content;
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			if (content != null) {
				for (View v : content) {
					if (v == null) {
						continue;
					}
					// A view can have only one parent, and addView would throw, so a view reused
					// from an earlier dialog is detached first.
					if (v.getParent() instanceof ViewGroup) {
						((ViewGroup) v.getParent()).removeView(v);
					}
					layout.addView(v);
				}
			}
			// The scroll view keeps long content reachable on small screens.
			ScrollView scroll = new ScrollView(activity);
			scroll.addView(layout);

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			if (iconRes != 0) {
				builder.setIcon(iconRes);
			}
			// Only null skips the title; an empty string is still set.
			if (title != null) {
				builder.setTitle(title);
			}
			builder.setView(scroll);
			if (positive != null) {
				builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						onConfirm();
					}
				});
			}
			if (negative != null) {
				builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						try {
							if (inputGroup != null) {
								inputGroup.fire();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			if (neutral != null) {
				builder.setNeutralButton(neutral, null);
			}
			// Modal turns off both back-button cancel and outside-touch cancel.
			builder.setCancelable(!modal);
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(!modal);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void onConfirm() {
		try {
			if (confirmGroup == null) {
				return;
			}
			// The search runs across content in order and stops at the first EditText found, so
			// only one field's text is passed on.
			EditText edit = null;
			if (content != null) {
				for (View v : content) {
					edit = findEditText(v);
					if (edit != null) {
						break;
					}
				}
			}
			// With no EditText found, slot 0 keeps whatever value it had before.
			if (edit != null) {
				if (confirmGroup.args == null) {
					confirmGroup.args = new CalcUtils.Arguments<Object>();
				}
				confirmGroup.args.put(0, edit.getText().toString());
			}
			confirmGroup.fire();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first search in child order; it returns the view itself when it is an EditText and
	 * returns null for null.
	 */
	EditText findEditText(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText edit = findEditText(group.getChildAt(i));
				if (edit != null) {
					return edit;
				}
			}
		}
		return null;
	}

	public void release() {
		try {
			// Safe to call when the dialog was never shown or is already closed.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
