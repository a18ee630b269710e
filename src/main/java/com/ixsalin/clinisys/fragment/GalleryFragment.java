/*
 * Shows the documents attached to the current patient file in a grid and uploads a file the user
 * picks. onCreateView starts MyAyncTask, which fetches the document list in the background behind
 * a progress dialog that can't be cancelled, then builds the grid. The choose button checks
 * storage permission, then opens the system picker. onActivityResult stores the chosen Uri in
 * selectedFileUri and calls uploadFile, which posts a multipart request on a shared Volley queue.
 * Volley reads the file bytes from that field when it builds the request body. A successful upload
 * runs MyAyncTask again to refresh the grid.
 */
package com.ixsalin.clinisys.fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.Volley;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.DocumentAdapter;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Document;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.utils.VolleyMultipartRequest;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import com.ixsalin.clinisys.utils.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GalleryFragment extends Fragment {

    /**
     * Static, so it is shared by every instance of this fragment. Each fetch replaces it as a
     * whole, and getListDocument and rotation rebuild the grid from it.
     */
    public static ArrayList<Document> documents = new ArrayList<>();
    RecyclerView recycler_view;
    View view;
    Button btnChooseFile;
    ProgressDialog progress;
    private static final int REQUEST_PERMISSIONS = 100;
    private static final int PICK_FILE_REQUEST = 1;
    private ProgressDialog progressUpload;
    private Uri selectedFileUri;
    /**
     * Created on first upload with the application context and kept in a static field, so later
     * uploads reuse the same queue.
     */
    private static RequestQueue uploadQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gallery, container, false);
        recycler_view = view.findViewById(R.id.listView);
        btnChooseFile = view.findViewById(R.id.btnChooseFile);
        btnChooseFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFile(getActivity());
                UserDAO userDAO = new UserDAO(getActivity());
                User user = userDAO.getUserActive();

            }
        });
        new MyAyncTask().execute();
        return view;
    }

    /**
     * From Android 11 (API 30) on, the picker opens with no permission check. On older versions it
     * opens only if read or write storage access is already granted. Otherwise both are requested
     * and the method returns without opening the picker, so the user has to tap again after
     * granting.
     */
    public void chooseFile(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            showFileChooser();
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        || !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE, },
                            REQUEST_PERMISSIONS
                    );
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE, },
                            REQUEST_PERMISSIONS
                    );
                }
            } else {
                showFileChooser();
            }
        }

    }

    // Displays loader to download documents
    public void download() {
        // Kept in a field so onPostExecute can dismiss it once the fetch ends.
        progress = new ProgressDialog(getActivity());
        progress.setMessage("Chargement des fichiers en cours ...");
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
    }

    /**
     * Runs the document fetch off the UI thread. onPreExecute and onPostExecute run on the UI
     * thread, so the dialog and grid are only touched there.
     */
    public class MyAyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            // Only replaces the static list here. No view is touched from the background thread.
            documents = DossierSoinWSService.findDocByNumDoss(DossierActivity.numDoss);
            return null;
        }

        @Override
        public void onPreExecute() {
            download();
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no documents, a message is shown and the grid keeps whatever adapter it already
            // had.
            if (documents.size() > 0) {
                getListDocument();
            } else {
                Alerte.getAlerte(getActivity(), Boolean.FALSE, "Pas de document pour ce patient");
            }
            // Any exception from dismiss is logged and not rethrown, so the task ends without
            // crashing.
            try {
                progress.dismiss();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    public void getListDocument() {
        // The grid is rebuilt each time with a column count from OtherFunction and a new adapter
        // over the static document list.
        int mNoOfColumns = OtherFunction.calculateNoOfColumns(getActivity(), 220);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), mNoOfColumns);
        recycler_view.setLayoutManager(mLayoutManager);
        DocumentAdapter adapter = new DocumentAdapter(getActivity(), documents);
        recycler_view.setAdapter(adapter);
    }

    // Method to start file selection
    private void showFileChooser() {
        // The openable category limits the picker to content that can be opened as a stream, which
        // getFileDataFromUri needs.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*"); // Autoriser tous les types de fichier
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_FILE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick for PICK_FILE_REQUEST is handled. A cancelled picker or any other
        // request code is ignored.
        if (requestCode == PICK_FILE_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                // Stored in a field because getByteData reads the Uri from here when Volley builds
                // the body, not from the uploadFile parameter.
                selectedFileUri = data.getData();
                String fileName = getFileName(selectedFileUri);
                try {
                    uploadFile(selectedFileUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens an upload dialog that can't be cancelled. It builds the target URL from the base URL
     * of the active user's clinic, plus Config.UPLOAD_FILE and the dossier number and user name as
     * query parameters. Only the user name is URI-encoded.
     */
    private void uploadFile(Uri fileUri) throws IOException {
        progressUpload = new ProgressDialog(getActivity());
        progressUpload.setMessage("Envoi du fichier en cours...");
        progressUpload.setCancelable(false);
        progressUpload.show();

        String url = new CliniqueDAO(getActivity().getBaseContext()).getCliniqueByCodeCli(new UserDAO(getActivity().getBaseContext()).getUserActive().getCodeCli()).getUrlCli() + Config.UPLOAD_FILE + "?numDoss=" + DossierActivity.numDoss + "&user=" + Uri.encode(DossierActivity.user.getUserName());
        Log.d("TAG", "uploadFile:URL: " + url);

        if (uploadQueue == null) {
            uploadQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The dialog is closed and the document list is fetched again, so the new
                        // file appears in the grid.
                        progressUpload.dismiss();
                        Log.d("TAGresp", "onResponse: " + response);
                        new MyAyncTask().execute();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressUpload.dismiss();
                        // If getMessage() returns null, calling toString() on it throws
                        // NullPointerException, and the catch shows a generic message instead.
                        try {
                            Toast.makeText(getActivity(), error.getMessage().toString(), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Une erreur est survenue ! ", Toast.LENGTH_LONG).show();
                        }

                        Log.e("GotError", "" + error.toString());
                    }
                }) {

            // Add header
            @Override
            public Map<String, String> getHeaders() {
                // Each upload carries the REST token headers supplied by TokenManager.
                return TokenManager.getHeaderTokenRest();
            }

            @Override
            public Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                try {
                    // The file is read when Volley builds the request body, from selectedFileUri
                    // at that moment. An IOException fails the request, which is then reported
                    // through the error listener.
                    params.put("file", new DataPart(resolveFileName(GalleryFragment.this, getSelectedFileUri(GalleryFragment.this)),
                            readFileData(GalleryFragment.this, getSelectedFileUri(GalleryFragment.this))));
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
                return params;
            }
        };

        // Waits up to 120000 ms before timing out and allows one retry with Volley's default
        // backoff multiplier, so one upload can be sent at most twice.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        uploadQueue.add(multipartRequest);

    }


    /**
     * Asks the content provider for the file's display name. If the cursor is null or empty, it
     * falls back to the Uri's last path segment. The cursor is closed on every path that opened
     * one.
     */
    private String getFileName(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        String fileName = null;
        if (cursor != null && cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            fileName = cursor.getString(nameIndex);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (fileName == null) {
            fileName = uri.getLastPathSegment();
        }
        return fileName;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. The stream is closed in finally, even
     * when a read fails. It returns null when the resolver gives no stream.
     */
    private byte[] getFileDataFromUri(Uri uri) throws IOException {
        InputStream inputStream = getActivity().getContentResolver().openInputStream(uri);
        if (inputStream != null) {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len = 0;
            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
            } finally {
                inputStream.close();
            }
            return byteBuffer.toByteArray();
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When this callback runs, the grid is rebuilt so the column count fits the new screen
        // width.
        this.getListDocument();
    }

    /**
     * Static accessors that let the anonymous request subclass reach this fragment's Uri, file
     * name and bytes.
     */
    public static Uri getSelectedFileUri(GalleryFragment galleryFragment) {
        return galleryFragment.selectedFileUri;
    }

    public static ProgressDialog getProgressUpload(GalleryFragment fragment) {
        return fragment.progressUpload;
    }

    public static byte[] readFileData(GalleryFragment fragment, Uri uri) throws IOException {
        return fragment.getFileDataFromUri(uri);
    }

    public static String resolveFileName(GalleryFragment fragment, Uri uri) {
        return fragment.getFileName(uri);
    }
}
