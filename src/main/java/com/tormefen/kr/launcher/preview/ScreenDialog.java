/*
 * Confirmation dialog that PreviewScreens.removeScreen shows for a screen that is not empty.
 * setScreens must be called before show, since RemoveListener reaches confirmRemove through the
 * screens field; the OK button and Back only dismiss it and leave the screen in place.
 */
package com.tormefen.kr.launcher.preview;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.dialog.BaseDialog;

final public class ScreenDialog extends BaseDialog {
    PreviewScreens screens;

    public ScreenDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
    
    public final void setScreens(PreviewScreens screens) {
    	this.screens = screens;
    }
    
    @Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.alert_dialog_remove_screen, false);
		((Button) findViewById(R.id.button_ok)).setOnClickListener(new DismissListener(this));
		((Button) findViewById(R.id.button_remove)).setOnClickListener(new RemoveListener(this));
	}
	
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		// Every key-up event is reported as handled, not just Back.
		return true;
	}
}
