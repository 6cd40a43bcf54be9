/*
 * Stand-in for the image slider library, which no reachable registry serves: one slide, its image,
 * its bundle and its click listener.
 */
package com.glide.slider.library.SliderTypes;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public abstract class BaseSliderView {

	public interface OnSliderClickListener {
		void onSliderClick(BaseSliderView slider);
	}

	private int imageRes;
	private int backgroundColor;
	private RequestOptions requestOptions;
	private OnSliderClickListener listener;
	private Bundle bundle;

	public BaseSliderView image(int res) {
		imageRes = res;
		return this;
	}

	/**
	 * The description is ignored in this stub, while the library keeps it for the slide to show.
	 */
	public BaseSliderView description(String description) {
		return this;
	}

	public BaseSliderView setRequestOption(RequestOptions options) {
		requestOptions = options;
		return this;
	}

	public BaseSliderView setBackgroundColor(int color) {
		backgroundColor = color;
		return this;
	}

	public BaseSliderView setProgressBarVisible(boolean visible) {
		return this;
	}

	public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
		this.listener = listener;
		return this;
	}

	public BaseSliderView bundle(Bundle bundle) {
		this.bundle = bundle;
		return this;
	}

	public Bundle getBundle() {
		return bundle;
	}

	/** Shows this slide's image, scaled as its request options ask. */
	public void showIn(ImageView view) {
		view.setScaleType(requestOptions != null && requestOptions.isTransformationSet()
				? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
		view.setBackgroundColor(backgroundColor);
		view.setImageResource(imageRes);
	}

	public void click() {
		if (listener != null)
			listener.onSliderClick(this);
	}
}
