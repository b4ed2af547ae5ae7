/*
 * Fills a RadioGroup with count inflated page indicator buttons as soon as it is constructed,
 * checks the first one, and lets callers move the check by index.
 */
package com.tormefen.kr.launcher.menu.decoration;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tormefen.kr.launcher.R;

public final class RadioButtonBuilder {
	private Context context;
	private RadioGroup group;
	private RadioButton[] buttons;
	private int count = 0;
	
	public RadioButtonBuilder(Context context, RadioGroup group, int count) {
		this.context = context;
		this.group = group;    
		this.count = count;
		
		buildButtons();
	}  
	
	/**
	 * Clears the group first, so a rebuild never leaves old buttons behind.
	 */
	private void buildButtons() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		group.removeAllViews();
		
		buttons = new RadioButton[count];
		for(int i=0; i<count; i++) {
			// radio button layout
			buttons[i] = (RadioButton)inflater.inflate(R.layout.page_indicator_radio, null);
			
			group.addView(buttons[i]);
		}
		
		// Skipped when count is 0. The cast requires the group's layout params to be LinearLayout
		// params.
		if(group != null && group.getChildAt(0) != null) {
			group.check(group.getChildAt(0).getId());
			((LinearLayout.LayoutParams)group.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
		}
	}
	
	/**
	 * index must be between 0 and count-1; otherwise getChildAt returns null and getId throws.
	 */
	public final void checkButton(int index) {
		group.check(group.getChildAt(index).getId());
	}
}
