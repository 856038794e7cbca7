/*
 * Shows PoliticalCareer entries in record_politicalcareer rows, with a title, a date range and a
 * description. Views are found once by ViewHolder and kept as the row's tag for recycling. Each
 * field is shown when non-null and set to GONE when null, so reused rows never show text from an
 * earlier item.
 */
package com.alrilix.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrilix.framework.R;
import com.alrilix.framework.entity.PoliticalCareer;

import java.util.ArrayList;

public class AdapterPoliticalCareer extends BaseAdapter {

	private ArrayList<PoliticalCareer> politicalCareers;
	private Context context;
	private LayoutInflater inflater;

	public AdapterPoliticalCareer(Context context, ArrayList<PoliticalCareer> politicalCareers) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.politicalCareers = politicalCareers;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return (politicalCareers != null && politicalCareers.size() > 0) ? politicalCareers.size() : 0;
	}

	@Override
	public PoliticalCareer getItem(int position) {
		// No bounds check, so position must come from the range the list view asks for.
		return politicalCareers.get(position);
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
			convertView = inflater.inflate(R.layout.record_politicalcareer, null);
			holder = new ViewHolder(convertView);
		}
		if (getItem(position).getTitle() != null) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(getItem(position).getTitle());
		} else
			holder.title.setVisibility(View.GONE);
		// The date line depends on the from date alone. With from "2004" and to "2009" it reads
		// "2004 to 2009", and with no to date it reads just "2004". With no from date the line is
		// hidden even if a to date exists.
		if (getItem(position).getFromDate() != null) {
			holder.date.setVisibility(View.VISIBLE);
			String date = getItem(position).getFromDate();
			if (getItem(position).getToDate() != null)
				date += " to " + getItem(position).getToDate();
			holder.date.setText(date);
		} else
			holder.date.setVisibility(View.GONE);
		if (getItem(position).getDescription() != null) {
			holder.summery.setVisibility(View.VISIBLE);
			holder.summery.setText(getItem(position).getDescription());
		} else
			holder.summery.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Holds only the three text views this layout binds; there is no image.
	 */
	protected class ViewHolder {
		private TextView title, date, summery;

		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.RECORD_POLITICALCAREER_title);
			date = (TextView) view.findViewById(R.id.RECORD_POLITICALCAREER_date);
			summery = (TextView) view.findViewById(R.id.RECORD_POLITICALCAREER_description);
			view.setTag(this);
		}
	}

}
