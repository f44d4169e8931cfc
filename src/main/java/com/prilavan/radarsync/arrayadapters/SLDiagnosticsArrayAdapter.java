/*
 * Backs a diagnostics list view by keeping a parallel list of DiagnosticConsoleItem objects beside
 * the base adapter's strings, filled by add and emptied by clear, and rendering each row's text
 * from that parallel list. getItems and putItems turn the entries into a Parcelable array and
 * back, so the log can be saved and restored; putItems re-adds each message through add so both
 * lists are filled again.
 */
package com.prilavan.radarsync.arrayadapters;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.DiagnosticConsoleItem;

import java.util.ArrayList;
import java.util.List;

public class SLDiagnosticsArrayAdapter extends ArrayAdapter<String> {
	private final Activity mContext;
	/**
	 * Kept in step with the base adapter's items by add and clear; getView reads messages from
	 * here, not from the base list.
	 */
	private final List<DiagnosticConsoleItem> mLogEntries = new ArrayList<>();
	static class ViewHolder {
		TextView tvMessage;
	}
	public SLDiagnosticsArrayAdapter(Activity context) {
		super(context, R.layout.diagnostics_item);
		this.mContext = context;
	}

	@Override
	public void add(String s) {
		super.add(s);
		mLogEntries.add(new DiagnosticConsoleItem(s));
	}

	@Override
	public void clear() {
		super.clear();
		mLogEntries.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder;
		if (rowView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = mContext.getLayoutInflater();
			rowView = inflater.inflate(R.layout.diagnostics_item, null, true);
			viewHolder.tvMessage = (TextView) rowView.findViewById(R.id.tv_message);
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Skips binding when the position is past the parallel list, leaving the row's current
		// text as it was.
		if (mLogEntries.size() > position) {
			DiagnosticConsoleItem logEntry = mLogEntries.get(position);
			viewHolder.tvMessage.setText(logEntry.getMessage());
		}
		return rowView;
	}

	public Parcelable[] getItems() {
		DiagnosticConsoleItem[] items = new DiagnosticConsoleItem[mLogEntries.size()];
		return mLogEntries.toArray(items);
	}

	public void putItems(Parcelable[] items) {
		if (items == null) {
			return;
		}
		mLogEntries.clear();
		for (Parcelable item : items) {
			DiagnosticConsoleItem parcelableItem = (DiagnosticConsoleItem) item;
			add(parcelableItem.getMessage());
		}
	}
}
