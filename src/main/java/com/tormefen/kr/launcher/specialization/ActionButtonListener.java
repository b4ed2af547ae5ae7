/*
 * Handles the three buttons of a ShareOptionsDialog by view id. They share text that joins title,
 * label and shareText with newlines, copy to the clipboard, or call the label as a phone number.
 * Any other id does nothing.
 */
package com.tormefen.kr.launcher.specialization;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tormefen.kr.launcher.R;

final class ActionButtonListener implements View.OnClickListener {
    private ShareOptionsDialog owner;

    ActionButtonListener(ShareOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.first_button_layout) {
            ShareOptionsDialog.sendShareIntent(owner, owner.title + "\n" + owner.label + "\n" + owner.shareText);
            return;
        } else if (id == R.id.second_button_layout) {
            ShareOptionsDialog.copyTextToClipboard(owner);
            return;
        } else if (id == R.id.third_button_layout) {
            // ACTION_CALL dials at once rather than opening the dialer, so it needs the CALL_PHONE
            // permission, and owner.label is used unchanged as the number.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + owner.label));
            owner.getContext().startActivity(callIntent);
            return;
        }
    }
}
