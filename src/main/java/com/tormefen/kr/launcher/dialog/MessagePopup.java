package com.tormefen.kr.launcher.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormefen.kr.launcher.R;

/**
 * A dialog that shows a message text and an optional detail line inside the
 * content area of an {@link ActionDialog}.
 */
public final class MessagePopup extends ActionDialog {
	private final TextView messageView;
	private final TextView detailView;
	private boolean htmlEnabled = false;

	/**
	 * Creates a new popup dialog with an empty message.
	 * 
	 * @param context
	 *            the 'this' reference of the calling Activity
	 */
	public MessagePopup(Context context) {
		super(context);

		View view = View.inflate(context, R.layout.dialog_message, null);

		Rect rect = new Rect();
		// The visible display frame decides orientation. A frame wider than it is tall counts as
		// landscape.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		int width = rect.width();
		int height = rect.height();

		// Only in landscape, limit the width
		if (width > height) {
			// Example: a 1280-pixel-wide frame gives a 768-pixel dialog width. The height still
			// wraps the content.
			int newWidth = (int) (width * 0.6F);
			getWindow().setLayout(newWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		messageView = (TextView) view
				.findViewById(R.id.smartmgt_dialog_message);
		view.findViewById(R.id.smartmgt_dialog_progress);
		detailView = (TextView) view
				.findViewById(R.id.smartmgt_dialog_show_detail);

		// contentContainer was assigned by the ActionDialog constructor, which has already run by
		// this point.
		contentContainer.addView(view);
	}

	/**
	 * Sets the popup's message text from a string resource.
	 */
	public final void setMessage(int resId) {
		setMessage(resources.getText(resId));
	}

	/**
	 * Sets the popup's message text, parsed as HTML once HTML is enabled.
	 */
	public final void setMessage(CharSequence seq) {
		if (htmlEnabled == false) {
			messageView.setText(seq);
		} else {
			// With HTML enabled, any CharSequence, such as a Spanned, is parsed from its characters.
			messageView.setText(Html.fromHtml(seq.toString()));
		}
	}

	/**
	 * Enables or disables HTML parsing of later messages.
	 */
	public final void enableHtml(boolean enabled) {
		htmlEnabled = enabled;
	}

	/**
	 * The detail line always shows the same fixed resource text.
	 */
	public final void showDetail(final int msg) {
		CharSequence seq = resources.getText(R.string.smartmgt_dialog_hyphen);

		detailView.setText(seq);
		detailView.setVisibility(TextView.VISIBLE);

	}
}
