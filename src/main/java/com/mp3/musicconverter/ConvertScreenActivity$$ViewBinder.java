/*
 * Binds the required slider view into ConvertScreenActivity's mDemoSlider field when
 * ButterKnife.bind runs, throwing if the layout lacks it, and clears that field again on unbind.
 */
package com.mp3.musicconverter;

import android.view.View;

import butterknife.ButterKnife;

import com.glide.slider.library.SliderLayout;
import com.mp3.audioconverter.R;

public class ConvertScreenActivity$$ViewBinder<T extends ConvertScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slider, "field 'mDemoSlider'");
    target.mDemoSlider = finder.castView(view, R.id.slider, "field 'mDemoSlider'");
  }

  @Override public void unbind(T target) {
    target.mDemoSlider = null;
  }
}
