/*
 * Stand-in for the image slider library, which no reachable registry serves: a slide with an
 * image (its description is not drawn).
 */
package com.glide.slider.library.SliderTypes;

import android.content.Context;

public class TextSliderView extends BaseSliderView {

	public TextSliderView(Context context) {
	}
}
