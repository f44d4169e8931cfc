/*
 * Lists the steps of a one-tap operation in a ListView, each with a title, an optional subtitle
 * and a state shown as a spinner or a result icon. The base ArrayAdapter holds the titles, and
 * mOperInfo holds the matching OperationInfo entries in the same order. setState changes one entry
 * by title and, through updateRow and updateRowView, redraws that row in place if it is on screen.
 * getView fills new rows with the same updateRowView, so both paths show a state the same way.
 */
package com.prilavan.radarsync.arrayadapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilavan.radarsync.R;

import java.util.ArrayList;
import java.util.List;

public class OneTapOperArrayAdapter extends ArrayAdapter<String> {

    /**
     * Holds the mutable state of one step, starting with no subtitle and STATE_NOT_RUNNING. As a
     * non-static inner class, it can only be created through an adapter instance.
     */
    public class OperationInfo {

        private String mTitle;
        private String mSubtitle;
        private EnumStateType mState;

        public OperationInfo(String title) {
            mTitle = title;
            mSubtitle = null;
            mState = EnumStateType.STATE_NOT_RUNNING;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getSubtitle() {
            return mSubtitle;
        }

        public void setSubtitle(String subtitle) {
            mSubtitle = subtitle;
        }

        public EnumStateType getState() {
            return mState;
        }

        public void setState(EnumStateType state) {
            mState = state;
        }
    }

    /**
     * Each state decides which of the progress bar and the result image is visible in
     * updateRowView.
     */
    public enum EnumStateType {
        STATE_NOT_RUNNING,
        STATE_IN_PROGRESS,
        STATE_COMPLETED_SUCCESS,
        STATE_COMPLETED_FAILED
    }

    private List<OperationInfo> mOperInfo = new ArrayList<>();
    private final Activity mContext;
    /**
     * Used to reach the row views now on screen, so a single row can be redrawn without
     * notifyDataSetChanged.
     */
    private final ListView mListView;

    public OneTapOperArrayAdapter(Activity context, ListView listView) {
        super(context, R.layout.table_layout_play_one_tap_oper);
        this.mContext = context;
        this.mListView = listView;
    }

    public void add(String title) {
        super.add(title);
        mOperInfo.add(new OperationInfo(title));
    }

    public void clear() {
        super.clear();
        mOperInfo.clear();
    }

    /**
     * Only the first entry with this title changes, and an unknown title does nothing. pos counts
     * the entries checked so far, so it ends at the matched entry's position.
     */
    public void setState(String title, String subTitle, EnumStateType state) {

        int pos = 0;
        for (OperationInfo info : mOperInfo) {
            if (info.getTitle().equals(title)) {
                info.setSubtitle(subTitle);
                info.setState(state);
                updateRow(pos);
                return;
            }
            pos++;
        }
    }

    /**
     * Returns false and redraws nothing when the row is scrolled off screen; the stored state
     * appears when getView next builds that row.
     */
    private boolean updateRow(int pos) {
        final int firstPos = mListView.getFirstVisiblePosition();
        final int lastPos = mListView.getLastVisiblePosition();

        if (pos >= firstPos && pos <= lastPos){
            // ListView children are numbered from the first visible row, so position 5 with first
            // visible position 3 is child 2.
            final int childInd = pos - firstPos;
            final View row = mListView.getChildAt(childInd);
            updateRowView(pos, row);
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = mContext.getLayoutInflater();
        // Each row is inflated anew, then filled by the same code that setState uses.
        @SuppressLint("InflateParams") View rowView= inflater.inflate(R.layout.table_layout_play_one_tap_oper, null,true);

        updateRowView(position, rowView);

        return rowView;
    }

    private void updateRowView(int position, View rowView) {
        // A position beyond the entries leaves the row as inflated.
        if(mOperInfo != null && mOperInfo.size() > position){

            TextView txtTitle = rowView.findViewById(R.id.txtTitle);
            TextView txtSubtitle = rowView.findViewById(R.id.txtSubtitle);
            ImageView imgResult = rowView.findViewById(R.id.resultImageView);
            ProgressBar progressBar = rowView.findViewById(R.id.progressBar);

            final OperationInfo oi = mOperInfo.get(position);

            txtTitle.setText(oi.getTitle());
            // A null subtitle hides its view with GONE, which also removes its space from the
            // layout.
            if (oi.getSubtitle() != null) {
                txtSubtitle.setVisibility(View.VISIBLE);
                txtSubtitle.setText(oi.getSubtitle());
            } else {
                txtSubtitle.setVisibility(View.GONE);
            }
            switch (oi.getState()) {
                case STATE_NOT_RUNNING:
                    // INVISIBLE keeps the result image's space while hidden, whereas the progress
                    // bar takes no space with GONE.
                    imgResult.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case STATE_IN_PROGRESS:
                    imgResult.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case STATE_COMPLETED_SUCCESS:
                    imgResult.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    imgResult.setImageResource(R.drawable.checked);
                    break;
                case STATE_COMPLETED_FAILED:
                    imgResult.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    imgResult.setImageResource(R.drawable.red_x);
                    break;
            }
        }
    }
}
