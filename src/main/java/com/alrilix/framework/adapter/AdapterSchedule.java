/*
 * Fills record_schedule rows from Schedule items, showing title, creation time, description and
 * location. A ViewHolder caches the four text views as the row's tag so recycled rows skip the
 * lookups. Each field is made visible when non-null and GONE when null, which also clears whatever
 * the reused row showed for the previous item.
 */
package com.alrilix.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrilix.framework.R;
import com.alrilix.framework.entity.Schedule;

import java.util.ArrayList;

public class AdapterSchedule extends BaseAdapter {

	private ArrayList<Schedule> scheduleFeeds;
	private Context context;
	private LayoutInflater inflater;

	public AdapterSchedule(Context context, ArrayList<Schedule> scheduleFeeds) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.scheduleFeeds = scheduleFeeds;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return (scheduleFeeds != null && scheduleFeeds.size() > 0) ? scheduleFeeds.size() : 0;
	}

	@Override
	public Schedule getItem(int position) {
		// No bounds check, so position must be below getCount().
		return scheduleFeeds.get(position);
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
			// The row is inflated without a parent, so root layout_ attributes from the XML are
			// not applied by a parent.
			convertView = inflater.inflate(R.layout.record_schedule, null);
			holder = new ViewHolder(convertView);
		}
		if (getItem(position).getTitle() != null) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(getItem(position).getTitle());
		} else {
			holder.title.setVisibility(View.GONE);
		}
		// The creation time is shown in the date slot exactly as the entity returns it, with no
		// reformatting here.
		if (getItem(position).getCreatedAt() != null) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(getItem(position).getCreatedAt());
		} else {
			holder.date.setVisibility(View.GONE);
		}
		if (getItem(position).getDescription() != null) {
			holder.summery.setVisibility(View.VISIBLE);
			holder.summery.setText(getItem(position).getDescription());
		} else {
			holder.summery.setVisibility(View.GONE);
		}
		// Location is a fourth field that only this row layout has; when it is null the view is
		// hidden like the others.
		if (getItem(position).getLocation() != null) {
			holder.location.setVisibility(View.VISIBLE);
			holder.location.setText(getItem(position).getLocation());
		} else {
			holder.location.setVisibility(View.GONE);
		}
		return convertView;
	}

	protected class ViewHolder {
		private TextView title, date, summery, location;

		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.RECORD_SCHEDULE_title);
			date = (TextView) view.findViewById(R.id.RECORD_SCHEDULE_date);
			summery = (TextView) view.findViewById(R.id.RECORD_SCHEDULE_summery);
			location = (TextView) view.findViewById(R.id.RECORD_SCHEDULE_location);
			// Storing the holder as the tag lets the recycled branch of getView read it back.
			view.setTag(this);
		}

	}

}
