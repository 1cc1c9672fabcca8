/*
 * Binds SortModel rows to list items and implements SectionIndexer, using the char value of each
 * row's sort letter as its section number. A row shows its letter header only when it is the first
 * row, in list order, carrying that letter. Lookups scan the list from the start, so each bound
 * row costs one pass over the rows before it.
 */
package com.cydelix.tangmeeting.invitation.areacode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cydelix.core.base.BaseAdapter;
import com.cydelix.tangmeeting.R;

import java.util.List;

public class SortAdapter extends BaseAdapter<SortModel> implements SectionIndexer{

	public SortAdapter(Context context, List<SortModel> dataList) {
		super(context, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final SortModel mContent = getItem(position);
		// Inflated views keep their three TextViews in a ViewHolder tag, so recycled views skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflate(R.layout.gnet_layout_areacode_item, null);

			viewHolder.tv_catalog = (TextView) convertView
					.findViewById(R.id.tv_catalog);

			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);

			viewHolder.tv_code = (TextView) convertView
					.findViewById(R.id.tv_code);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 根据position获取首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char位置，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// For rows with letters A, A, B, rows 0 and 2 show a header and row 1 does not.
			viewHolder.tv_catalog.setVisibility(View.VISIBLE);
			viewHolder.tv_catalog.setText(mContent.getSortLetters());
		} else {
			// Recycled views may still carry a visible header from an earlier row, so it must be
			// hidden explicitly.
			viewHolder.tv_catalog.setVisibility(View.GONE);
		}

		viewHolder.tv_title.setText(this.getItem(position).getName());
		viewHolder.tv_code.setText(this.getItem(position).getCode());

		return convertView;

	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first char as an int, for example 'A' gives 65; an empty sort letter string
		// throws here.
		return getItem(position).getSortLetters().charAt(0);
	}	

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = getItem(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			// Returns the first matching index, so later rows with the same letter never count as
			// section starts.
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Holds the views of one inflated item so that getView can reuse them.
	 */
	public final static class ViewHolder {
		public TextView tv_catalog;
		public TextView tv_title;
		public TextView tv_code;
	}

}
