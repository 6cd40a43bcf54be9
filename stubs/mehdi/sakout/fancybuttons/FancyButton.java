/*
 * Stand-in for the fancy buttons library, which no reachable registry serves: a plain button whose
 * text the code sets and reads back.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

	public FancyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
