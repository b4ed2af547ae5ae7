/*
 * A full-screen translucent dialog that shows one item and offers actions on it. setContent must
 * be called before the dialog is first shown, because onCreate copies the title, label, text and
 * icon into the views only once; later setContent calls do not refresh them. Each of the three
 * button rows gets its own ActionButtonListener bound to this dialog. The static helpers send the
 * stored text to a share chooser or copy it to the clipboard.
 */
package com.tormefen.kr.launcher.specialization;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormefen.kr.launcher.R;
import com.tormefen.kr.launcher.dialog.BaseDialog;

/**
 * 공유 옵션 다이얼로그
 * 
 * 
 */
public final class ShareOptionsDialog extends BaseDialog {

	private LinearLayout firstLayout;
	private LinearLayout secondLayout;
	private LinearLayout thirdLayout;

	private ImageView iconView;
	private TextView titleView;
	private TextView labelView;
	private TextView detailView;

	/**
	 * Index into the map viewer's markerIcons array; it must lie within that array's bounds.
	 */
	private int iconIndex;
	String title;
	String shareText;
	String label;

	public ShareOptionsDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	/**
	 * onClick Listener생성
	 * 
	 * @return 리스너
	 */
	private View.OnClickListener createClickListener() {
		return new ActionButtonListener(this);
	}

	/**
	 * 텍스트를 공유 앱으로 보낸다.
	 * 
	 * @param dialog
	 *            다이얼로그
	 * @param text
	 *            공유할 텍스트
	 */
	static void sendShareIntent(ShareOptionsDialog dialog, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Wrapping the intent in a chooser makes the system ask each time which app should receive
		// the text, under the given title.
		dialog.getContext().startActivity(
				Intent.createChooser(intent,
						dialog.getContext().getString(R.string.share_chooser_title)));
	}

	/**
	 * 공유 텍스트를 클립보드에 복사한다.
	 * 
	 * @param dialog
	 *            다이얼로그
	 */
	static void copyTextToClipboard(ShareOptionsDialog dialog) {
		((ClipboardManager) dialog.getContext().getSystemService(
				Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData
				.newPlainText("text", dialog.shareText));
		// The copied value is the dialog's stored shareText set through setContent, not a
		// parameter; the short toast confirms the copy.
		Toast.makeText(dialog.getContext(),
				dialog.getContext().getResources().getString(R.string.address_copied),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 다이얼로그 내용을 설정한다.
	 * 
	 * @param title
	 *            타이틀
	 * @param text
	 *            텍스트
	 * @param label
	 *            레이블
	 * @param iconIndex
	 *            아이콘 인덱스
	 */
	public final void setContent(String title, String text, String label,
			int iconIndex) {
		this.title = title;
		this.shareText = text;
		this.label = label;
		this.iconIndex = iconIndex;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setupLayout(R.layout.dialog_share_pin_options, false);

		titleView = (TextView) findViewById(R.id.title);
		labelView = (TextView) findViewById(R.id.label);
		detailView = (TextView) findViewById(R.id.detail);
		iconView = (ImageView) findViewById(R.id.icon);

		firstLayout = (LinearLayout) findViewById(R.id.first_button_layout);
		secondLayout = (LinearLayout) findViewById(R.id.second_button_layout);
		thirdLayout = (LinearLayout) findViewById(R.id.third_button_layout);

		titleView.setText(title);
		labelView.setText(label);
		detailView.setText(shareText);
		// An iconIndex outside markerIcons throws ArrayIndexOutOfBoundsException here, and the
		// dialog fails to build.
		iconView.setImageResource(KiaGoogleMapViewerActivity.markerIcons[iconIndex]);

		// Each row gets a new listener instance from createClickListener.
		firstLayout.setOnClickListener(createClickListener());
		secondLayout.setOnClickListener(createClickListener());
		thirdLayout.setOnClickListener(createClickListener());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onKeyUp(int, android.view.KeyEvent)
	 */
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}

		// Returning true for every key reports all key-up events as handled, so Back is the only
		// key with an effect, and that effect is to close the dialog.
		return true;
	}

}
