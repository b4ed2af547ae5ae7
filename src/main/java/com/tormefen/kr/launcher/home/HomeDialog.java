/*
 * Shows a translucent dialog without a title bar for resetting the default home screen. Its two
 * buttons get listeners that hold this dialog and read its context field. Every key-up is
 * consumed, and only the back key also dismisses the dialog.
 */
package com.tormefen.kr.launcher.home;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.dialog.BaseDialog;

/**
 * 기본 홈 설정 초기화 다이얼로그
 */
public final class HomeDialog extends BaseDialog {

	private Button settingsButton;
	
	private Button resetButton;
	/**
	 * Both click listeners cast this field to LauncherSettingActivity, so the dialog must be
	 * created with that activity as its context.
	 */
	Context context;
	
	public HomeDialog(Context context, int theme) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context=context;
	}
	
	@Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        setupLayout(R.layout.home_dialog, false);
        
        this.settingsButton = (Button)findViewById(R.id.home_sub_btn);
        this.settingsButton.setOnClickListener(new SettingsClickListener(this));
        
        this.resetButton = (Button)findViewById(R.id.home_reset_btn);
        this.resetButton.setOnClickListener(new ResetClickListener(this));        
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.dismiss(); 
		}
		return true;
	}
}
