/*
 * Lets the user add, edit or remove one lane's start and end distances and its direction, then
 * hands the result to a host listener. onCreateView reads the argument bundle, fills the fields
 * and picks a unit-dependent upper limit. The text watchers and the ±1 buttons preview the unsaved
 * lane through the listener and refresh the width label. Set checks the values and passes them to
 * the listener with a status callback; Cancel and a back-press cancel both reset the lanes.
 * setListener has to be called before the view is built, or the preview watchers are never
 * attached.
 */
package com.prilavan.radarsync.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.LaneDirectionEnum;
import com.prilavan.radarsync.model.UnitsTypeEnum;

public class EditLaneDefDialog extends DialogFragment {

    /**
     * Passed with each Set request: onSuccess closes the dialog, while onFailure shows the message
     * in a warning alert and leaves the dialog open for another try.
     */
    public interface IStatusListener {
        void onSuccess();
        void onFailure(String message);
    }

    /**
     * Callbacks into the host. laneNum is the zero-based index read from the arguments, and
     * displayCurrentLaneOnPlot receives values that are still unsaved.
     */
    public interface IEditLaneDefListener {
        void onSetLaneDefinition(int laneNum, float startFt, float endFt, boolean isLeft, IStatusListener listener);
        void onRemoveLaneDefinition(int laneNum);
        void resetLanes();
        void displayCurrentLaneOnPlot(int laneNum, float startFt, float endFt, final boolean isDirectionLeft);
    }

    /**
     * Argument keys. The adding and two-direction flags are ints where any value above 0 means
     * true, and a unit index other than UN_MPH's value is treated as kph.
     */
    public static final String EXTRA_IS_ADDING = "isAdding";
    public static final String EXTRA_LANE_NUMBER = "laneNumber";
    public static final String EXTRA_LANE_START = "laneStart";
    public static final String EXTRA_LANE_END = "laneEnd";
    public static final String EXTRA_LANE_DIRECTION = "laneDirection";
    public static final String EXTRA_SUPPORTS_TWO_DIRECTIONS = "supportsTwoDirections";
    public static final String EXTRA_UNIT_INDEX = "unitIndex";

    private IEditLaneDefListener mListener;
    private int mLaneNum;
    private EditText mLaneStartEditText;
    private EditText mLaneEndEditText;
    private TextWatcher laneEndTextWatcher;
    private TextWatcher laneStartTextWatcher;
    private RadioGroup mDirectionRadioGroup;
    /**
     * Exclusive upper bounds that Set applies to both start and end; onCreateView copies one of
     * them into laneEndMaxValue.
     */
    private static final float LANE_END_MAX_VALUE_KPH = 77;
    private static final float LANE_END_MAX_VALUE_MPH = 255;
    private TextView mLaneWidthTextView;
    private float laneEndMaxValue;
    private String laneEndMaxValueMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog rebuilt from saved state dismisses itself, but the rest of the method still
        // runs so that a view is returned.
        if (savedInstanceState != null) {
            dismiss();
        }

        View rootView = inflater.inflate(R.layout.fragment_edit_lane, container);

        // Missing keys read as 0, so an empty bundle means editing lane 0 with start and end 0.0,
        // direction not left and one direction.
        boolean isAdding = getArguments().getInt(EXTRA_IS_ADDING) > 0;
        mLaneNum = getArguments().getInt(EXTRA_LANE_NUMBER);
        float laneStart = getArguments().getFloat(EXTRA_LANE_START);
        float laneEnd = getArguments().getFloat(EXTRA_LANE_END);
        boolean directionIsLeft = getArguments().getInt(EXTRA_LANE_DIRECTION) == LaneDirectionEnum.DIRECTION_LEFT.getValue();
        boolean supportsLeftDirection = getArguments().getInt(EXTRA_SUPPORTS_TWO_DIRECTIONS) > 0;
        int unitIndex = getArguments().getInt(EXTRA_UNIT_INDEX);

        final Context context = getContext();

        // Without a context, the limit and its message keep their defaults; the Set handler checks
        // the same context and does nothing in that case.
        if (context != null) {
            if (unitIndex == UnitsTypeEnum.UN_MPH.getValue()) {
                laneEndMaxValue = LANE_END_MAX_VALUE_MPH;
                laneEndMaxValueMessage = context.getString(R.string.maximum_range_message_mph);
            } else {
                laneEndMaxValue = LANE_END_MAX_VALUE_KPH;
                laneEndMaxValueMessage = context.getString(R.string.maximum_range_message_kph);
            }
        }

