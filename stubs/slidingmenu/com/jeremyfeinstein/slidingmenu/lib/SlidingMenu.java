/*
 * Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (not
 * served by any registry). Own code written from the app's calls: the left menu and the secondary
 * (right) menu lie over the content and are shown or hidden by visibility; there is no sliding.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int LEFT_RIGHT = 2;

	private final FrameLayout content;
	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.LEFT));
		addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		menu.setVisibility(View.GONE);
		secondaryMenu.setVisibility(View.GONE);
	}

	/** The activity's content view; it replaces the one before. */
	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	/** The left menu; it replaces the one before. */
	public void setMenu(int res) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, menu);
	}

	/** The right menu; it replaces the one before. */
	public void setSecondaryMenu(int res) {
		secondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(res, secondaryMenu);
	}

	public void showMenu() {
		secondaryMenu.setVisibility(View.GONE);
		menu.setVisibility(View.VISIBLE);
	}

	public void showSecondaryMenu() {
		menu.setVisibility(View.GONE);
		secondaryMenu.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		menu.setVisibility(View.GONE);
		secondaryMenu.setVisibility(View.GONE);
	}

	/** Hides a shown menu, else shows the left one. */
	public void toggle() {
		if (menu.getVisibility() == View.VISIBLE || secondaryMenu.getVisibility() == View.VISIBLE) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** The strip of content a shown menu leaves free. */
	public void setBehindOffsetRes(int res) {
		int offset = getResources().getDimensionPixelSize(res);
		((LayoutParams) menu.getLayoutParams()).rightMargin = offset;
		((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = offset;
		requestLayout();
	}

	// Accepted; the stand-in draws no shadow, no fade and does not slide by touch.
	public void setShadowWidthRes(int res) {
	}

	public void setShadowDrawable(int res) {
	}

	public void setSecondaryShadowDrawable(int res) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setTouchModeAbove(int mode) {
	}

	// Both menus are always available.
	public void setMode(int mode) {
	}

	/** A touch on the content strip beside a shown menu closes the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View shown = menu.getVisibility() == View.VISIBLE ? menu
				: secondaryMenu.getVisibility() == View.VISIBLE ? secondaryMenu : null;
		if (shown != null && ev.getAction() == MotionEvent.ACTION_DOWN
				&& (ev.getX() < shown.getLeft() || ev.getX() >= shown.getRight())) {
			showContent();
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
