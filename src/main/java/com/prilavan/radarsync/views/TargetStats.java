/*
 * Shows a titled panel of recent speed readings with a running count, an optional speed-limit line
 * and a border that can flash. Speeds arrive through addNewSpeed, which raises the counter and
 * appends a row to the inner SpeedArrayAdapter. The ListView then jumps near the end and
 * smooth-scrolls to the newest row, which getView draws enlarged. The view inflates its layout
 * into itself. onFinishInflate must run before any public method, because it creates the adapter
 * and looks up the child views. Count and rows can be kept across recreation in a Bundle through
 * the save and recall methods, keyed by an id the caller chooses.
 */
package com.prilavan.radarsync.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.util.ArrayList;

public class TargetStats extends LinearLayout {

    /**
     * Bundle key prefixes. The caller's unique id is appended so several instances can share one
     * Bundle; for example, id 2 gives "adapterListParam2" and "countsParam2".
     */
    private static final String ARG_ADAPTER_LIST_PARAM = "adapterListParam";
    private static final String ARG_COUNTS_PARAM = "countsParam";

    private String mTitle;
    private View mFlashBorderView;
    private Animation mFlashAnimation;
    /**
     * Number of flash cycles finished in the current flashBorder sequence; it goes back to zero
     * after the third.
     */
    private int mFlashCount = 0;
    private TextView mCountsTextView;
    /**
     * Speeds received since the last reset, shown in mCountsTextView.
     */
    private int mCounts = 0;
    private SpeedArrayAdapter mAdapter;
    private ListView mListView;
    private View mSpeedLimitView;
    /**
     * Makes the text shrinking in the global layout listener run only once, although the listener
     * fires on every layout pass.
     */
    private boolean mMeasured = false;
    /**
     * Scale applied to the newest row's text in getView.
     */
    private static final float FOCUS_SCALE = 1.4f;
    private TextView mSpeedLimitTextView;

    public TargetStats(Context context) {
        super(context);
        initializeViews(context);
    }