        if (isAdding) {
            getDialog().setTitle("Add Lane");
        } else {
            // The title is one-based, so lane index 0 shows as "Edit Lane 1".
            getDialog().setTitle("Edit Lane " + (mLaneNum + 1));
        }

        mLaneStartEditText = rootView.findViewById(R.id.laneStartEditText);
        // The text is set before the watcher is attached, so the initial value causes no preview
        // callback; the adding case at the end of the method makes that call itself.
        mLaneStartEditText.setText(String.valueOf(laneStart));
        // Parses both fields on each edit. If either is blank or only partly typed, such as "" or
        // "-", the exception skips both the preview and the width update, and the label keeps its
        // last value.
        laneStartTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    mListener.displayCurrentLaneOnPlot(mLaneNum, Float.parseFloat(s.toString()), Float.parseFloat(mLaneEndEditText.getText().toString()), mDirectionRadioGroup.getCheckedRadioButtonId() == R.id.leftRadioButton);
                    updateLaneWidth();
                } catch (NumberFormatException ignored) {
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };
        // The watchers are added only when a listener is already set, because both of them call
        // mListener.
        if (mListener != null) {
            mLaneStartEditText.addTextChangedListener(laneStartTextWatcher);
        }

        mLaneEndEditText = rootView.findViewById(R.id.laneEndEditText);
        mLaneEndEditText.setText(String.valueOf(laneEnd));
        // The same as the start watcher, with the new end taken from s and the start read from the
        // other field.
        laneEndTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    mListener.displayCurrentLaneOnPlot(mLaneNum, Float.parseFloat(mLaneStartEditText.getText().toString()), Float.parseFloat(s.toString()), mDirectionRadioGroup.getCheckedRadioButtonId() == R.id.leftRadioButton);
                    updateLaneWidth();
                } catch (NumberFormatException ignored) {
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        };
        if (mListener != null) {
            mLaneEndEditText.addTextChangedListener(laneEndTextWatcher);
        }

        mDirectionRadioGroup = rootView.findViewById(R.id.directionRadioGroup);
        if (directionIsLeft) {
            mDirectionRadioGroup.check(R.id.leftRadioButton);
        } else {
            mDirectionRadioGroup.check(R.id.rightRadioButton);
        }
        // Hiding the layout does not change the checked button, so a single-direction lane keeps
        // the direction it came in with.
        if (!supportsLeftDirection) {
            rootView.findViewById(R.id.directionLayout).setVisibility(View.GONE);
        }
        mLaneWidthTextView = rootView.findViewById(R.id.laneWidthTextView);
        // Run once both fields hold their argument values, so the label is correct when the dialog
        // opens.
        updateLaneWidth();

        Button incStartButton = rootView.findViewById(R.id.incStartButton);
        incStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in the watchers, a blank or non-numeric field is skipped.
                try {
                    float currentStart = Float.parseFloat(mLaneStartEditText.getText().toString());
                    float newStart = currentStart + 1.f;
                    // Steps are rejected if they would go below zero. For example "-3.0" would
                    // step to "-2.0", which is refused, and the field stays as it is.
                    if (newStart >= 0.f) {
                        // setText fires the watcher when one is attached, and it already updates
                        // the width; the explicit call covers the case where no listener was set.
                        mLaneStartEditText.setText(String.valueOf(newStart));
                        updateLaneWidth();
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        });

        Button decStartButton = rootView.findViewById(R.id.decStartButton);
        decStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    float currentStart = Float.parseFloat(mLaneStartEditText.getText().toString());
                    float newStart = currentStart - 1.f;
                    // "0.5" would step to "-0.5", so the decrement is refused and the field keeps
                    // 0.5.
                    if (newStart >= 0.f) {
                        mLaneStartEditText.setText(String.valueOf(newStart));
                        updateLaneWidth();
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        });

        Button incEndButton = rootView.findViewById(R.id.incEndButton);
        incEndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    float currentEnd = Float.parseFloat(mLaneEndEditText.getText().toString());
                    float newEnd = currentEnd + 1.f;
                    if (newEnd >= 0.f) {
                        mLaneEndEditText.setText(String.valueOf(newEnd));
                        updateLaneWidth();
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        });

        Button decEndButton = rootView.findViewById(R.id.decEndButton);
        decEndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    float currentEnd = Float.parseFloat(mLaneEndEditText.getText().toString());
                    float newEnd = currentEnd - 1.f;
                    if (newEnd >= 0.f) {
                        mLaneEndEditText.setText(String.valueOf(newEnd));
                        updateLaneWidth();
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        });

        Button cancelButton = rootView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the host to discard any previewed lane before closing.
                mListener.resetLanes();
                dismiss();
            }
        });

        Button removeButton = rootView.findViewById(R.id.removeButton);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onRemoveLaneDefinition(mLaneNum);
                dismiss();
            }
        });

        // Remove is hidden while adding, so it can only delete an existing lane.
        if (isAdding) {
            removeButton.setVisibility(View.GONE);
        }

        Button setButton = rootView.findViewById(R.id.setButton);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null) {
                    try {
                        // A blank or non-numeric field in either box jumps straight to the
                        // invalid-input alert, and none of the range checks run.
                        float laneStart = Float.parseFloat(mLaneStartEditText.getText().toString());
                        float laneEnd = Float.parseFloat(mLaneEndEditText.getText().toString());
                        boolean isLeft = mDirectionRadioGroup.getCheckedRadioButtonId() == R.id.leftRadioButton;

                        // The checks run in order: limit, then negative, then start equal to end.
                        // With mph, start -1 and end 300 show the maximum-range message, because
                        // 300 ≥ 255 is tested first. Start 5 and end 5 reach the equal-values
                        // message.
                        if (laneEnd >= laneEndMaxValue || laneStart >= laneEndMaxValue) {
                            (new AlertDialog.Builder(context)).setMessage(laneEndMaxValueMessage)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .create()
                                    .show();
                        } else if (laneEnd < 0 || laneStart < 0) {
                            (new AlertDialog.Builder(context)).setMessage(R.string.negative_value_message)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .create()
                                    .show();
                        } else if (laneStart == laneEnd) {
                            (new AlertDialog.Builder(context)).setMessage(R.string.same_lane_start_and_lane_end)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .create()
                                    .show();
                        } else {
                            // The dialog stays open until the listener reports success, so it can
                            // refuse a valid-looking range, for example one that overlaps another
                            // lane.
                            mListener.onSetLaneDefinition(mLaneNum, laneStart, laneEnd, isLeft, new IStatusListener() {
                                @Override
                                public void onSuccess() {
                                    dismiss();
                                }

                                @Override
                                public void onFailure(String message) {
                                    (new AlertDialog.Builder(context)).setTitle(R.string.warning)
                                            .setMessage(message)
                                            .setPositiveButton(android.R.string.ok, null)
                                            .create()
                                            .show();
                                }
                            });
                        }
                    } catch (NumberFormatException ignored) {
                        (new AlertDialog.Builder(context)).setMessage(R.string.invalid_lane_start_and_lane_end)
                                .setPositiveButton(android.R.string.ok, null)
                                .create()
                                .show();
                    }
                }
            }
        });

        // An added lane has no plot entry yet, so its starting values are previewed at once. They
        // came from String.valueOf of floats and parse back.
        if (isAdding && (mListener != null)) {
            mListener.displayCurrentLaneOnPlot(mLaneNum, Float.parseFloat(mLaneStartEditText.getText().toString()), Float.parseFloat(mLaneEndEditText.getText().toString()), mDirectionRadioGroup.getCheckedRadioButtonId() == R.id.leftRadioButton);
        }

        return rootView;
    }

    /**
     * Cancel, Remove, Set, onCancel and the watchers all go through this listener.
     */
    public void setListener(IEditLaneDefListener listener) {
        mListener = listener;
    }

    /**
     * A blank field counts as 0. The absolute difference makes the field order irrelevant, so
     * start 12.0 and end 3.5 show "8.5".
     */
    private void updateLaneWidth() {

        float laneStart = 0.f;
        float laneEnd = 0.f;

        if (mLaneStartEditText.getText().length() > 0) {
            laneStart = Float.parseFloat(mLaneStartEditText.getText().toString());
        }
        if (mLaneEndEditText.getText().length() > 0) {
            laneEnd = Float.parseFloat(mLaneEndEditText.getText().toString());
        }
        // %2.1f gives one decimal place and a minimum width of two characters.
        mLaneWidthTextView.setText(String.format("%2.1f", Math.abs(laneEnd - laneStart)));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        // The dialog is pinned to the right and the screen behind it is not dimmed, so the plot
        // stays fully visible next to it.
        dlg.getWindow().setGravity(Gravity.RIGHT);
        dlg.getWindow().setDimAmount(0);

        return dlg;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel by back-press or outside touch resets the lanes just as the Cancel button does.
        // dismiss() calls from the buttons do not reach this method.
        super.onCancel(dialog);
        mListener.resetLanes();
    }

    @Override
    public void onDestroyView() {
        // Removing a watcher that was never added has no effect, so this holds even when no
        // listener was set.
        mLaneStartEditText.removeTextChangedListener(laneStartTextWatcher);
        mLaneEndEditText.removeTextChangedListener(laneEndTextWatcher);
        super.onDestroyView();
    }
}
