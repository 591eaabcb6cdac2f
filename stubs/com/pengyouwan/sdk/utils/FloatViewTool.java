/*
 * Stand-in for the PengYouWan SDK's floating account button: one plain labelled view on the
 * activity's window.
 */
package com.pengyouwan.sdk.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class FloatViewTool {

	private static final Map<Activity, FloatViewTool> TOOLS = new WeakHashMap<Activity, FloatViewTool>();

	private final Activity activity;
	private TextView floatView;

	private FloatViewTool(Activity activity) {
		this.activity = activity;
	}

	public static synchronized FloatViewTool instance(Activity activity) {
		FloatViewTool tool = TOOLS.get(activity);
		if (tool == null) {
			tool = new FloatViewTool(activity);
			TOOLS.put(activity, tool);
		}
		return tool;
	}

	public void showFloatView() {
		if (floatView == null) {
			floatView = new TextView(activity);
			floatView.setText("PYW");
			floatView.setTextColor(Color.WHITE);
			floatView.setBackgroundColor(Color.rgb(30, 120, 200));
			activity.addContentView(floatView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
		}
		floatView.setVisibility(View.VISIBLE);
	}

	public void hideFloatView() {
		if (floatView != null) {
			floatView.setVisibility(View.GONE);
		}
	}

	public void destroyFloatView() {
		if (floatView != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
			floatView = null;
		}
		TOOLS.remove(activity);
	}

	/** For tests only. */
	public boolean isFloatViewShowing() {
		return floatView != null && floatView.getVisibility() == View.VISIBLE;
	}
}
