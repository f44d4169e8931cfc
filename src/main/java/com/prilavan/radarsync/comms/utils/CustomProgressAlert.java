/*
 * Builds, but does not show, a non-cancelable dialog holding an indeterminate spinner with a
 * message to its right, laid out in code with a ConstraintLayout. Callers must show() the returned
 * dialog and later dismiss() it themselves, since back presses and outside taps cannot close it.
 */
package com.prilavan.radarsync.comms.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomProgressAlert {

    public CustomProgressAlert() { }

    public AlertDialog createCustomProgressAlert(Context context, String message) {
        // Create a ConstraintLayout programmatically
        ConstraintLayout layout = new ConstraintLayout(context);
        // Padding, text margin and similar sizes here are raw pixels, while the text size of 15 is
        // in scaled pixels.
        layout.setPadding(50, 30, 50, 30);

        // Create the ProgressBar
        ProgressBar progressBar = new ProgressBar(context);
        // Generated ids are needed because ConstraintLayout constraints refer to views by id; the
        // text view is anchored to this one.
        progressBar.setId(View.generateViewId());
        progressBar.setIndeterminate(true);

        // Create the TextView
        TextView textView = new TextView(context);
        textView.setId(View.generateViewId());
        textView.setTextSize(15);
        textView.setText(message);

        // Add views to the layout
        layout.addView(progressBar);
        layout.addView(textView);

        // Set constraints for ProgressBar
        ConstraintLayout.LayoutParams progressBarParams = (ConstraintLayout.LayoutParams) progressBar.getLayoutParams();
        progressBarParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        progressBarParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        // Pinning top and bottom to the parent centres the spinner vertically against the left
        // edge.
        progressBarParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        progressBarParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        progressBarParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        progressBar.setLayoutParams(progressBarParams);

        // Set constraints for TextView
        ConstraintLayout.LayoutParams textViewParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        // The text starts at the spinner's right edge plus the margin and is vertically centred
        // the same way.
        textViewParams.leftToRight = progressBar.getId();
        textViewParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        textViewParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        textViewParams.leftMargin = 30; // Add some margin to separate TextView from ProgressBar
        textView.setLayoutParams(textViewParams);

        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setCancelable(false)
                .create();

       return alertDialog;

    }

}
