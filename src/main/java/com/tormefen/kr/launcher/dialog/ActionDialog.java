package com.tormefen.kr.launcher.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;

/**
 * A dialog with a title area, a content container and up to three buttons. Each setter makes its
 * own view visible, and every button setter also shows the button bar.
 */
public class ActionDialog extends BaseDialog {
	/**
	 * These fields are package-visible so that MessagePopup can read resources and add views to
	 * the container.
	 */
	final Resources resources;
	private Context context2;

	private RelativeLayout contentLayout;
	private TextView titleView;
	final LinearLayout contentContainer;
	private LinearLayout buttonBar;
	private Button leftButton;
	private Button middleButton;
	private Button rightButton;

	public ActionDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.context2 = context;
		this.resources = this.context2.getResources();

		// This must run before the findViewById calls, which look up views in the content it sets.
		// With cancelable false, the back key does not dismiss the dialog.
		setupLayout(R.layout.action_dialog, false);

		findViewById(R.id.action_dialog_root);
		contentLayout = (RelativeLayout) findViewById(R.id.action_dialog_layout);
		findViewById(R.id.action_dialog_title_layout);
		titleView = (TextView) findViewById(R.id.action_dialog_title);
		contentContainer = (LinearLayout) findViewById(R.id.action_dialog_content_container);
		buttonBar = (LinearLayout) findViewById(R.id.action_dialog_button_bar);
		leftButton = (Button) findViewById(R.id.action_dialog_button1);

		middleButton = (Button) findViewById(R.id.action_dialog_button2);

		rightButton = (Button) findViewById(R.id.action_dialog_button3);

	}

	/**
	 * The label is looked up from the string resource id.
	 */
	public final void setLeftButton(int s, final View.OnClickListener v) {
		String st = resources.getString(s);
		leftButton.setText(st);
		leftButton.setOnClickListener(v);
		leftButton.setVisibility(Button.VISIBLE);
		buttonBar.setVisibility(LinearLayout.VISIBLE);

	}

	public final void setMiddleButton(int s, final View.OnClickListener v) {
		String st = resources.getString(s);
		middleButton.setText(st);
		middleButton.setOnClickListener(v);
		middleButton.setVisibility(Button.VISIBLE);
		buttonBar.setVisibility(LinearLayout.VISIBLE);

	}

	/**
	 * The title is looked up from the string resource id. Showing it also shows the content layout.
	 */
	public final void showTitle(int mgt) {

		String tt = resources.getString(mgt);
		titleView.setText(tt);
		titleView.setVisibility(TextView.VISIBLE);
		contentLayout.setVisibility(RelativeLayout.VISIBLE);

	}

	public final void setRightButton(int s, final View.OnClickListener v) {
		String st = resources.getString(s);
		rightButton.setText(st);
		rightButton.setOnClickListener(v);
		rightButton.setVisibility(Button.VISIBLE);
		buttonBar.setVisibility(LinearLayout.VISIBLE);

	}

}
