/*
 * Hosts a single fragment container. On creation it inflates the layout, binds views, starts crash
 * reporting, initialises the preference and history singletons, records a screen view and puts an
 * ARFragment in the container. Back presses go first to the shown fragment when it is a
 * BaseFragment. The default handling runs only if that fragment does not consume the press.
 */
package com.bradefen.liveportrait;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.bradefen.liveportrait.control.PreferenceManager;
import com.bradefen.liveportrait.control.history.HistoryManager;
import com.bradefen.liveportrait.views.ARFragment;
import com.bradefen.liveportrait.views.BaseFragment;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LivePortraitActivity extends FragmentActivity {

    @BindView(R.id.fragment)
    FrameLayout fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("LP","onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_portrait);
        // Must follow setContentView, because the binding looks up the container in the window's
        // decor view and fails if it is not there yet.
        ButterKnife.bind(this);

        Fabric.with(this, new Crashlytics());
        // Both singletons get their context here, before the fragment transaction at the end of
        // this method.
        PreferenceManager.INSTANCE.init(this);
        HistoryManager.INSTANCE.init(this);

        ((LivePortraitApplication) getApplication()).measureScreen("Main Screen");
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(fragmentManager != null)
            fragmentManager.beginTransaction().replace(R.id.fragment, new ARFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the default font set up in the application apply to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if(fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.fragment);
            // A true return means the fragment handled the press, so the activity neither finishes
            // nor pops the back stack.
            if(fragment != null && fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed())
                return;
        }
        super.onBackPressed();
    }
}
