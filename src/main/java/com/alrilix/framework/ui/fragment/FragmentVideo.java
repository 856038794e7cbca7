/*
 * newInstance stores the channel choice in the arguments, which survive fragment recreation.
 * onCreateView builds a WebView for the chosen channel page, and refreshVideos reloads it.
 */
package com.alrilix.framework.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrilix.framework.R;

/**
 * Shows a video channel's page: the app's own channel, or the second channel.
 */
public class FragmentVideo extends Fragment {

	private static final String ARG_OWN_CHANNEL = "ARG_OWN_CHANNEL";
	private WebView webView;

	public static FragmentVideo newInstance(boolean ownChannel) {
		FragmentVideo f = new FragmentVideo();
		Bundle b = new Bundle();
		b.putBoolean(ARG_OWN_CHANNEL, ownChannel);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup groupContainer, Bundle savedInstanceState) {
		// A fresh WebView is made each time the view is created, so page state is not kept when
		// the view is rebuilt.
		webView = new WebView(getActivity());
		// Links stay inside the tab instead of opening the browser.
		webView.setWebViewClient(new WebViewClient());
		// true loads video_channel_url; false loads video_channel_url_second.
		webView.loadUrl(getString(getArguments().getBoolean(ARG_OWN_CHANNEL) ? R.string.video_channel_url
				: R.string.video_channel_url_second));
		return webView;
	}

	public void refreshVideos() {
		// Call only after onCreateView, since webView is set there.
		webView.reload();
	}
}
