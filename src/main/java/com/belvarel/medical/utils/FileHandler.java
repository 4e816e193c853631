/*
 * File helpers for reading a stream as UTF-8 text, deleting a directory tree while sparing the
 * first aid file, and resolving files in the app's cache and private "cookies" directories.
 */
package com.belvarel.medical.utils;

import android.content.Context;
import android.util.Log;

import com.belvarel.medical.Constants;
import com.google.common.io.CharStreams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileHandler {

    public static String convertStreamAsString(InputStream stream) {

        // Returned as-is when reading fails. The stream is never closed here, so the caller still
        // owns it.
        String jsonString = "";
        String charEncoding = "utf-8";

        try {

            jsonString = CharStreams.toString(new InputStreamReader(stream, charEncoding));

        } catch (IOException e) {
            Log.d("FileHandler", "Read Error");
        }

        return jsonString;
    }

    /**
     * Recursively delete a directory including any subdirectories and files (except for the first aid file that we want to leave)
     *
     * @param dir: Directory to delete
     *
     * @return True: delete was successful, false: unsuccessful
     */
    public static boolean deleteDirectory(File dir) {
        // Subdirectories are emptied recursively before their parent is deleted. A spared first
        // aid file keeps its directory non-empty, so that directory's delete and every ancestor's
        // return false.
        if (dir.exists()) {
            File[] files = dir.listFiles();

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {

                    deleteDirectory(files[i]);

                } else {

                    // The first aid file is kept, everything else is deleted
                    if (!files[i].getName().equalsIgnoreCase(Constants.FIRST_AID_XML_FILE)) {
                        Log.d("File Handler", "Entered in First Aid File");
                        files[i].delete();

                    }

                }
            }
        }

        return (dir.delete());
    }

    /**
     * Returns a file with the given name in the application's cache directory.
     *
     * Any file in the cache directory is subject to automatic deletion if
     * the device runs low on storage memory.
     *
     * @param applicationContext android application context for file store
     * @param fileName           name of the file
     *
     * @return file in the cache directory
     */
    public static File getCacheDirectoryWithFile(Context applicationContext, String fileName) {
        // Only builds the path; the file is not created.
        return new File(applicationContext.getCacheDir(), fileName);
    }

    /**
     * Returns a file with the given name in the "cookies" directory of the
     * application's private file storage, creating the directory if needed.
     *
     * @param applicationContext android application context for file store
     * @param fileName           name of the file
     *
     * @return file in the "cookies" directory
     */
    public static File getTempDirectoryWithFile(Context applicationContext, String fileName){
        // Resolves "cookies" inside the app's private files directory. mkdir creates just that one
        // level, and its result is ignored.
        File directory = applicationContext.getFileStreamPath("cookies");
        if(!directory.exists())
            directory.mkdir();
        return new File(directory, fileName);
    }
}
