/*
 * Shows the chart recorder tutorial in a dialog titled Tutorial. The text comes from a string
 * resource rendered as HTML, and the OK button closes the dialog.
 */
package com.prilavan.radarsync.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prilavan.radarsync.R;

public class ChartTutorialDialog extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Tutorial");
        View view = inflater.inflate(R.layout.fragment_chart_recorder_tutorial, container);
        ((Button) view.findViewById(R.id.okayButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChartTutorialDialog.this.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.chartTutorialTextView)).setText(Html.fromHtml(getText(R.string.chart_tutorial).toString()));
        return view;
    }
}
