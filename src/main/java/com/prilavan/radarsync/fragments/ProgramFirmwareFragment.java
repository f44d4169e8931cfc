/*
 * Hosts a ProgramFirmwareView and hands it the saved state to save and restore. It also passes on
 * a firmware file chosen by the user: the document's URI together with its display name.
 */
package com.prilavan.radarsync.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.views.ProgramFirmwareView;

public class ProgramFirmwareFragment extends Fragment {

    private ProgramFirmwareView mProgramView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_update_firmware, container, false);


        getActivity().setTitle(R.string.title_program_firmware);

        mProgramView = (ProgramFirmwareView) mainView.findViewById(R.id.programFirmwareView);
        // The bundle is null on first creation; the view receives it either way.
        mProgramView.onRecallInstanceState(savedInstanceState);

        return mainView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mProgramView != null) {

            // The null check covers a save that happens before onCreateView has run.
            mProgramView.onSaveInstanceState(outState);
        }
    }

    /**
     * Takes the result Intent of a document picker and forwards the chosen URI, with its display
     * name, to the view.
     */
    public void setFirmwareFileFromSAF(Intent resultData) {

        Activity activity = getActivity();

        // Nothing happens for a cancelled pick with no data, or when the fragment is not attached
        // to an activity.
        if (resultData != null && activity != null) {

            Uri uri = resultData.getData();

            // The display name comes from the first row of the OpenableColumns query. Nothing is
            // set if the cursor is null or empty.
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return;
            }
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }

            // nameIndex comes from getColumnIndex, which returns -1 if the provider has no
            // DISPLAY_NAME column.
            mProgramView.setFirmwareFile(resultData.getData(), cursor.getString(nameIndex));
            cursor.close();
        }
    }
}
