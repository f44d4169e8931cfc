/*
 * Keeps timestamped text log files in the app's internal files directory and lets the user email
 * all of them as one zip archive. One shared instance is reached through get(), and init must be
 * given a Context before anything else is called, because paths, string resources and toasts all
 * read that context. createLogFile chooses the file that appendLog writes to. Until it has run,
 * appendLog drops every line. Log and zip files are recognised only by their filename extension,
 * so other files in the directory are never touched.
 */
package com.prilavan.radarsync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogToFile {

    /**
     * Set only by init. Every method except get dereferences it, so calling any of them before
     * init throws a NullPointerException.
     */
    private Context sContext;
    private static final LogToFile mLogToFile = new LogToFile();

    /**
     * Static target of appendLog. It is null until createLogFile runs, and each later
     * createLogFile call replaces it, so following lines go to the new file.
     */
    private static File logFile = null;
    public void init(Context context){
        this.sContext = context;

        // Start-up housekeeping: once more than 100 log files exist, every log and zip file is
        // deleted, not only the oldest. The deletion also shows a toast.
        if (getLogFiles().size() > 100){
            clearLogAndZipFiles();
        }
    }

    public static LogToFile get(){
        return mLogToFile;
    }

    /**
     * The name is the prefix, the separator resource, the current timestamp and the extension
     * resource. Nothing is created on disk here: the FileWriter in appendLog creates the file on
     * its first write. Two calls with the same prefix inside one formatted timestamp give the same
     * name, so both append to one file.
     */
    public void createLogFile(String filename){
        logFile = new File(sContext.getFilesDir(), filename +
                sContext.getString(R.string.underscore) + getCurrentTimeStamp() +
                sContext.getString(R.string.log_file_extension));
    }
    /**
     * Formats the current time with the pattern resource in the device's default locale. A fresh
     * SimpleDateFormat per call means no formatter instance is shared between threads.
     */
    private String getCurrentTimeStamp(){
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                sContext.getString(R.string.log_time_pattern),
                Locale.getDefault());
        return dateFormat.format(new Date());
    }
    /**
     * Each line is timestamp, colon, tag, colon, message and the full-stop resource, followed by
     * the platform line separator. The file is opened in append mode and closed on every call, so
     * each line reaches the file immediately. An IOException is only printed, and that line is
     * lost.
     */
    public void appendLog(String tag, String message){
        String logText =  getCurrentTimeStamp() +
                " " + sContext.getString(R.string.colon) + " " + tag +
                " " + sContext.getString(R.string.colon) + " " + message +
                sContext.getString(R.string.full_stop);

        if (logFile != null){
            try {
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(logFile, true));
                bufferedWriter.append(logText);
                bufferedWriter.newLine();
                bufferedWriter.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    private File getFilesDirectory(){
        return sContext.getFilesDir();
    }

    private List<File> getLogFiles(){
        // listFiles returns null on an I/O error, which gives an empty list here. Only regular
        // files directly inside the directory are checked, with no subfolders.
        File[] files = getFilesDirectory().listFiles();
        List<File> logFiles = new ArrayList<>();
        if (files != null) {
            for (File file : files){
                if (file.isFile() && file.getName().endsWith(sContext.getString(R.string.log_file_extension))){
                    logFiles.add(file);
                }
            }
        }
        return logFiles;
    }
    private List<File> getZipFiles(){
        // Same scan as getLogFiles, matching the zip extension instead.
        File[] files = getFilesDirectory().listFiles();
        List<File> zipFiles = new ArrayList<>();
        if (files != null){
            for (File file : files){
                if (file.isFile() && file.getName().endsWith(sContext.getString(R.string.zip_file_extension))){
                    zipFiles.add(file);
                }
            }
        }
        return zipFiles;
    }
    /**
     * Zips every current log file into a new archive named by the current timestamp and offers it
     * to an email app through a FileProvider content URI. The authority is the package name plus
     * the provider suffix resource. It must match a provider declared for the app, or
     * getUriForFile throws. NEW_TASK allows starting the chooser from a context that is not an
     * Activity, and the read grant lets the receiving app open the attachment.
     */
    public void sendLogEmail(){
        if (getLogFiles().isEmpty()){
            Toast.makeText(sContext, sContext.getString(R.string.no_log_files_found), Toast.LENGTH_SHORT).show();
        }else{
            File zipFile = new File(sContext.getFilesDir(),
                    getCurrentTimeStamp() + sContext.getString(R.string.zip_file_extension));
            if (generateZipFile(zipFile)){
                Uri zipFileUri = FileProvider.getUriForFile(sContext,
                        sContext.getApplicationContext().getPackageName() + sContext.getString(R.string.dot_provider),
                        zipFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(sContext.getString(R.string.zip_mime_type));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{sContext.getString(R.string.log_reciever_email)});
                intent.putExtra(Intent.EXTRA_STREAM, zipFileUri);
                intent.putExtra(Intent.EXTRA_SUBJECT, sContext.getString(R.string.log_email_subject));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sContext.startActivity(intent);
            }else{
                Toast.makeText(sContext, sContext.getString(R.string.unable_to_generate_zip_file), Toast.LENGTH_SHORT).show();
            }



        }
    }
    /**
     * Deletes all log files, then all zip files. isDeleted holds only the outcome for the last
     * file tried. With no files at all it stays false, and the "no log files" toast appears.
     */
    public void clearLogAndZipFiles(){
        boolean isDeleted = false;
        for (File file : getLogFiles()){
            if (file.exists()) {
                isDeleted = file.delete();
            } else {
                isDeleted = false;
            }
        }
        for (File file : getZipFiles()){
            if (file.exists()){
                isDeleted = file.delete();
            } else {
                isDeleted = false;
            }
        }
        if (isDeleted){
            Toast.makeText(sContext, sContext.getString(R.string.log_files_deleted), Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(sContext, sContext.getString(R.string.no_log_files_found), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Writes each log file as an entry named by its file name, copying in 1024-byte chunks. It
     * returns false when there are no logs or on any IOException, and true only after the archive
     * is closed. The log list is read again for the loop, so it reflects the directory at that
     * moment.
     */
    private boolean generateZipFile(File zipFile){
        if (getLogFiles().isEmpty()){
            return false;
        }else{
            try {
                FileOutputStream outputStream = new FileOutputStream(zipFile);
                ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
                for (File logFile : getLogFiles()){
                    byte[] data = new byte[1024];
                    int count;
                    zipOutputStream.putNextEntry(new ZipEntry(logFile.getName()));
                    try(FileInputStream fis = new FileInputStream(logFile)){
                        // The loop ends when read returns -1 at end of file. try-with-resources
                        // closes the input stream.
                        while ((count = fis.read(data)) > 0){
                            zipOutputStream.write(data, 0, count);
                        }
                    }catch (IOException e){
                        return false;
                    }
                }
                // Closing writes the archive's central directory. Without it the zip cannot be
                // opened.
                zipOutputStream.close();
            }catch (IOException e){
                return false;
            }
        }
        return true;
    }
}
