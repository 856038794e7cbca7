/*
 * Shows a paged list of business news feeds, first from a local cache and then page by page from a
 * server. Each load runs an AsyncTask that shows a progress dialog and checks connectivity on the
 * UI thread, reads the cache in the background only for page 0, then queues a server request for
 * the next page. The feed list, the temporary cached list and the page counter all live on the
 * host NewsActivity and are shared by every task. A page-0 reply replaces the list and any later
 * reply is appended, and both advance the counter. Tapping a row opens the detail screen and
 * records a tracking event.
 */
package com.alrilix.framework.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrilix.framework.R;
import com.alrilix.framework.adapter.AdapterNews;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.BusinessFeed;
import com.alrilix.framework.io.request.RequestBusinessFeeds;
import com.alrilix.framework.ui.NewsActivity;
import com.alrilix.framework.ui.NewsDetailActivity;
import com.alrilix.framework.ui.RootActivity;
import com.alrilix.framework.util.UtilEntityCaching;
import com.alrilix.framework.util.Utility;

import java.util.ArrayList;

public class FragmentNewsFeed extends Fragment  {

	private View container = null;
	private ListView listNews;
	private View footerListView =null;
	private AdapterNews adapterNews=null;
	/**
	 * Lets the cached list reach the screen at most once per fragment instance; later page-0 loads
	 * skip the cache display and wait for the server.
	 */
	private boolean isFirstShot=true ;
	/**
	 * Set in onAttach and used by the tasks for the progress dialog and the shared feed state.
	 */
	private NewsActivity activity =null;
	 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if any activity other than NewsActivity hosts this
		// fragment.
		this.activity = (NewsActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup groupContainer, Bundle savedInstanceState) {
		container = inflater.inflate(R.layout.fragment_news, groupContainer,
				false);
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		listNews = (ListView) container.findViewById(R.id.NEWS_list);
		listNews.setOnItemClickListener(onItenClick);
		setFooterToList(li);
		// The page counter is not reset here, so this load starts from whatever page the host
		// activity already holds; refreshNews is what resets it.
		fetchNews();

		return container;
	}

	
	
	/**
	 * Adds the load-more footer to the list; a click on it fetches the next page
	 */
	private void setFooterToList(LayoutInflater li) {

		footerListView = li.inflate(R.layout.adapter_footer_loadmore, null,false);
		footerListView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fetchNews();

			}
		});
		// The footer is not selectable, and it is added before any adapter is set, which older
		// Android versions require for footer views.
		listNews.addFooterView(footerListView, null, false);
	}

	 

	/**
	 * Each call starts a new task, and the page it loads depends on activity.currentNewsPage at
	 * the time the request is built.
	 */
	private void fetchNews() {

		AsyncTaskNewsFetcher fetcherNews = new AsyncTaskNewsFetcher();
		fetcherNews.execute();

	}
	
	 

	private AdapterView.OnItemClickListener onItenClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The parent's adapter is the list's footer-aware wrapper, so the position maps
			// directly to a feed row.
			BusinessFeed feed=(BusinessFeed) parent.getAdapter().getItem(position) ;
			Intent intent = new Intent(activity,NewsDetailActivity.class);
			intent.putExtra(getString(R.string.Extra_BusinessFeed), feed);
			startActivity(intent);
			
			((RootActivity) getActivity()).
			 setEventTracker(R.string.GA_EventCategory_News,
					 R.string.GA_EventAction_NewsDetail,R.string.GA_EventLable_Blank);
			
		}
	};
	
	/**
	 * Resetting to 0 makes the task reread the cache and makes the server reply replace the list
	 * instead of appending to it.
	 */
	public void refreshNews() {
		activity.currentNewsPage=0 ;
		AsyncTaskNewsFetcher fetcherNews = new AsyncTaskNewsFetcher();
		fetcherNews.execute();
	}

	/**
	 * API call to fetch the news
	 * 
	 */
	public class AsyncTaskNewsFetcher extends
			AsyncTask<Object, Integer, Object> {

		/**
		 * Read on the UI thread before the background step and used later in onPostExecute to
		 * decide whether to call the server.
		 */
		boolean hasInternetConnection;
		

		@Override
		protected void onPreExecute() {
			// Dismissed by the first cached load, the server response or the server error, or at once
			// when there is no connection.
			activity.showProgressDialog(getString(R.string.Text_Loading));
			hasInternetConnection = Utility
					.hasInternetAccess(activity);
					
		}

		@Override
		protected Object doInBackground(Object... params) {
 	 
			// Only the first page reads the cache; later pages go straight to the server.
			if(activity.currentNewsPage==0)
					activity.newsFeedTempHolder=UtilEntityCaching.processBusinessFeeds(getActivity(),
							false, null);

			return null;

		}

		@Override
		protected void onPostExecute(Object result) {
								 
			// On a first run at page 0 with a cache, the cached feeds appear and the dialog
			// closes, then the server reply for page 1 replaces them.
			if (isFirstShot
					&& activity.newsFeedTempHolder != null && activity.currentNewsPage==0) {
								// Setup Adapter and set to list
				 	isFirstShot = false;
					activity.newsFeed = activity.newsFeedTempHolder;	
					adapterNews = new AdapterNews(getActivity(), activity.newsFeed);
					listNews.setAdapter(adapterNews);
					activity.dismissProgressDialog();
					

			} 
			// The server is called even after a cached list is shown, so fresh data replaces what
			// the cache gave.
			if(hasInternetConnection){
				fetchBusnessFromServer();
			} else {
				activity.dismissProgressDialog();
			}
				
		}

		/**
		 * Async call to get the next page of business feeds
		 */
		private void fetchBusnessFromServer() {

			// Success listener
			Response.Listener<ArrayList<BusinessFeed>> onSuccess = new Response.Listener<ArrayList<BusinessFeed>>() {

				@Override
				public void onResponse(ArrayList<BusinessFeed> response) {

					// Example: at page 0 the request asks for page 1, its reply becomes the whole
					// list and the counter goes to 1; the next footer click asks for page 2 and
					// appends.
					if(activity.currentNewsPage==0 || activity.newsFeed==null){
						
						activity.newsFeed = response;
						adapterNews = new AdapterNews(getActivity(),
								activity.newsFeed);
						listNews.setAdapter(adapterNews);
					}else if (activity.newsFeed!=null) {//Scrolling asking for more news
						if(activity.newsFeed!=null){
							activity.newsFeed.addAll(response);
							adapterNews.notifyDataSetChanged(); 
						}else{ // Scrolling but freshly installed
							activity.newsFeed = new ArrayList<BusinessFeed> ();
							adapterNews = new AdapterNews(getActivity(),activity.newsFeed);
							listNews.setAdapter(adapterNews);
						}
						
						}
					 
					// Only a successful reply advances the counter, so after an error the same
					// page is requested again.
					activity.currentNewsPage++;
					activity.dismissProgressDialog();

				}
			};

			// Error listener
			Response.ErrorListener onError = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					activity.dismissProgressDialog();
					activity.getDialogHandler().showAlertDialog(
							null,
							error.getMessage(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
				}
			};
			// Server pages are counted from 1, while currentNewsPage counts the pages already
			// loaded.
			RequestBusinessFeeds<ArrayList<BusinessFeed>> request = new RequestBusinessFeeds<ArrayList<BusinessFeed>>(
					activity, onSuccess, onError, activity.currentNewsPage+1);
			// The application's one request queue carries every call.
			RequestQueue volleyRequestQueue = FrameworkApplication.getApplication().getRequestQueue();
			volleyRequestQueue.add(request);

		}
	}

}
