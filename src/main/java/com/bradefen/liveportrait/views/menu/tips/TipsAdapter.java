/*
 * Feeds a ViewPager a fixed list of six tips, building a new TipView for each page when asked. The
 * view itself serves as the page key: instantiateItem adds and returns it, isViewFromObject
 * matches by identity, and destroyItem removes it from the container.
 */
package com.bradefen.liveportrait.views.menu.tips;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bradefen.liveportrait.R;

import java.util.Arrays;
import java.util.List;

public class TipsAdapter extends PagerAdapter {

	/**
	 * Arrays.asList gives a fixed-size list, so getCount is always 6 and valid positions run from
	 * 0 to 5.
	 */
	private final List<Tip> tips= Arrays.asList(

			new Tip("HAZ VIEW!","Las imágenes pueden estar identificadas con nuestro logo.",R.drawable.tip_enabled_pictures),
			new Tip("CENTRAR LA IMAGEN","asegúrese que toda la imagen este dentro del visor.",R.drawable.tip_frame_focus),
			new Tip("ENFOCAR LA IMAGEN","toque la pantalla y retroceda  para enfocar",R.drawable.tip_distance),
			new Tip("GIRA TU TELEFONO","asegúrese de que su teléfono esté orientado de la misma forma que la imagen",R.drawable.tip_orientation),
			new Tip("LIGHT UP THE PICTURE","Turn on the flashlight to increase image brightness",R.drawable.tip_torch),
			new Tip("VISIT OUR WEBSITE","Learn more about us on our website (click the logo)",R.drawable.tip_logo)
	);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TipView tipView=new TipView(container.getContext());
		tipView.setTip(tips.get(position));

		container.addView(tipView);

		return tipView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public int getCount() {
		return tips.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
}
