package com.admob.android.ads;

/**
 * Stand-in for the ad service's manager: it only keeps the devices that are to get test ads.
 */
public final class AdManager {
	public static final String TEST_EMULATOR = "emulator";

	private static String[] testDevices = new String[0];

	public static void setTestDevices(String[] devices) {
		testDevices = devices;
	}
}
