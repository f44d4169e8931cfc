/*
 * Keeps a console log of text messages for a ListView, each one tagged as coming from the radar or
 * from the handheld. The base ArrayAdapter holds the message strings, and mLogEntries holds the
 * matching AsciiConsoleItem objects in the same order. getView draws each row from mLogEntries by
 * position. getItems and putItems turn the entries into a Parcelable array and back, so the log
 * can be saved and restored.
 */
package com.prilavan.radarsync.arrayadapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.AsciiConsoleItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AsciiConsoleArrayAdapter extends ArrayAdapter<String> {

    /**
     * Runs parallel to the base adapter's string list; add and clear update both lists so that
     * positions keep matching.
     */
    private List<AsciiConsoleItem> mLogEntries = new ArrayList<>();
    private final Activity mContext;

    @SuppressLint("ConstantLocale")
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

    public AsciiConsoleArrayAdapter(Activity context) {
        super(context, R.layout.table_layout_ascii_console);
        this.mContext = context;
    }

    public void add(String message, boolean isFromRadar) {
        super.add(message);
        mLogEntries.add(new AsciiConsoleItem(message, isFromRadar));
    }

    public void clear() {
        super.clear();
        mLogEntries.clear();
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        // A fresh row is inflated on every call, and convertView is not reused.
        @SuppressLint("InflateParams") View rowView= inflater.inflate(R.layout.table_layout_ascii_console, null,true);

        // A position beyond the entry list returns the row as inflated, with nothing filled in.
        if(mLogEntries != null && mLogEntries.size() > position){

            TextView txtDate = rowView.findViewById(R.id.txtDate);
            TextView txtMsg = (TextView) rowView.findViewById(R.id.txtMessage);

            final AsciiConsoleItem e = mLogEntries.get(position);

            ImageView imageView = rowView.findViewById(R.id.imgSource);
            // The source sets both the icon and the message colour, so radar lines and handheld
            // lines can be told apart.
            if (e.isFromRadar()) {
                imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.radar_icon));
                txtMsg.setTextColor(Color.parseColor("#333388"));
            } else {
                imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.handheld_icon));
                txtMsg.setTextColor(Color.parseColor("#338833"));
            }

            txtDate.setText(timeFormat.format(e.getDate()));
            txtMsg.setText(e.getMessage());
        }

        return rowView;
    }

    public Parcelable[] getItems() {

        AsciiConsoleItem[] items = new AsciiConsoleItem[mLogEntries.size()];
        return mLogEntries.toArray(items);
    }

    public void putItems(final Parcelable[] ents) {

        if (ents == null) return;

        mLogEntries.clear();

        for (Parcelable ent : ents) {
            AsciiConsoleItem e = (AsciiConsoleItem)ent;
            // This one-argument call is the base ArrayAdapter add, so only the string list grows
            // here; the restored item itself is appended on the next line, keeping its own date
            // and source.
            add(e.getMessage());
            mLogEntries.add(e);
        }
    }
}
