/*
 * Runs the settings menu: two on/off buttons mirror and toggle flags stored in PreferenceManager,
 * a label shows the size of MediaInfoCache in megabytes, and a clear button empties that cache and
 * HistoryManager. The terms and privacy buttons open web pages through OSManager, and the
 * open-source button hands a new MenuOpenSource to pushMenuFragment. Views and click handlers are
 * bound in onCreateView, so onViewCreated and every handler rely on that having run.
 */
package com.bradefen.liveportrait.views.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.control.OSManager;
import com.bradefen.liveportrait.control.PreferenceManager;
import com.bradefen.liveportrait.control.history.HistoryManager;
import com.bradefen.liveportrait.control.mediainfo.MediaInfoCache;
import com.bradefen.liveportrait.views.AlphaImageButton;

public class MenuSettingsFragment extends BaseMenuFragment {

	@BindView(R.id.button_vibration) AlphaImageButton buttonVibration;
	@BindView(R.id.button_auto_fullscreen) AlphaImageButton buttonAutoFullscreen;
	@BindView(R.id.historySize) TextView historySize;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_menu_settings,container,false);
		ButterKnife.bind(this,view);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		updateButton(buttonVibration,PreferenceManager.INSTANCE.getVibration());
		updateButton(buttonAutoFullscreen,PreferenceManager.INSTANCE.getAutoFullscreen());

		updateHistorySize();
	}

	private void updateButton(AlphaImageButton button, boolean flag){
		// The icon alone shows the state: true gives button_on, false gives button_off.
		button.setImageResource(flag?R.drawable.button_on:R.drawable.button_off);
	}

	private void updateHistorySize(){
		// The size is divided by 1,048,576, e.g. 5,242,880 becomes 5.0 and shows as 5.0 Mb;
		// String.format uses the default locale, so the decimal mark may be a comma.
		float size= MediaInfoCache.INSTANCE.getSize(getActivity())/(1024f*1024f);
		historySize.setText(String.format("%.1f Mb",size));
	}

	@OnClick(R.id.button_vibration)
	public void onVibration(){
		// The new value is written first and the icon then drawn from it, so icon and stored flag
		// stay matched without reading the preference back.
		boolean flag=!PreferenceManager.INSTANCE.getVibration();
		PreferenceManager.INSTANCE.setVibration(flag);
		updateButton(buttonVibration,flag);
	}

	@OnClick(R.id.button_auto_fullscreen)
	public void onAutoFullscreen(){
		boolean flag=!PreferenceManager.INSTANCE.getAutoFullscreen();
		PreferenceManager.INSTANCE.setAutoFullscreen(flag);
		updateButton(buttonAutoFullscreen,flag);
	}

	@OnClick(R.id.button_clear_history)
	public void onClearHistory() {
		// Both stores are emptied before the dialog opens; the size label keeps its old figure
		// until the dialog is closed.
		MediaInfoCache.INSTANCE.clear(getActivity());
		HistoryManager.INSTANCE.clear(getActivity());

		new AlertDialog.Builder(getActivity())
				.setMessage("The history has been cleared")
				.setPositiveButton("OK", (d,w)->{
					// The size is read again when the user confirms or cancels, and it then shows the
					// cleared cache.
					updateHistorySize();
				})
				.setOnCancelListener(d->updateHistorySize())
				.create().show();
	}

	@OnClick(R.id.button_terms_and_conditions)
	public void onTermsAndConditions(){
		OSManager.INSTANCE.openURL(getActivity(),"https://www.vendor.example/client-terms-of-use/");
	}


	@OnClick(R.id.button_open_source)
	public void onOpenSource(){
		pushMenuFragment(new MenuOpenSource());
	}

	@OnClick(R.id.button_privacy_policy)
	public void onPrivacyPolicy(){
		OSManager.INSTANCE.openURL(getActivity(),"https://www.vendor.example/client-privacy-policy/");
	}
}
