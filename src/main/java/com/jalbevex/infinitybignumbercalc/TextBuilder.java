/*
 * Builds the padded text labels, single-line input fields and labelled check boxes that the app's
 * dialogs hold, each made for the activity given to the constructor.
 */
package com.jalbevex.infinitybignumbercalc;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Makes the plain text views, input fields and check boxes that the dialogs hold.
 */
public class TextBuilder {
	Activity activity;

	public TextBuilder(Activity activity) {
		this.activity = activity;
	}

	public TextView createTextView(String text) {
		// The view starts as null, so if building it throws, the stack trace is printed and null
		// is returned; the other two creators do the same.
		TextView view = null;
		try {
			view = new TextView(activity);
			view.setText(text);
			view.setPadding(10, 5, 10, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public EditText createEditText(String hint) {
		EditText edit = null;
		try {
			edit = new EditText(activity);
			edit.setHint(hint);
			edit.setSingleLine(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return edit;
	}

	public CheckBox createCheckBox(String label) {
		CheckBox box = null;
		try {
			box = new CheckBox(activity);
			box.setText(label);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return box;
	}
}
