/*
 * Base dialog that dims the window behind it by an amount read from resources, then sets its
 * cancelability and content layout in one call.
 */
package com.tormefen.kr.launcher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.WindowManager;

import com.tormefen.kr.launcher.R;

public class BaseDialog extends Dialog {
	private Context context;

	public BaseDialog(Context context, int theme) {
		super(context, theme);

		this.context = context;
	}

	protected final void setupLayout(int layout, boolean cancelable) {
		TypedValue value = new TypedValue();

		// Reads the dimen resource as a raw float, following references, so the dim amount can be
		// a fraction such as 0.5.
		context.getResources().getValue(R.dimen.dialog_dim_amount, value, true);

		float dimAmount = value.getFloat();

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = dimAmount;

		// Replaces the window attributes with fresh parameters that set only the dim flag and
		// amount.
		getWindow().setAttributes(params);
		setCancelable(cancelable);

		setContentView(layout);
	}
}
