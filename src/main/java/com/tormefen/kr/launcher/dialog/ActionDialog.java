/*
 * Builds a three-button dialog from the action_dialog layout on a translucent, title-less theme,
 * and offers setters for its title and buttons. The constructor inflates the layout through
 * BaseDialog.setupLayout as non-cancelable, then keeps references to the title, the content
 * container, the button bar and the three buttons. Each button setter looks up a string resource,
 * attaches the click listener and makes both that button and the shared button bar visible. As a
 * result, the bar appears as soon as any one button is set. Subclasses in this package, such as
 * MessagePopup, add their own views to contentContainer.
 */
package com.tormefen.kr.launcher.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;

public class ActionDialog extends BaseDialog {
	/**
	 * Resources of the constructor's context, used to turn string ids into text for the title and
	 * buttons.
	 */
	final Resources resources;
	private Context context;

	private RelativeLayout contentLayout;
	private TextView titleView;
	final LinearLayout contentContainer;
	private LinearLayout buttonBar;
	private Button leftButton;
	private Button middleButton;
	private Button rightButton;

	public ActionDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);

		this.context = context;
		this.resources = this.context.getResources();

		// Must run before the lookups below, because findViewById finds these views only after
		// setContentView has inflated the layout.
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

	public final void setLeftButton(int textId, final View.OnClickListener listener) {
		leftButton.setText(resources.getString(textId));
		leftButton.setOnClickListener(listener);
		leftButton.setVisibility(Button.VISIBLE);
		buttonBar.setVisibility(LinearLayout.VISIBLE);

	}

	public final void setMiddleButton(int textId, final View.OnClickListener listener) {
		middleButton.setText(resources.getString(textId));
		middleButton.setOnClickListener(listener);
		middleButton.setVisibility(Button.VISIBLE);
		buttonBar.setVisibility(LinearLayout.VISIBLE);

	}

	/**
	 * The title is looked up from the string resource id. Showing it also shows the content layout.
	 */
	public final void showTitle(int titleId) {

		titleView.setText(resources.getString(titleId));
		titleView.setVisibility(TextView.VISIBLE);
		contentLayout.setVisibility(RelativeLayout.VISIBLE);

	}

	public final void setRightButton(int textId, final View.OnClickListener listener) {
		rightButton.setText(resources.getString(textId));
		rightButton.setOnClickListener(listener);
		rightButton.setVisibility(Button.VISIBLE);
		buttonBar.setVisibility(LinearLayout.VISIBLE);

	}

}
