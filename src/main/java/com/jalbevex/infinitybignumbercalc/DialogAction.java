/*
 * Pairs a listener with the arguments it is called with; AlertPopup calls it when a dialog button
 * is pressed.
 */
package com.jalbevex.infinitybignumbercalc;

/**
 * What a dialog button does: callback gets args when the button is pressed.
 */
public class DialogAction {
	public CalcUtils.Arguments<Object> args;
	public ActionListener callback;

	public interface ActionListener {
		void onEvent(CalcUtils.Arguments<Object> args);
	}
}
