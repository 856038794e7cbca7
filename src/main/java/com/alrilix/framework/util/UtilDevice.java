/*
 * Produces device identifiers and exposes the first com.google account name. getDeviceId builds a
 * UUID once from the Android id, the telephony device id and that account name. It stores the UUID
 * in a file in the app's files directory, then returns the file's contents and caches them in a
 * static field. The nested class returns the older, unhashed form of the id.
 */
package com.alrilix.framework.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class UtilDevice {

	public static final String FIXED_ANDROID_ID = "9774d56d682e549c";

	/**
	 * Process-wide cache of the id, guarded by the synchronized getDeviceId; it stays null until a
	 * call succeeds.
	 */
	private static String sID = null;
	private static final String INSTALLATION = "CONSTANT_INSTALLATION_APP_GENERATED_ID";
	/**
	 * Shared by every method here and reassigned before each use.
	 */
	private static TelephonyManager mTelephonyManager = null;

	public synchronized static String getDeviceId(Context context) {
		if (sID == null) {
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				// Once the file exists its contents win, so a changed Android id or account never
				// alters the id for this install.
				if (!installation.exists()) {

					// Each String hash is a 32-bit int sign-extended to a long, so a negative hash
					// fills the upper 32 bits of that UUID half with ones.
					UUID deviceUuid = new UUID(getAndroidId(context)
							.hashCode(), getDeviceIdWithAccount(context)
							.hashCode());
					sID = deviceUuid.toString();
					writeInstallationFile(installation, sID);
				}

				sID = readInstallationFile(installation);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sID;
	}

	public static String getDeviceSecondaryEmail(Context context) { 
		AccountManager am = AccountManager.get(context); 
		Account[] accounts = am.getAccountsByType("com.google"); 

		if (accounts != null && accounts.length > 0 && accounts[0] != null && accounts[0].name != null) {
			return accounts[0].name;
		} else {
			return null;
		}
	}

	private static String readInstallationFile(File installation)
			throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		byte[] bytes;
		try {
			// The file length is cast to int and read in one buffer; the stored id is a
			// 36-character UUID string.
			bytes = new byte[(int) f.length()];
			f.readFully(bytes);
		} finally {
			f.close();
		}
		return new String(bytes);
	}

	private static void writeInstallationFile(File installation, String id)
			throws IOException {

		FileOutputStream out = new FileOutputStream(installation);
		try {
			out.write(id.getBytes());
		} finally {
			out.close();
		}
	}

	private static String getAndroidId(Context context) {

		mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		String androidId = Settings.Secure.getString(
				context.getContentResolver(),  Settings.Secure.ANDROID_ID);

		// A missing Android id, or one equal to FIXED_ANDROID_ID, is not used; IMEI plus account takes
		// its place.
		// The package name is appended in both cases.
		if ( androidId == null || androidId.equalsIgnoreCase(FIXED_ANDROID_ID)  ) {

			// In this branch both UUID halves hash nearly the same text: the account string with
			// and without the package name.
			return getDeviceIdWithAccount(context) + context.getPackageName();
		}	else {

			return androidId + context.getPackageName();
		} 		  
	}

	private static String getDeviceIdWithAccount(Context context) { 
		mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		final String deviceIMEI = mTelephonyManager.getDeviceId();

		return getAccount(context, deviceIMEI);
	} 

	private static String getAccount(Context context, String deviceIMEI) { 
		AccountManager am = AccountManager.get(context); 
		Account[] accounts = am.getAccountsByType("com.google"); 

		if (accounts != null && accounts.length > 0 && accounts[0] != null && accounts[0].name != null) {
			return deviceIMEI + accounts[0].name;
		} else {
			return  deviceIMEI;
		}
	}  



	/**
	 * Legacy device id: the Android id, or the IMEI when the Android id
	 * is the known fixed value.
	 */
	public static class OlderAppDeviceId {

		private static String mDeviceIMEI = ""; 
		private static String mAndroidId = "";


		/**
		 * The Android id is cached in a static field and fetched again only while it is null or
		 * empty.
		 */
		public static String getDeviceId(Context context) {
			if ( mAndroidId == null || mAndroidId.length() == 0 ) { 
				final ContentResolver cr = context.getContentResolver(); 
				mAndroidId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
			}

			// This is the same FIXED_ANDROID_ID check as in getAndroidId, but it returns the bare
			// Android id or IMEI, without the package name.
			if ( mAndroidId == null || mAndroidId.equalsIgnoreCase(FIXED_ANDROID_ID) ) {
				return getOlderDeviceId(context);
			}	else {
				return mAndroidId;  
			}	 
		}

		public static String getOlderDeviceId(Context context) { 
			if ( mDeviceIMEI == null || mDeviceIMEI.length() == 0 ) { 
				mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
				mDeviceIMEI = mTelephonyManager.getDeviceId();
			}

			return mDeviceIMEI; 
		} 
	}
}
