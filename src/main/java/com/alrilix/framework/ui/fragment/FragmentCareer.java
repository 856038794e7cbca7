/*
 * Lists the political career entries from the application's metadata in a ListView. onCreateView
 * inflates the layout and caches the list view. Each onStart runs a background task that fills
 * politicalCareerFeed, and its onPostExecute wraps that list in an adapter on the UI thread. The
 * feed field is shared between the worker step and the UI step, and AsyncTask orders them so the
 * write happens before the read.
 */
package com.alrilix.framework.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alrilix.framework.R;
import com.alrilix.framework.adapter.AdapterPoliticalCareer;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.MetaData;
import com.alrilix.framework.entity.PoliticalCareer;

import java.util.ArrayList;

public class FragmentCareer extends Fragment {

	private View container = null;

	/**
	 * Filled by doInBackground and handed to the adapter in onPostExecute; it is never null once a
	 * fetch has finished.
	 */
	private ArrayList<PoliticalCareer> politicalCareerFeed = null;
	private AdapterPoliticalCareer adapterPoliticalCareer = null;
	
	private ListView listCareer;

	public FragmentCareer() {
	}

	public static FragmentCareer newInstance() {
		FragmentCareer fragment = new FragmentCareer();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup groupContainer,
			Bundle savedInstanceState) {

		container = inflater.inflate(R.layout.fragment_news, groupContainer,
				false);

		// Cached here because onPostExecute sets a new adapter on it after each fetch.
		listCareer = (ListView) container.findViewById(R.id.NEWS_list);

		return container;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Fetches on every start, so metadata stored since the last start is shown.
		fetchData();
	}

	private void fetchData() {
		AsyncTaskCareerFetcher fetcherCareer = new AsyncTaskCareerFetcher();
		fetcherCareer.execute();
	}

	public class AsyncTaskCareerFetcher extends AsyncTask<Object, Integer, Object> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			MetaData metaData = FrameworkApplication.getApplication().getMetadata();
			if (metaData != null) {
				// The field is not reset before a fetch, so if the metadata is null on a later
				// start, the entries from the previous fetch are shown again.
				politicalCareerFeed = metaData.getBiography().getPoliticalCareer();
			}

			// Covers both missing metadata and a biography with no career list, so the adapter
			// gets an empty list, which shows no rows, instead of null.
			if (politicalCareerFeed == null) {
				politicalCareerFeed = new ArrayList<PoliticalCareer>();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Each fetch gets a new adapter, so the list shows the latest career entries.
			adapterPoliticalCareer = new AdapterPoliticalCareer(getActivity(),
					politicalCareerFeed);
			listCareer.setAdapter(adapterPoliticalCareer);
		}
	}

}
