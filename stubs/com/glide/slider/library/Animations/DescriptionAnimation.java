/*
 * Stand-in for the image slider library, which no reachable registry serves: the description
 * animation, which the stand-in does not draw.
 */
package com.glide.slider.library.Animations;

public class DescriptionAnimation {
}
