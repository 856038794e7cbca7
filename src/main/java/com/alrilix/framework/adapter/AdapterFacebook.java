/*
 * Supplies FacebookFeeds items to a list view using the shared record_news row layout. Each new
 * row gets a ViewHolder that looks up its child views once and stores itself as the row's tag. A
 * recycled row reads its holder back from that tag.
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
import com.alrilix.framework.entity.FacebookFeeds;

import java.util.ArrayList;

public class AdapterFacebook extends BaseAdapter {

	private ArrayList<FacebookFeeds> facebookFeeds;
	private Context context;
	private LayoutInflater inflater;

	public AdapterFacebook(Context context, ArrayList<FacebookFeeds> facebookFeeds) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.facebookFeeds = facebookFeeds;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return (facebookFeeds != null && facebookFeeds.size() > 0) ? facebookFeeds.size() : 0;
	}

	@Override
	public FacebookFeeds getItem(int position) {
		// No bounds check, so position must lie between 0 and getCount() - 1.
		return facebookFeeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A non-null convertView is a recycled row, so it already carries the holder that the
		// ViewHolder constructor set as its tag.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.record_news, null);
			holder = new ViewHolder(convertView);
		}
		return convertView;
	}

	protected class ViewHolder {
		private TextView title, date, summery;
		private ImageView image;

		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.RECORD_NEWS_heading);
			date = (TextView) view.findViewById(R.id.RECORD_NEWS_time);
			image = (ImageView) view.findViewById(R.id.RECORD_NEWS_iv);
			summery = (TextView) view.findViewById(R.id.RECORD_NEWS_summery);
			// Storing the holder as the tag is what lets getView skip findViewById on recycled
			// rows.
			view.setTag(this);
		}

	}

}
