/*
 * Prompts the user when a radar is found in its bootloader, offering to download and program the
 * latest firmware. show builds an alert whose positive button calls downloadAndUpdate and whose
 * negative button forwards to an optional caller listener. downloadAndUpdate checks connectivity
 * through CheckFirmwareUpdateController, fetches the firmware list and matches entries to the
 * radar name derived from the hardware version. For each match it starts UpgradeFirmwareActivity
 * for a result on the held activity. When offline, it shows a retry dialog that re-enters the same
 * method.
 */
package com.prilavan.radarsync.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.Toast;

import com.prilavan.radarsync.UpgradeFirmwareActivity;
import com.prilavan.radarsync.controllers.CheckFirmwareUpdateController;
import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.model.FirmwareVersionInfo;

import java.util.List;

public class ProgramFirmwareDialog {
    private final Activity mActivity;

    public ProgramFirmwareDialog(Activity activity) {
        mActivity = activity;
    }


    public void show(final DialogInterface.OnClickListener negativeButtonListener) {
        AlertDialog dlg = new AlertDialog.Builder(mActivity)
                .setTitle("Bootloader Found")
                .setMessage("Bootloader was found.  New firmware must be programmed before the radar will be functional.  Program now?")
                .setPositiveButton("Download Latest and Program", (dialog, which) -> {
                    dialog.dismiss();
                    downloadAndUpdate();
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                    // The listener may be null; in that case the dialog is only dismissed.
                    if (negativeButtonListener != null)
                        negativeButtonListener.onClick(dialog, which);
                })
                .create();
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // AlertDialog.getButton returns null until the dialog is shown, so the positive
                // button is made bold from the show listener.
                Button btnDownloadAndProgram = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                btnDownloadAndProgram.setTypeface(null, Typeface.BOLD);
            }
        });
        dlg.show();
    }

    private void downloadAndUpdate() {
        // A new controller is made for each attempt; the same instance is used later inside the
        // callback to derive the radar name.
        CheckFirmwareUpdateController fwController = new CheckFirmwareUpdateController(mActivity);

        if (fwController.isOnline()) {
            fwController.getAll(new CompletionCallback<List<FirmwareVersionInfo>>() {
                @Override
                public void onCompleted(List<FirmwareVersionInfo> firmwareVersions) {
                    // A null name means the radar type couldn't be determined, so no firmware
                    // entry is looked at.
                    String radarName = fwController.getRadarNameBasedOnHWVer();
                    if (radarName != null) {
                        for (FirmwareVersionInfo info : firmwareVersions) {
                            // Entry types are compared with the lower-cased radar name, so a name
                            // "XYZ" only matches type "xyz". Each matching entry launches the
                            // upgrade activity with its download URI in the downloadUriParam
                            // extra.
                            if (info.type.equals(radarName.toLowerCase())) {
                                Intent upgradeFirmwareIntent = new Intent(mActivity, UpgradeFirmwareActivity.class);
                                upgradeFirmwareIntent.putExtra("downloadUriParam", info.downloadUri);
                                mActivity.startActivityForResult(upgradeFirmwareIntent, 2);
                            }
                        }
                    } else
                        Toast.makeText(mActivity, "Could not find radar type", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed(String errorText) {
                    Toast.makeText(mActivity, "Unexpected error occurred", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The retry dialog is non-cancelable, so the user must pick one of its buttons. Try
            // again re-runs the online check from the top; Cancel just closes it.
            AlertDialog.Builder dlg = new AlertDialog.Builder(mActivity)
                    .setMessage("Unable to check and download latest firmware due to no internet connection. Make sure you are connected to the internet and try again")
                    .setPositiveButton("Try again", (dialog, which) -> {
                        dialog.dismiss();
                        downloadAndUpdate();
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setCancelable(false);
            dlg.create().show();
        }
    }
}
