/*
 * Static helpers that hand work to other apps through intents (browser, dialer, mail, SMS and
 * sharing). It also holds a connectivity check, a push notification builder and a thumbnail
 * decoder. joinLines builds the text for mail and sharing.
 */
package com.alrilix.framework.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.alrilix.framework.R;

import java.io.InputStream;

public class Utility {

	private static final String NOTIFICATION_CHANNEL = "push";
	private static final int THUMBNAIL_SIZE = 140;

	public static boolean hasInternetAccess(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when the active network reports itself connected; this does not show that the
		// server is reachable.
		return info != null && info.isConnected();
	}

	/**
	 * Posts a notification showing message; tapping it starts intent.
	 */
	public static void generateNotification(Context context, String message, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists changes nothing, so repeating this on each
			// call keeps a single channel.
			manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
					context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras become
		// those of the latest intent. FLAG_IMMUTABLE is required from Android 12.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL)
				.setSmallIcon(R.drawable.menu_icon).setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).setContentIntent(pendingIntent).setAutoCancel(true);
		// The id is 0 each time, so a new notification replaces the one still shown.
		manager.notify(0, builder.build());
	}

	public static void openBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Opens the dialer with the number, so no call starts without the user.
	 */
	public static void makeCall(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * The body is the message followed by the postal address and the phone; empty parts are left
	 * out.
	 */
	public static void sendRawEmail(Context context, String subject, String body, String address, String phone, String to) {
		// SENDTO with a mailto URI limits the choice to mail apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, joinLines(body, address, phone));
		context.startActivity(intent);
	}

	/**
	 * Sends to the app's contact address.
	 */
	public static void sendEmail(Context context, String title, String body, String address, String phone) {
		sendRawEmail(context, title, body, address, phone, context.getString(R.string.contact_email));
	}

	/**
	 * Sends the index of the chosen title and the message to the app's SMS number.
	 */
	public static void sendSms(Context context, String titleIndex, String message) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + context.getString(R.string.contact_sms_number)));
		// The body is the index, a space, then the message; for titleIndex "2" and message "Hi" it
		// is "2 Hi".
		intent.putExtra("sms_body", titleIndex + " " + message);
		context.startActivity(intent);
	}

	public static void shareImage(Context context, Uri image, String phone, String detail) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, image);
		// The text is the detail, then the phone on its own line.
		intent.putExtra(Intent.EXTRA_TEXT, joinLines(detail, phone));
		// Gives the receiving app read access to a content URI image.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/**
	 * Decodes the image scaled down by a power of two, to about THUMBNAIL_SIZE pixels.
	 */
	public static Bitmap decodeUri(Uri image, Context context) throws Exception {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(image);
		// The first pass reads only the size. That stream is used up, so a second one is opened
		// for the decode.
		BitmapFactory.decodeStream(in, null, bounds);
		in.close();
		int scale = 1;
		// Doubles scale while halving again still leaves both sides at least 140. A 1000×800 image
		// stops at 4 and decodes at 250×200.
		while (bounds.outWidth / scale / 2 >= THUMBNAIL_SIZE && bounds.outHeight / scale / 2 >= THUMBNAIL_SIZE)
			scale *= 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		in = context.getContentResolver().openInputStream(image);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	private static String joinLines(String... parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			// Null and empty parts are skipped, and a newline goes only between kept parts, so
			// ("a", null, "b") gives "a\nb".
			if (part != null && part.length() > 0)
				text.append(text.length() > 0 ? "\n" : "").append(part);
		}
		return text.toString();
	}
}
