/*
 * Binds the WebView of a MenuOpenSource after the base binding has set its own fields, and clears
 * it again on unbind.
 */
package com.bradefen.liveportrait.views.menu;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.bradefen.liveportrait.R;

public class MenuOpenSource_ViewBinding extends BaseMenuFragment_ViewBinding {
    private MenuOpenSource target;

    @UiThread
    public MenuOpenSource_ViewBinding(MenuOpenSource target, View source) {
        super(target, source);
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        MenuOpenSource target = this.target;
        // A null target means unbind already ran; a repeat call throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.webView = null;
            // The subclass field is cleared first, then the base binding clears what it set.
            super.unbind();
        }
    }
}
