package com.bradefen.liveportrait.views.menu;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.views.ARFragment;
import com.bradefen.liveportrait.views.BaseFragment;

/**
 * Base of the menu pages, which live in ARFragment's menu container.
 */
public class BaseMenuFragment extends BaseFragment {

    public void pushMenuFragment(Fragment fragment) {
        ((ARFragment) getParentFragment()).pushMenuFragment(fragment);
    }

    @OnClick(R.id.button_back)
    public void onBack() {
        // The last page leaving closes the menu.
        ((ARFragment) getParentFragment()).popMenuFragment();
    }
}
