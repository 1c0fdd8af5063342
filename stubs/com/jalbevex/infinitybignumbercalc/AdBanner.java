// Stand-in for the ad service: shows a plain placeholder banner, loads no ads.
package com.jalbevex.infinitybignumbercalc;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdBanner {
	RelativeLayout layout;
	public View view;
	public boolean paused;
	public boolean loaded;
	/** The third constructor argument: true means no banner is wanted, so it stays hidden. */
	boolean hidden;

	public AdBanner(Activity activity, RelativeLayout layout, boolean hidden) {
		this.layout = layout;
		this.hidden = hidden;
		try {
			TextView text = new TextView(activity);
			text.setText("AD");
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.WHITE);
			text.setBackgroundColor(Color.GRAY);
			text.setPadding(0, 20, 0, 20);
			text.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			text.setLayoutParams(params);
			view = text;
			if (layout != null) {
				layout.addView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAlpha(float alpha) {
		if (view != null) {
			view.setAlpha(alpha);
		}
	}

	public void load() {
		loaded = true;
		if (view != null && !hidden) {
			view.setAlpha(1f);
			view.setVisibility(View.VISIBLE);
		}
	}

	public void pause() {
		paused = true;
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public void resume() {
		paused = false;
		if (view != null && loaded && !hidden) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public void destroy() {
		try {
			if (view != null && layout != null) {
				layout.removeView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		paused = true;
	}
}
