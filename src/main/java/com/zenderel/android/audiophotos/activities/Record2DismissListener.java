package com.zenderel.android.audiophotos.activities;

import android.content.DialogInterface;

/**
 * Dialog button listener for Record2 that does nothing
 *
 */
final class Record2DismissListener implements DialogInterface.OnClickListener {
	final Record2 record2;

	Record2DismissListener(Record2 record2) {
		this.record2 = record2;
	}

	/**
	 * The button just closes the dialog; nothing else happens.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// do nothing here
	}
}
