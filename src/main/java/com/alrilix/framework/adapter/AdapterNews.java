/*
 * Binds BusinessFeed items into record_news rows for a list view. Each row's views are found once
 * by ViewHolder and kept as the view's tag for recycling. For each of title, published date and
 * summary, getView shows the view when the field is non-null. When the field is null it sets the
 * view to GONE, so a reused row does not keep text from an earlier item.
 */
package com.alrilix.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilix.framework.R;
import com.alrilix.framework.entity.BusinessFeed;

import java.util.ArrayList;

public class AdapterNews extends BaseAdapter {

	private ArrayList<BusinessFeed> businessFeeds;
	private Context context;
	private LayoutInflater inflater;

	public AdapterNews(Context context, ArrayList<BusinessFeed> businessFeeds) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.businessFeeds = businessFeeds;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return (businessFeeds != null && businessFeeds.size() > 0) ? businessFeeds.size() : 0;
	}

	@Override
	public BusinessFeed getItem(int position) {
		return businessFeeds.get(position);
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
			// The row is inflated without a parent, so layout_ attributes on the root of
			// record_news are not applied by a parent.
			convertView = inflater.inflate(R.layout.record_news, null);
			holder = new ViewHolder(convertView);
		}
		if (getItem(position).getTitle() != null) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(getItem(position).getTitle());
		} else
			holder.title.setVisibility(View.GONE);
		// getPublished needs the context and is called twice here, once for the null check and
		// once for the text.
		if (getItem(position).getPublished(context) != null) {
			holder.date.setVisibility(View.VISIBLE);
			holder.date.setText(getItem(position).getPublished(context));
		} else
			holder.date.setVisibility(View.GONE);
		// The summary goes into the view the holder calls summery.
		if (getItem(position).getSummary() != null) {
			holder.summery.setVisibility(View.VISIBLE);
			holder.summery.setText(getItem(position).getSummary());
		} else
			holder.summery.setVisibility(View.GONE);
		return convertView;
	}

	protected class ViewHolder {
		private TextView title, date, summery;
		private ImageView image;

		/**
		 * Also looks up an image view, though getView never binds it.
		 */
		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.RECORD_NEWS_heading);
			date = (TextView) view.findViewById(R.id.RECORD_NEWS_time);
			image = (ImageView) view.findViewById(R.id.RECORD_NEWS_iv);
			summery = (TextView) view.findViewById(R.id.RECORD_NEWS_summery);
			view.setTag(this);
		}

	}

}
