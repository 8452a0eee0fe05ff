/*
 * Root page of the menu. onCreateView inflates the layout and binds it through ButterKnife, which
 * wires these click handlers and the inherited back button. Two buttons push deeper pages onto
 * ARFragment's menu stack through the base class. The other buttons hand fixed links from
 * Constants to OSManager, which opens them with the hosting activity.
 */
package com.bradefen.liveportrait.views.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradefen.liveportrait.Constants;
import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.control.OSManager;

/**
 * Root menu page: leads to the how-to and settings pages and to the studio's links.
 */
public class MenuFragment extends BaseMenuFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_menu,container,false);
        // Binding here connects the back button too, because this page's binding extends the base
        // page's binding.
        ButterKnife.bind(this,view);

        return view;
    }

    @OnClick(R.id.button_howto)
    public void onHowTo(){
        // Each tap builds a fresh page. This only works while the page is a child fragment of
        // ARFragment, because pushMenuFragment casts the parent fragment.
        pushMenuFragment(new MenuHowToFragment());
    }

    @OnClick(R.id.button_settings)
    public void onSettings(){
        pushMenuFragment(new MenuSettingsFragment());
    }

    @OnClick(R.id.button_facebook)
    public void onFacebook(){
        // The link buttons all follow the same pattern: a constant from Constants plus the current
        // activity, with OSManager choosing how to open it.
        OSManager.INSTANCE.openFacebook(getActivity(),Constants.lpFacebook);
    }

    @OnClick(R.id.button_instagram)
    public void onInstagram(){
        OSManager.INSTANCE.openInstagram(getActivity(),Constants.lpInstagram);
    }

    @OnClick(R.id.button_whatsapp)
    public void onWhatsApp(){
        OSManager.INSTANCE.openWhatsApp(getActivity(),Constants.lpWhatsApp);
    }

    @OnClick(R.id.button_email)
    public void onEmail(){
        OSManager.INSTANCE.sendEmail(getActivity(),Constants.lpEmail);
    }

    @OnClick(R.id.button_website)
    public void onWebsite(){
        OSManager.INSTANCE.openURL(getActivity(),Constants.lpURL);
    }
}
