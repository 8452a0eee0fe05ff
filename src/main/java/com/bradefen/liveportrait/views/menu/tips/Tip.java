package com.bradefen.liveportrait.views.menu.tips;

/**
 * One how-to page: its title, text and image.
 */
public class Tip {
	public final String title;
	public final String text;
	public final int imageResource;

	public Tip(String title, String text, int imageResource){
		this.title=title;
		this.text=text;
		this.imageResource=imageResource;
	}
}
