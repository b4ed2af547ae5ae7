/*
 * Builds a ProgressDialog, sets its message, indeterminate mode, cancelability and cancel
 * listener, and shows it. The dialog is returned so the caller can dismiss it later.
 */
package com.tormefen.kr.launcher.etc;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 로딩 다이얼로그
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	/**
	 * Shows a spinning progress dialog with the message and returns it.
	 */
	public static LoadingDialog showLoading(Context context, CharSequence message,
			boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
