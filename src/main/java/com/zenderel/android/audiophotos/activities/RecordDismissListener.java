package com.zenderel.android.audiophotos.activities;

import android.content.DialogInterface;

/**
 * Dialog button listener for Record that does nothing
 *
 */
final class RecordDismissListener implements DialogInterface.OnClickListener {
	final Record record;

	RecordDismissListener(Record record) {
		this.record = record;
	}

	/**
	 * The dialog closes on its own, so the click needs no further handling.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// do nothing here
	}
}
