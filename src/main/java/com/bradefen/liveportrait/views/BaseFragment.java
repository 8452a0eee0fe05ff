package com.bradefen.liveportrait.views;

import androidx.fragment.app.Fragment;

/**
 * Fragment that LivePortraitActivity offers Back to first.
 */
public class BaseFragment extends Fragment {

    /**
     * Returns true when the fragment handled Back.
     */
    public boolean onBackPressed() {
        return false;
    }
}
