/*
 * Links a MenuHowToFragment to its layout: the constructor lets the base binding bind first, then
 * looks up the pager and indicator by id and stores them in the fragment, and unbind reverses
 * this.
 */
package com.bradefen.liveportrait.views.menu;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.bradefen.liveportrait.R;

import me.relex.circleindicator.CircleIndicator;

public class MenuHowToFragment_ViewBinding extends BaseMenuFragment_ViewBinding {
  private MenuHowToFragment target;

  @UiThread
  public MenuHowToFragment_ViewBinding(MenuHowToFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with an error naming the field if the layout lacks that id or holds
    // another view type there.
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'viewPagerIndicator'", CircleIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MenuHowToFragment target = this.target;
    // A second unbind fails here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerIndicator = null;
    target.viewPager = null;

    super.unbind();
  }
}
