/*
 * Scans a barcode with a ZXing scanner view and checks the decoded text against the dossier number
 * held in DossierActivity.numDoss. onCreate builds and styles the scanner view, then reads the
 * CryptNumDossBracelet parameter into valParam. onResume registers this activity as the result
 * handler and opens a camera. handleResult decodes the scanned text, compares it, and reports the
 * outcome through the static isValid flag and RESULT_OK. The flash setting survives recreation
 * through the saved instance bundle.
 */
package com.ixsalin.clinisys.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScalingScannerActivity extends BaseScannerActivity implements ZXingScannerView.ResultHandler {
    private static final String FLASH_STATE = "FLASH_STATE";
    private ZXingScannerView mScannerView;
    private boolean mFlash;
    /**
     * Static flags read by other screens after this activity finishes; isBackFromScan is only set
     * to true in this class, in onBackPressed.
     */
    public static boolean isBackFromScan ;
    public static boolean isValid ;
    private String valParam;
    /**
     * Static accessor used by the delayed resume runnable in handleResult to reach this instance's
     * scanner view.
     */
    public static ZXingScannerView getScannerView(ScalingScannerActivity scannerActivity) {
        return scannerActivity.mScannerView;
    }
    @Override
    public void handleResult(Result scanResult) {
        String decrypted;
        String text = scanResult.getText();
        StringBuilder builder = new StringBuilder();
        Log.d("textEncrypted",text);
        // when CryptNumDossBracelet is enabled, each character is shifted back by 2
        for (int i = 0; i < text.length(); i++) {
            char ch;
            // valParam is read in onCreate, so this relies on onCreate having run. "true" or "1"
            // in any letter case turns the shift on, so a scanned "C3" becomes "A1"; any other
            // value copies the text unchanged.
            if(valParam.equalsIgnoreCase("true") || valParam.equalsIgnoreCase("1")){
                ch = text.charAt(i);
               builder.append((char) (ch - 2));
            }else{
                ch = text.charAt(i);
                builder.append(ch);
            }
        }
        decrypted = String.valueOf(builder);
        Log.d("textDecrypted",decrypted);
        Log.d("textDecrypted",DossierActivity.numDoss+"");
        // Exact, case-sensitive comparison. On a match the activity returns RESULT_OK and
        // finishes; on a mismatch it stays open so the user can scan again.
        if(DossierActivity.numDoss.equals(decrypted)){
            Toast.makeText(this, "Numéro de Dossier valide", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK, new Intent());
            isValid=true;
            finish();
        }else{
            Toast.makeText(this, "Numéro de Dossier non valide", Toast.LENGTH_SHORT).show();
            isValid=false;
        }
        // ZXingScannerView stops delivering results after a decode until resumeCameraPreview is
        // called. The 2000 ms delay leaves time for the toast before scanning restarts, and the
        // runnable is posted in both branches.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScalingScannerActivity.getScannerView(ScalingScannerActivity.this).resumeCameraPreview(ScalingScannerActivity.this);
            }
        }, 2000);

    }
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Restores the flash toggle stored by onSaveInstanceState; it is applied to the camera in
        // onResume.
        if (state != null) {
            mFlash = state.getBoolean(FLASH_STATE, false);
        }

        setContentView(R.layout.activity_scanning_scale);
        setupToolbar();

        ViewGroup contentFrame = findViewById(R.id.contentFrame2);
        ZXingScannerView scannerView = new ZXingScannerView(this);
        scannerView.setAutoFocus(true);
        scannerView.setLaserEnabled(true);
        scannerView.setLaserColor(scannerView.getResources().getColor(R.color.colorPrimary));
        scannerView.setBorderColor(scannerView.getResources().getColor(R.color.colorAccent));
        scannerView.setMaskColor(scannerView.getResources().getColor(R.color.colorPrimaryTransparent));
        scannerView.setBorderStrokeWidth(scannerView.getResources().getInteger(R.integer.border_stroke_width));
        scannerView.setBorderLineLength(scannerView.getResources().getInteger(R.integer.border_line_length));
        scannerView.setIsBorderCornerRounded(false);
        scannerView.setBorderCornerRadius(0);
        scannerView.setSquareViewFinder(false);
        // onResume runs after onCreate and overrides this tolerance with 0.2.
        scannerView.setAspectTolerance(0.1f);
        scannerView.setFormats(ZXingScannerView.ALL_FORMATS);
        mScannerView = scannerView;
        contentFrame.addView(mScannerView);

        // Server parameter read synchronously here; the decoding branch in handleResult depends on
        // it.
        valParam= DossierSoinWSService.findByCode("CryptNumDossBracelet");
        Log.d("paramLog",valParam);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview and releases the camera while this activity is paused.
        mScannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity to receive decoded results from the view.
        mScannerView.setResultHandler(this);
        mScannerView.setAspectTolerance(0.2f);
        // first back-facing camera, otherwise the last camera found
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Stays -1 when the device reports no cameras, and that id is still handed to
        // startCamera.
        int cameraId = -1;
        for (int i = 0; i < numberOfCameras; i++) {
            cameraId = i;
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }
        // The camera is opened on the view's camera thread, off the main thread.
        mScannerView.startCamera(cameraId);
        mScannerView.setFlash(mFlash);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the scan as abandoned and clears isValid, so a caller does not see the result of
        // an earlier scan.
        isBackFromScan = true;
        isValid=false;
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Only the flash flag is persisted; the decode parameter and the scanner view are rebuilt
        // in onCreate.
        state.putBoolean(FLASH_STATE, mFlash);
    }

    /**
     * Flips the flash flag and applies it to the camera; the new value is also the one that
     * onSaveInstanceState stores.
     */
    public void toggleFlash(View v) {
        mFlash = !mFlash;
        mScannerView.setFlash(mFlash);
    }

}
