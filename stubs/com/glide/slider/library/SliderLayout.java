/*
 * Stand-in for the image slider library, which no reachable registry serves. It shows one slide's
 * image at a time, moves on to the next every setDuration milliseconds while it is shown, until
 * stopAutoCycle, and hands a tap to the shown slide's click listener. Transitions and indicators
 * are not drawn.
 */
package com.glide.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.glide.slider.library.Animations.DescriptionAnimation;
import com.glide.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;

public class SliderLayout extends FrameLayout {

	public enum Transformer {
		Accordion
	}

	public enum PresetIndicators {
		Center_Bottom
	}

	private final ArrayList<BaseSliderView> slides = new ArrayList<BaseSliderView>();
	private final ImageView image;
	private int current;
	private long duration;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (!slides.isEmpty())
				show((current + 1) % slides.size());
			postDelayed(this, duration);
		}
	};

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		image = new ImageView(context);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (current < slides.size())
					slides.get(current).click();
			}
		});
	}

	public void removeAllSliders() {
		slides.clear();
		current = 0;
		image.setImageDrawable(null);
	}

	public void addSlider(BaseSliderView slide) {
		slides.add(slide);
		if (slides.size() == 1)
			show(0);
	}

	public void setPresetTransformer(Transformer transformer) {
	}

	public void setPresetIndicator(PresetIndicators indicator) {
	}

	public void setCustomAnimation(DescriptionAnimation animation) {
	}

	public void setDuration(long duration) {
		this.duration = duration;
		removeCallbacks(next);
		postDelayed(next, duration);
	}

	public void stopAutoCycle() {
		removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	private void show(int position) {
		current = position;
		slides.get(position).showIn(image);
	}
}
