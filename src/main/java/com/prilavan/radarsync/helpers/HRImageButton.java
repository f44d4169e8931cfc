/*
 * Image button that paints its drawable a solid dark blue while disabled and clears that tint when
 * enabled, keeping the tint current whenever the image changes.
 */
package com.prilavan.radarsync.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class HRImageButton extends ImageButton {

    public HRImageButton(Context context) {
        super(context);
    }

    public HRImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HRImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageDrawable(Drawable aDrawable) {
        super.setImageDrawable(aDrawable);
        // Reapplies the current enabled state so a newly set drawable gets the right tint.
        setEnabled(isEnabled());
    }

    // Tint the image when the button is disabled
    @Override
    public void setEnabled(boolean enabled) {
        if (getDrawable() != null) {
            // mutate() keeps the color filter from reaching other drawables sharing this
            // resource's state.
            final Drawable drawable = getDrawable().mutate();
            if (!enabled) {
                // SRC_IN keeps the image's shape but fills it with the tint color.
                drawable.setColorFilter(Color.argb(255, 0, 0, 60), PorterDuff.Mode.SRC_IN);
            } else {
                drawable.setColorFilter(null);
            }
        }
        super.setEnabled(enabled);
    }

}
