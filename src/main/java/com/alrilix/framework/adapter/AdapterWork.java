/*
 * Lists Work items filtered by completion status. The constructor stores showCompletedWork and
 * fills the adapter's own list through updateWorkFeeds, which keeps only items whose status equals
 * that flag. Two adapters over the same source list can therefore show completed work (flag true)
 * and pending work (flag false) separately. getView binds title, description, place and date into
 * record_work rows and hides any field that is null.
 */
package com.alrilix.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrilix.framework.R;
import com.alrilix.framework.entity.Work;

import java.util.ArrayList;

public class AdapterWork extends BaseAdapter {

	private ArrayList<Work> workFeeds;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Fixed at construction; every call to updateWorkFeeds filters by it.
	 */
	private boolean showCompletedWork;

	public AdapterWork(Context context, ArrayList<Work> workFeeds,
			boolean showCompletedWork) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.showCompletedWork = showCompletedWork;
		updateWorkFeeds(workFeeds);
	}

	/**
	 * Refills the adapter's own list in place, so the caller's list is never modified or held. The
	 * argument must be non-null because the loop iterates it directly. Nothing here notifies
	 * observers, so a list view already on screen changes only after notifyDataSetChanged is
	 * called.
	 */
	public void updateWorkFeeds(ArrayList<Work> workFeeds) {
		if (this.workFeeds == null)
			this.workFeeds = new ArrayList<Work>();
		this.workFeeds.clear();
		for (Work tempWork : workFeeds) {
			// Example: with the flag false and source statuses true, false, false, two items are
			// kept, in their original order.
			if (showCompletedWork == tempWork.getStatus()) {
				this.workFeeds.add(tempWork);
			}
		}
	}

	@Override
	public int getCount() {
		// The internal list is never null after construction, so this returns its size, which is
		// zero when nothing matched.
		return (workFeeds != null && workFeeds.size() > 0) ? workFeeds.size()
				: 0;
	}

	@Override
	public Work getItem(int position) {
		return workFeeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			// A new row is inflated only when there is no recycled view to reuse.
			convertView = inflater.inflate(R.layout.record_work, null);
			holder = new ViewHolder(convertView);
		}
		// Each field toggles between VISIBLE and GONE, so a reused row never shows leftover text.
		if (getItem(position).getTitle() != null) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(getItem(position).getTitle());
		} else
			holder.title.setVisibility(View.GONE);
		if (getItem(position).getDescription() != null) {
			holder.description.setVisibility(View.VISIBLE);
			holder.description.setText(getItem(position).getDescription());
		} else
			holder.description.setVisibility(View.GONE);
		if (getItem(position).getPlace() != null) {
			holder.place.setVisibility(View.VISIBLE);
			holder.place.setText(getItem(position).getPlace());
		} else
			holder.place.setVisibility(View.GONE);
		if (getItem(position).getDate() != null) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(getItem(position).getDate());
		} else
			holder.date.setVisibility(View.GONE);
		return convertView;
	}

	protected class ViewHolder {
		private TextView title, description, place, date;

		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.RECORD_WORK_title);
			description = (TextView) view
					.findViewById(R.id.RECORD_WORK_description);
			place = (TextView) view.findViewById(R.id.RECORD_WORK_place);
			date = (TextView) view.findViewById(R.id.RECORD_WORK_date);
			view.setTag(this);
		}
	}

}
