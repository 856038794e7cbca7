/*
 * Shows the biography text from the application's metadata, rendered as HTML in a single text
 * view. onCreateView inflates the layout and keeps its root in container. Each onStart then runs a
 * background task that reads the text, and the task's onPostExecute finds the text view under
 * container and fills it. The fragment lifecycle runs onCreateView before onStart, which this
 * relies on.
 */
package com.alrilix.framework.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.MetaData;

public class FragmentBiography extends Fragment {

	private View container = null;

	public FragmentBiography() {
	}

	/**
	 * Builds the fragment with an empty argument bundle; nothing is read back from it.
	 */
	public static FragmentBiography newInstance() {
		FragmentBiography fragment = new FragmentBiography();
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

		// attachToRoot is false because the framework adds the returned view itself; the root is
		// kept so onPostExecute can look up the text view.
		container = inflater.inflate(R.layout.fragment_biography, groupContainer,
				false);

		return container;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		fetchBioContent();
	}

	private void fetchBioContent() {
		AsyncTaskBioFetcher fetcherBio = new AsyncTaskBioFetcher();
		fetcherBio.execute();
	}

	public class AsyncTaskBioFetcher extends AsyncTask<Object, Integer, Object> {

		/**
		 * Written on the worker thread and read in onPostExecute, which AsyncTask runs only after
		 * doInBackground returns.
		 */
		String bio =null;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			MetaData metaData = FrameworkApplication.getApplication().getMetadata();
			if (metaData != null) {
				// Any exception from this lookup, such as a missing biography object, leaves bio
				// null, so the text view keeps its current content.
				try {
					bio = metaData.getBiography().getLife();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if(bio!=null){
				TextView bioContect =((TextView)container
						.findViewById(R.id.BIOGRAPHY_bio_content));
				
				// The text is parsed as HTML, so markup such as bold tags shows as styling rather
				// than as literal characters.
				bioContect.setText(Html.fromHtml(bio));
			}
		}
	}

}
