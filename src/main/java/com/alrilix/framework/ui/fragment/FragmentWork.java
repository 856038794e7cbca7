/*
 * Shows work items in a ListView with a load-more footer, taking its data from the host activity.
 * On every resume it waits one second and then asks the host, through IFragmentWork, to fetch the
 * list. The host answers by calling showWork, which builds the adapter on the first call and
 * refreshes it afterwards. The flag given to newInstance is read in onCreate and passed to the
 * adapter to choose whether completed work is shown.
 */
package com.alrilix.framework.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.alrilix.framework.R;
import com.alrilix.framework.adapter.AdapterWork;
import com.alrilix.framework.entity.Work;

import java.util.ArrayList;

public class FragmentWork extends Fragment {
	private View container = null;
	private static final String ARG_SHOW_COMPLETED_WORK = "ARG_SHOW_COMPLETED_WORK";
	private ListView listWork;
	private int currentPage;
	private AdapterWork adapterWork = null;
	private View footerListView = null;
	private boolean showCompletedWork;
	private IFragmentWork iFragmentWork = null;

	public static FragmentWork newInstance(boolean showCompletedWork) {
		FragmentWork f = new FragmentWork();
		Bundle b = new Bundle();
		b.putBoolean(ARG_SHOW_COMPLETED_WORK, showCompletedWork);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showCompletedWork = getArguments().getBoolean(ARG_SHOW_COMPLETED_WORK);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement IFragmentWork fails here at attach time with a
			// descriptive message, instead of later when the fetch runs.
			iFragmentWork = (IFragmentWork) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IFragmentWork");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup groupContainer, Bundle savedInstanceState) {
		// The news layout and its list id are reused for work items.
		container = inflater.inflate(R.layout.fragment_news, groupContainer, false);
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listWork = (ListView) container.findViewById(R.id.NEWS_list);
		setFooterToList(li);

		return container;
	}

	@Override
	public void onResume() {
		super.onResume();
		fetchWork();
	}

	private void setFooterToList(LayoutInflater li) {
		footerListView = li.inflate(R.layout.adapter_footer_loadmore, null, false);
		footerListView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), "Footer Clicked", Toast.LENGTH_SHORT).show();

			}
		});

		// The footer is added here, before showWork sets any adapter; older Android versions
		// require footers to be added before setAdapter. The false argument makes the footer row
		// unselectable.
		listWork.addFooterView(footerListView, null, false);
		listWork.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void fetchWork() {
		Handler han = new Handler();
		// Runs on the main thread one second after each onResume, so returning to the screen asks
		// the host for the list again.
		han.postDelayed(new Runnable() {

			@Override
			public void run() {
				iFragmentWork.fetchWorkList();

			}
		}, 1000);

	}

	public void showWork(ArrayList<Work> workList) {
		// The first call creates the adapter with showCompletedWork; later calls reuse it and
		// notify the list. listWork must already exist, so this must be called after onCreateView.
		if (adapterWork == null) {
			adapterWork = new AdapterWork(getActivity(), workList,showCompletedWork);
			listWork.setAdapter(adapterWork);
		} else {
			adapterWork.updateWorkFeeds(workList);
			adapterWork.notifyDataSetChanged();
		}
	}

	public interface IFragmentWork {
		public void fetchWorkList();
	}
}