    public TargetStats(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TargetStats);
        // Index 0 is the first attribute of the TargetStats styleable. A missing attribute gives
        // null, which setTitle shows as an empty title.
        mTitle = a.getString(0);
        a.recycle();
        initializeViews(context);
    }

    public TargetStats(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TargetStats);
        mTitle = a.getString(0);
        a.recycle();
        initializeViews(context);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param context
     *           the current context for the view.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.target_stats_view, this);
    }

    /**
     * Stores the adapter's backing list, blank placeholder rows included, and the count under keys
     * suffixed with uniqueId. onRecallInstanceState must be called with the same id.
     */
    public void onSaveInstanceState(int uniqueId, Bundle bundle) {
        bundle.putStringArrayList(ARG_ADAPTER_LIST_PARAM + uniqueId, mAdapter.getItems());
        bundle.putInt(ARG_COUNTS_PARAM + uniqueId, mCounts);
    }

    public void onRecallInstanceState(int uniqueId, Bundle bundle) {
        ArrayList<String> speedStrs = bundle.getStringArrayList(ARG_ADAPTER_LIST_PARAM + uniqueId);
        mCounts = bundle.getInt(ARG_COUNTS_PARAM + uniqueId);
        // When no list was saved under this id, the adapter keeps its current rows.
        if (speedStrs != null)
            mAdapter.setItems(speedStrs);
        // Posted so the selection is applied after the ListView has taken in the restored rows; it
        // brings the last, newest row into view.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(mListView.getCount() - 1);
            }
        });
        updateCounts();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setTitle(mTitle);
        // The adapter starts with 20 blank rows, so the list is full before any speed arrives.
        mAdapter = new SpeedArrayAdapter(getContext(), new ArrayList<String>());
        mListView = (ListView) findViewById(R.id.speedsListView);
        mListView.setFadingEdgeLength(0);
        mListView.setAdapter(mAdapter);
        // Returning true consumes every touch, so the user cannot scroll or tap rows; only code
        // moves the list.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The units label comes from the current radar when there is one; otherwise the layout's
        // own text stays.
        BaseRadar radar = RadarManager.getRadar();
        if (radar != null) {
            String units = radar.getUnitsStr();
            if (units != null)
                ((TextView)findViewById(R.id.unitsTextView)).setText(units);
        }
        mCountsTextView = (TextView) findViewById(R.id.countsTextView);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!mMeasured) {
                    mMeasured = true;
                    int sideSize = findViewById(R.id.summaryView).getMeasuredWidth();
                    Rect bounds = new Rect();
                    TextView countsLabelView = (TextView) findViewById(R.id.countsLabelTextView);
                    countsLabelView.getPaint().getTextBounds(countsLabelView.getText().toString(), 0, countsLabelView.getText().toString().length(), bounds);
                    // Shrinks the texts when the counts label is wider than 60% of the summary
                    // view. For example, a 130 px label in a 200 px panel gives 0.65, so the count
                    // drops to 60%, its label to 50% and both speed-limit texts to 80% of their
                    // sizes. A summary width of zero with a non-empty label divides to infinity
                    // and also shrinks.
                    if ((float)bounds.width() / sideSize > 0.6f) {
                        float textSize = mCountsTextView.getTextSize();
                        mCountsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.6f);
                        textSize = countsLabelView.getTextSize();
                        countsLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.5f);
                        TextView speedLimitLabelTextView = (TextView) findViewById(R.id.speedLimitLabelTextView);
                        textSize = speedLimitLabelTextView.getTextSize();
                        speedLimitLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.8f);
                        TextView speedLimitTextView = (TextView) findViewById(R.id.speedLimitTextView);
                        textSize = speedLimitTextView.getTextSize();
                        speedLimitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.8f);
                    }
                }
            }
        });
        // Writes the current count, zero at this point, into the counts view.
        updateCounts();
        mSpeedLimitView = findViewById(R.id.speedLimitView);
        mSpeedLimitTextView = (TextView)findViewById(R.id.speedLimitTextView);
        // Uses INVISIBLE rather than GONE, so the speed-limit area keeps its space in the layout
        // while hidden.
        showSpeedLimit(false);
        mFlashBorderView = (View) findViewById(R.id.flashBorderView);
        mFlashAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.flash);
        mFlashAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                mFlashBorderView.setVisibility(View.VISIBLE);
            }
            public void onAnimationRepeat(Animation animation) {
            }
            // Each flashBorder call plays the animation three times. After the first and second
            // ends, the restart is posted to a later pass of the message loop. After the third,
            // the border is hidden and the counter cleared for the next call.
            public void onAnimationEnd(Animation animation) {
                mFlashCount++;
                if (mFlashCount < 3) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mFlashBorderView.startAnimation(mFlashAnimation);
                        }
                    });
                } else {
                    mFlashBorderView.setVisibility(View.GONE);
                    mFlashCount = 0;
                }
            }
        });
    }

    /**
     * Null shows as an empty title; onFinishInflate calls this with the value read from XML.
     */
    public void setTitle(String title) {
        mTitle = title;
        TextView titleView = (TextView) findViewById(R.id.titleTextView);
        if (mTitle != null)
            titleView.setText(mTitle);
        else
            titleView.setText("");
    }

    /**
     * Must be called after onFinishInflate. The scrolling is posted so it runs once the list has
     * picked up the new row.
     */
    public void addNewSpeed(int speed) {
        mCounts++;
        updateCounts();

        mAdapter.addItem(String.valueOf(speed));
        mListView.post(new Runnable() {
            @Override
            public void run() {
                int listCount = mListView.getCount();
                int numVisibleIndices = mListView.getChildCount();
                int lastIndex = listCount - 1;
                // Jumps so the visible window ends at the newest row, then smooth-scrolls the last
                // step. For example, 21 rows with 5 children on screen give lastIndex 20 and
                // firstIndex 16.
                int firstIndex = Math.max(0, lastIndex - numVisibleIndices + 1);
                mListView.setSelection(firstIndex);
                mListView.smoothScrollToPosition(lastIndex);
                mAdapter.removeFirstItem();
            }
        });
    }

    /**
     * Clears the count and puts the adapter back to its 20 blank rows.
     */
    public void reset() {
        mCounts = 0;
        updateCounts();
        mAdapter.reset();
    }

    private void updateCounts() {
        mCountsTextView.setText(String.valueOf(mCounts));
    }

    /**
     * Formats as number, space, units; for example, 55 and "mph" give "55 mph". The text is set
     * whether or not the area is shown.
     */
    public void updateSpeedLimit(int speed, String units) {
        mSpeedLimitTextView.setText(String.format("%d %s", speed, units));
    }

    public void showSpeedLimit(boolean enable) {
        mSpeedLimitView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Starts the three-cycle flash sequence handled by the listener set in onFinishInflate.
     */
    public void flashBorder() {
        mFlashBorderView.startAnimation(mFlashAnimation);
    }

    /**
     * Renders each speed string in its own row and enlarges the last one.
     */
    public class SpeedArrayAdapter extends ArrayAdapter<String> {

        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * The same list handed to the ArrayAdapter superclass, so adding to or clearing it here
         * changes what getCount and getView see once notifyDataSetChanged runs.
         */
        private ArrayList<String> mSpeedStrs;

        /**
         * Keeps the row's TextView in the row's tag, so recycled rows skip findViewById.
         */
        private class Holder {
            public TextView mTextView;
        }

        public void addItem(String s) {
            mSpeedStrs.add(s);
            notifyDataSetChanged();
        }

        public void removeFirstItem() {

        }

        public ArrayList<String> getItems() {
            return mSpeedStrs;
        }

        public void setItems(ArrayList<String> items) {
            mSpeedStrs.clear();
            mSpeedStrs.addAll(items);
            notifyDataSetChanged();
        }

        public void reset() {
            mSpeedStrs.clear();
            // Twenty empty strings fill the list, so new speeds are appended below a full column.
            for (int i=0; i<20; i++) {
                mSpeedStrs.add("");
            }
            notifyDataSetChanged();
        }

        public SpeedArrayAdapter(Context context, ArrayList<String> speedStrs) {
            super(context, 0, speedStrs);
            mContext = context;
            mSpeedStrs = speedStrs;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            reset();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String speedStr = mSpeedStrs.get(position);

            Animation animation = null;
            Holder h = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.table_layout_speed_item, null);
                h = new Holder();
                h.mTextView = (TextView)convertView.findViewById(R.id.txtSpeed);
                convertView.setTag(h);
            } else {
                h = (Holder) convertView.getTag();
            }

            // The newest row is drawn at FOCUS_SCALE. Any other row whose text is still enlarged,
            // such as the previous newest row or a recycled view that showed it, is reset to
            // normal size and shrinks from 1.4 to 1 around its center over 100 ms.
            if (position == getCount()-1) {
                h.mTextView.setScaleX(FOCUS_SCALE);
                h.mTextView.setScaleY(FOCUS_SCALE);
            } else if (h.mTextView.getScaleX() != 1.0f || h.mTextView.getScaleY() != 1.0f) {
                h.mTextView.setScaleX(1.0f);
                h.mTextView.setScaleY(1.0f);
                animation = new ScaleAnimation(FOCUS_SCALE, 1.0f, FOCUS_SCALE, 1.0f, ScaleAnimation.RELATIVE_TO_SELF,.5f,ScaleAnimation.RELATIVE_TO_SELF,.5f);
                animation.setDuration(100);
            }

            h.mTextView.setText(speedStr);

            if (animation != null) {
                convertView.startAnimation(animation);
            }

            return convertView;
        }
    }
}
