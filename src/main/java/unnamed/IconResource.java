/*
 * Exposes the R.drawable.icon resource id as a public constant.
 */
package unnamed;

import com.zenderel.android.audiophotosfree.R;

public final class IconResource {
	public static final int ICON_ID = R.drawable.icon;
}
