/*
 * A card for one tip: every constructor inflates view_tip into this FrameLayout and binds its
 * title, text, image and logo button, and setTip then fills them from a Tip. The logo button opens
 * Constants.lpURL through OSManager when tapped.
 */
package com.bradefen.liveportrait.views.menu.tips;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradefen.liveportrait.Constants;
import com.bradefen.liveportrait.R;
import com.bradefen.liveportrait.control.OSManager;

public class TipView extends FrameLayout {

	@BindView(R.id.title) TextView textViewTitle;
	@BindView(R.id.text) TextView textViewText;
	@BindView(R.id.image) ImageView imageView;
	@BindView(R.id.button) ImageView buttonView;

	public TipView(Context context){
		super(context);
		init();
	}

	public TipView(Context context, AttributeSet attrs){
		super(context,attrs);
		init();
	}

	public TipView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		init();
	}

	@TargetApi(21)
	public TipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init(){
		// Passing this as parent attaches the inflated layout, so ButterKnife.bind(this) finds the
		// views under the TipView itself.
		inflate(getContext(), R.layout.view_tip,this);
		ButterKnife.bind(this);
		buttonView.setOnClickListener(v -> OSManager.INSTANCE.openURL(getContext(), Constants.lpURL));
	}

	public void setTip(Tip tip){
		textViewTitle.setText(tip.title);
		textViewText.setText(tip.text);
		// Only the tip_logo image goes to the clickable button, with the plain image hidden; any
		// other image, as in the first five tips of TipsAdapter, shows in imageView with the
		// button hidden.
		if (tip.imageResource==R.drawable.tip_logo){
			buttonView.setImageResource(tip.imageResource);
			buttonView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		}
		else{
			imageView.setImageResource(tip.imageResource);
			imageView.setVisibility(View.VISIBLE);
			buttonView.setVisibility(View.GONE);
		}
	}
}
