/*
 * Fades the button to half opacity while it is pressed or disabled, and restores full opacity
 * otherwise. Android calls drawableStateChanged whenever the button's pressed or enabled state
 * changes, so the alpha always follows the current state.
 */
package com.bradefen.liveportrait.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button that dims while pressed or disabled.
 */
public class AlphaImageButton extends ImageButton {

    public AlphaImageButton(Context context) {
        super(context);
    }

    public AlphaImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public AlphaImageButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A disabled button stays at 0.5 even when it is not pressed, and a button that is both
        // disabled and pressed also gets 0.5.
        setAlpha(isPressed() || !isEnabled() ? 0.5f : 1.0f);
    }
}
