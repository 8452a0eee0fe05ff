package com.bradefen.liveportrait;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Assigns the activity's container field and clears it on unbind. The one-argument constructor
 * searches the window's decor view. The two-argument form searches the given view and throws if
 * the view is missing or is not a FrameLayout.
 */
public class LivePortraitActivity_ViewBinding implements Unbinder {
    private LivePortraitActivity target;

    @UiThread
    public LivePortraitActivity_ViewBinding(LivePortraitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LivePortraitActivity_ViewBinding(LivePortraitActivity target, View source) {
        this.target = target;
        target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivePortraitActivity target = this.target;
        // Unbinding works only once: the first call nulls target, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.fragment = null;
    }
}
