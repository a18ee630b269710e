/*
 * Static helpers for local files and folders and for remote file checks, each logging failures
 * through ErrorLogger instead of throwing them. The local helpers wrap java.io.File calls. The
 * remote check sends an HTTP HEAD request so it gets only the status and not the body. The methods
 * share no state and can be called in any order.
 */
package com.ixsalin.clinisys.utils;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileFunction {

    /**
     * The info log line is written whether or not the file existed before the call.
     */
    public static void deleteFile(String file) {
        try {
            File d = new File(file);

            if (d.exists())
                d.delete();

            Log.i("File deleted", file);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public static void createFolder(String folder) {
        File theDir = new File(folder);

        // if the directory does not exist, create it
        try {
            // mkdir creates only the last path element, so it returns false when the folder
            // already exists or its parent is missing; both outcomes are logged.
            if (theDir.mkdir()) {
                MessageLog.MessageInfo(new Exception().getStackTrace(), folder + " Directory created");
            } else {
                MessageLog.MessageInfo(new Exception().getStackTrace(), folder + " Directory is not created");
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    public static boolean fileExistsOnServer(String url) {

        boolean available = false;
        int statusCode;

        // HTTP Connection Parameters
        HttpParams params = new BasicHttpParams();

        // Connecting may take up to 3000 ms and each read may wait 5000 ms, which bounds how long
        // a caller can block.
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSoTimeout(params, 5000);

        HttpClient client = new DefaultHttpClient(params);

        HttpHead request = new HttpHead(url);
        try {
            HttpResponse response = client.execute(request);

            statusCode = response.getStatusLine().getStatusCode();

            // Only 404 marks the file as missing; any other status, such as 200 or 500, counts as
            // available.
            if (statusCode != HttpURLConnection.HTTP_NOT_FOUND) {
                available = true;
            }
        } catch (IOException e) {
            // A timeout or network failure leaves available at false.
            ErrorLogger.log(e);
        } finally {
            // Runs on success and on failure, releasing the connections of this single-use client.
            client.getConnectionManager().shutdown();
        }
        return (available);
    }

    public static boolean fileExists(String file) {

        try {
            File f = new File(file);
            return f.exists();

        } catch (Exception ex) {

            ErrorLogger.log(ex);
            // Any exception thrown while checking is treated as the file being absent.
            return false;
        }
    }

    public static void renameFolder(String parentFolder,String currentFolderName, String newFolderName){
        try {
            // Both names resolve against the same parent, so the folder is renamed in place rather
            // than moved.
            File directory = new File(parentFolder, currentFolderName);
            File to = new File(parentFolder, newFolderName);
            directory.renameTo(to);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
}
