package com.prilavan.radarsync.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.prilavan.radarsync.controllers.CheckFirmwareUpdateController;
import com.prilavan.radarsync.controllers.DownloadUrlFileTask;
import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.helpers.FileManager;
import com.prilavan.radarsync.model.FirmwareVersionInfo;
import com.prilavan.radarsync.model.FirmwareVersions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Service to pre-download firmware named in the firmware version info file.
 * <p>
 * Note: Invoking this method downloads the latest version
 * ({@link #FIRMWAREVER_JSON_FILENAME}) into the app's private storage. Then,
 * it downloads each firmware version referenced inside it into the app's
 * private storage.
 */
public class DownloadFirmwareService extends JobIntentService
{

    private static final String TAG = DownloadFirmwareService.class.getSimpleName();

    private static final String FIRMWAREVER_JSON_FILENAME = "firmwarever.json";

    /**
     * JobIntentService keys its job on this ID, so reusing it for another service class in the app
     * would merge or reject their work.
     */
    private static final int JOB_ID = 1; // Must be unique within this app.

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work)
    {
        enqueueWork(context, DownloadFirmwareService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent)
    {
        // Start by downloading the JSON file that includes the latest firmware min versions.
        downloadFile("https://vendor.example/firmware/fw_versions.json", FIRMWAREVER_JSON_FILENAME);

        // Now check firmware version and pre-download the firmware if posible
        new CheckFirmwareUpdateController(this).getAll(new CompletionCallback<List<FirmwareVersionInfo>>() {
            @Override
            public void onCompleted(List<FirmwareVersionInfo> infoList) {

                // Several radar models can share one firmware image, so the URIs are merged before
                // downloading to fetch each image only once.
                Set<String> uniqueURIs = consolidateFirmwareURIs(infoList);

                for(String firmwareURI : uniqueURIs) {
                    // Passing null makes downloadFile keep the remote file name.
                    downloadFile(firmwareURI, null);
                }
            }

            @Override
            public void onFailed(String errorMessage)
            {
                // A failure here only skips the firmware pre-download; nothing is retried.
                Log.e(TAG, "Failed to get firmware version info: " + errorMessage);
            }
        });
    }


    /**
     * Given a list of FirmwareVersionInfo items, consolidate their download URIs
     * into a set. Since multiple items may provide the same URI into the set,
     * the set will contain only unique URIs; thereby avoiding having to fetch
     * multiple downloads of the same firmware.
     * @param infoList The list of items to pull URIs from
     * @return The set of all URIs
     */
    private Set<String> consolidateFirmwareURIs(List<FirmwareVersionInfo> infoList)
    {
        // HashSet drops duplicate URIs. An item with a null downloadUri adds one null entry.
        Set<String> uniqueURIs = new HashSet<>();

        for (FirmwareVersionInfo info : infoList) {
            uniqueURIs.add(info.downloadUri);
        }

        return uniqueURIs;
    }


    /**
     * Downloads and stores the file from the given URL
     * @param url - The url to download
     * @param localFileName - The local file name OR null to use the remote file name
     */
    private void downloadFile(String url, String localFileName)
    {
        // Files go to the app-specific external directory, the same one getFirmwareVersionInfo
        // reads from. getExternalFilesDir can return null when that storage is not available.
        String saveDirectory = getExternalFilesDir(null).getAbsolutePath();

        if(null == localFileName) {
            localFileName = FileManager.getFileNameFromURL(url);
        }

        String savePath = saveDirectory + File.separator + localFileName;

        // The listener below can only capture a final variable, and localFileName may be
        // reassigned above.
        final String fileName = localFileName;

        new DownloadUrlFileTask(
                this,
                new DownloadUrlFileTask.DownloadListener() {
                    @Override
                    public void onStarted() { }

                    @Override
                    public void onProgressUpdate(int progress) { }

                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "Downloaded firmware: " + fileName);
                    }

                    @Override
                    public void onError(String message) {
                        Log.e(TAG, "Failed to download file: " + message);
                    }
                }
        ).execute(url, savePath);
    }


    // Retrieves the firmware version information for the given device.
    public static FirmwareVersionInfo getFirmwareVersionInfo(String radarName, Context context)
    {
        String firmwareVersionsCachePath = context.getExternalFilesDir(null).getAbsolutePath()
                + File.separator + FIRMWAREVER_JSON_FILENAME;

        File firmwareVersionsCache = new File(firmwareVersionsCachePath);

        StringBuilder text = new StringBuilder();

        try {
            // The reader is not closed if readLine throws.
            BufferedReader br = new BufferedReader(new FileReader(firmwareVersionsCache));

            String line;
            while ((line = br.readLine()) != null) {
                // Line breaks are put back because readLine strips them.
                text.append(line);
                text.append('\n');
            }
            br.close();

            FirmwareVersions firmwareVersions = new FirmwareVersions();

            firmwareVersions.setFromJSON(text.toString());

            return firmwareVersions.get(radarName);

        } catch (FileNotFoundException e) {
            Log.e(TAG, "Failed to find the firmware versions cache file");

        } catch (IOException e) {
            Log.e(TAG, "Error processing firmware versions cache file", e);
        }

        return null;
    }


}
