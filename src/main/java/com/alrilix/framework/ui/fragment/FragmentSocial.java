/*
 * Two buttons open the app's Facebook and Twitter pages. Each uses the page id from the
 * application's metadata when it is set and not blank, and otherwise a string resource. Each
 * opener tries the native app's URI first, falls back to a web URL built from that id, and then
 * records a tracking event.
 */
package com.alrilix.framework.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.MetaData;
import com.alrilix.framework.ui.RootActivity;

public class FragmentSocial extends Fragment  {

	private View container = null;

	public static FragmentSocial newInstance(){
		FragmentSocial f = new FragmentSocial();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup groupContainer,
			Bundle savedInstanceState) {
		container=inflater.inflate(R.layout.fragment_socoal,groupContainer, false);

		container.findViewById(R.id.frag_social_tv_facebook).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page id is looked up twice, once for the app URI and once to format the web
				// URL, and the metadata is read each time.
				openFacebookPage(getFacebookPageId(), getString(R.string.facebook_page_url,getFacebookPageId()));

			}
			
			
			private String getFacebookPageId(){
				MetaData metaData = FrameworkApplication.getApplication().getMetadata();
				// A null metadata object, a null page, or a blank one such as "  ", which trims to
				// "", all fall back to the resource id.
				if(null == metaData || null == metaData.getFacebookPage() || metaData.getFacebookPage().trim().equals(""))
					return getString(R.string.facebook_page_id);
				else
					return metaData.getFacebookPage();
			}
		});
		
		
		container.findViewById(R.id.frag_social_tv_twitter).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openTwitterPage(getTwitterPageId(), getString(R.string.twitter_url, getTwitterPageId()));

			}
			
			
			private String getTwitterPageId(){
				MetaData metaData = FrameworkApplication.getApplication().getMetadata();
				// Same rule as for Facebook: missing or blank metadata falls back to the resource
				// id.
				if(null == metaData || null == metaData.getTwitterPage() || metaData.getTwitterPage().trim().equals(""))
					return getString(R.string.twitter_page_id);
				else
					return metaData.getTwitterPage();
			}
		});
		
		
		
		return container;
	}	
	
	
	/**
	 * The tracking event is recorded after either the app path or the web path.
	 */
	private void openFacebookPage(String pageId, String pageUrl){
		try {
			// startActivity throws when no installed app handles the fb scheme, and the catch then
			// opens the web page instead.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + pageId)));
	    } catch (Exception e) {
	    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
	    }
		
		((RootActivity) getActivity()).
		 setEventTracker(R.string.GA_EventCategory_Social, R.string.GA_EventAction_Facebook, R.string.GA_EventLable_Blank);

	}
	
	private void openTwitterPage(String pageId, String pageUrl){
		try {
			// The Twitter app is addressed by screen name; if nothing handles this scheme, the web
			// URL is opened.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + pageId)));
	    } catch (Exception e) {
	    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl)));
	    }
		
		((RootActivity) getActivity()).
		 setEventTracker(R.string.GA_EventCategory_Social, R.string.GA_EventAction_Twitter, R.string.GA_EventLable_Blank);
	}

}
