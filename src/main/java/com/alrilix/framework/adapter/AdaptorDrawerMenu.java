/*
 * Builds navigation drawer rows from DrawerRecord entries. Each row shows the record's name. The
 * active record gets white text, the active icon and the theme red background. Clicks go to the
 * listener carried by the record itself.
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
import com.alrilix.framework.entity.DrawerRecord;

import java.util.ArrayList;

public class AdaptorDrawerMenu extends BaseAdapter {

	private Context con;
	private ArrayList<DrawerRecord> drawerRecords;
	private LayoutInflater inflater;

	public AdaptorDrawerMenu(Context con,
			ArrayList<DrawerRecord> drawerRecords) {
		this.con = con;
		inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.drawerRecords = drawerRecords;
	}

	@Override
	public int getCount() {
		// A null list yields an empty drawer.
		return (drawerRecords!=null && drawerRecords.size()>0)?drawerRecords.size():0;
	}

	@Override
	public DrawerRecord getItem(int position) {
		return drawerRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored. As a result, active
		// styling never carries over to another row, and inactive rows keep the layout's defaults.
		View view = inflater.inflate(R.layout.tupple_drawer_menu, null);
		TextView title = (TextView) view.findViewById(R.id.TuppleDrawer_tv_Title);
		title.setText(getItem(position).getName());
		if(getItem(position).isActive()){
			title.setTextColor(con.getResources().getColor(android.R.color.white));
			ImageView image = (ImageView) view.findViewById(R.id.TuppleDrawer_iv_Image);
			image.setImageResource(R.drawable.list_icon_active);
			view.setBackgroundColor(con.getResources().getColor(R.color.Theme_Red));
		}
		// Rows whose record has no listener get no click handler.
		if(getItem(position).getOnDrawerItemClickListener() != null)
			view.setOnClickListener(getItem(position).getOnDrawerItemClickListener());
		return view;
	}

}
