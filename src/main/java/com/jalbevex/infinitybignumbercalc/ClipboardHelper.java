/*
 * Copies plain text to the system clipboard and reads the first clip item back as text. Both calls
 * swallow failures. getText returns null for a missing, empty or unreadable clip, so callers only
 * need a null check.
 */
package com.jalbevex.infinitybignumbercalc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Plain-text copy and paste through the system clipboard.
 */
public class ClipboardHelper {
	Context context;

	public ClipboardHelper(Context context) {
		this.context = context;
	}

	public void copyText(String text) {
		try {
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// "text" is the clip label; only the text itself matters to getText.
			cm.setPrimaryClip(ClipData.newPlainText("text", text));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getText() {
		try {
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (cm != null && cm.hasPrimaryClip()) {
				ClipData clip = cm.getPrimaryClip();
				if (clip != null && clip.getItemCount() > 0) {
					// coerceToText also turns URI or intent items into text, not only plain-text
					// items.
					CharSequence text = clip.getItemAt(0).coerceToText(context);
					if (text != null && text.length() > 0) {
						return text.toString();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
