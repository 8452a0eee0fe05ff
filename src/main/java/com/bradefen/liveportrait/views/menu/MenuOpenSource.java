/*
 * Shows the open-source notices from an HTML page bundled in the app's assets, drawn in a WebView
 * whose background is made transparent so the menu behind it shows through.
 */
package com.bradefen.liveportrait.views.menu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradefen.liveportrait.R;

public class MenuOpenSource extends BaseMenuFragment {

    @BindView(R.id.webView)
    WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_menu_open_source,container,false);
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView.loadUrl("file:///android_asset/opensource.html");
        webView.setBackgroundColor(Color.TRANSPARENT);

        // software layer keeps the transparent background
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
