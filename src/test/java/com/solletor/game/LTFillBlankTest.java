/*
 * Checks where LTFillBlank places its two bars for a 640×960 design size on a screen wider or
 * taller than that shape. Each test builds a plain Activity on a screen set by Config qualifiers,
 * with mdpi making dp equal to pixels. It then reads each bar's AbsoluteLayout position and size.
 */
package com.solletor.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.solletor.game.pyw.fq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LTFillBlankTest {

	private static LTFillBlank fill(float scaleExtra) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LTFillBlank fill = new LTFillBlank(activity, new RectSize(640, 960),
				R.drawable.image_left, R.drawable.image_right, R.drawable.image_up, R.drawable.image_buttom);
		// Set before the bars are added, so the sizes read back already include it.
		fill.setScaleExtra(scaleExtra);
		fill.addViewToFillBlank();
		return fill;
	}

	@Test
	@Config(qualifiers = "w1000dp-h1200dp-mdpi")
	public void aWiderScreenGetsLeftAndRightBars() {
		// 640x960 scaled by 1200/960 is 800 wide: 200 px left over, 100 on each side.
		LTFillBlank fill = fill(1.0f);
		assertEquals(LTFillBlank.HORIZONTAL_FILL, fill.getmFillType());
		assertBar(fill.getmImageView1(), 0, 0, 100, 1200);
		// The right bar starts where the scaled game ends, 100 + 800 = 900, and reaches the 1000
		// px edge.
		assertBar(fill.getmImageView2(), 900, 0, 100, 1200);
	}

	@Test
	@Config(qualifiers = "w480dp-h900dp-mdpi")
	public void aTallerScreenGetsTopAndBottomBarsScaledByTheExtra() {
		// 640x960 scaled by 480/640 is 720 high: 180 px left over, 90 on each side, 135 at 1.5.
		LTFillBlank fill = fill(1.5f);
		assertEquals(LTFillBlank.VERTICAL_FILL, fill.getmFillType());
		assertBar(fill.getmImageView1(), 0, 0, 480, 135);
		// The bottom bar stays on the screen's edge, y = 900 − 135 = 765, so the extra 45 px grow
		// upward over the game.
		assertBar(fill.getmImageView2(), 0, 765, 480, 135);
	}

	/**
	 * Reads the AbsoluteLayout params, so the bar must already be laid into an AbsoluteLayout or
	 * the cast fails.
	 */
	private static void assertBar(ImageView bar, int x, int y, int width, int height) {
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) bar.getLayoutParams();
		assertEquals(x, params.x);
		assertEquals(y, params.y);
		assertEquals(width, params.width);
		assertEquals(height, params.height);
	}
}
