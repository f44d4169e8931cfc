/*
 * Static helpers for app storage. They build File paths under the app's external files directory
 * and cache directory, delete files or whole directory trees, guess a file name from a URL, and
 * zip a list of files into the cache directory. Deletion errors are swallowed, and zipping reports
 * failure by returning null.
 */
package com.prilavan.radarsync.helpers;

import android.content.Context;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileManager {

    public static File createExternalStorageFile(Context context, String name){
        final String absolutePath = context.getExternalFilesDir(null).getAbsolutePath();
        // Only builds the path; nothing is created on disk.
        return new File(absolutePath + File.separator + name);
    }

    public static String getExternalStorageAbsolutePath(Context context){
        return context.getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * The name is used as a full path and is not resolved against the external files directory;
     * any exception is swallowed.
     */
    public static void deleteExternalStorage(String name){
        try{
            File file = new File(name);
            if(file.isDirectory()){
                FileManager.deleteDir(file);
            }else{
                file.delete();
            }
        }catch(Exception e){}
    }

    public static File createCacheFile(Context context, String name){
        File cacheDirectory = context.getCacheDir();
        return new File(cacheDirectory.getAbsolutePath() + File.separator + name);
    }

    public static void freeCache(Context context){
        try{
            File cache = context.getCacheDir();
            // deleteDir removes the children and then the directory itself, so this deletes the
            // cache directory as well as its contents.
            File file = new File(cache.getAbsolutePath() + File.separator);
            if(file.isDirectory()){
                FileManager.deleteDir(file);
            }
        }catch(Exception e){}
    }

    /**
     * Depth first: each child is deleted before its parent, and the first failure returns false
     * without trying the remaining siblings. A plain file skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static String getFileNameFromURL(String url){
        // An invalid URL gives null instead of a guessed name.
        if (URLUtil.isValidUrl(url)) {
            return URLUtil.guessFileName(url, null, null);
        } else {
            return null;
        }
    }

    /**
     * Entries are flat, each named by its input file's base name only, so the directory structure
     * is dropped; the archive is written to the cache directory under the given name.
     */
    public static File zipFiles(Context context, String name, List<String> files) {
        try {
            byte buffer[] = new byte[1024];
            File zipFile = new File(context.getCacheDir(), name);
            FileOutputStream fos = new FileOutputStream(zipFile.getAbsoluteFile());
            ZipOutputStream zos = new ZipOutputStream(fos);
            for (String filePath : files) {
                File input = new File(filePath);
                FileInputStream fis = new FileInputStream(input);
                ZipEntry ze = new ZipEntry(input.getName());
                zos.putNextEntry(ze);
                int len;
                // read returns -1 at end of file, which ends the loop; each pass copies up to 1024
                // bytes.
                while ((len = fis.read(buffer)) >= 0) {
                    zos.write(buffer, 0, len);
                }
                fis.close();
            }
            zos.close();
            fos.close();

            return zipFile;

        }catch(IOException e){
            e.printStackTrace();
            return null;
        }
    }




}
