package com.ixsalin.clinisys.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import barcode.CodeReader;
import barcode.DecodeHintType;
import barcode.ScanResult;

import java.util.EnumMap;
import java.util.Map;

import scanner.BaseScannerView;
import scanner.CameraController;
import scanner.CameraHandler;
import scanner.CheckRegistry;
import scanner.OpenCameraRunnable;

import codescanner.ScannerView;

/**
 * Bracelet check screen: decodes the scanned text and compares it with DossierActivity.numDoss.
 * The outcome is left in the static isValid and isBackFromScan flags for the calling screen to
 * read after this activity finishes.
 */
public class ScalingScannerActivity extends BaseScannerActivity implements ScannerView.ResultHandler {
    private static final String FLASH_STATE = "FLASH_STATE";
    private ScannerView mScannerView;
    private boolean mFlash;
    public static boolean isBackFromScan ;
    public static boolean isValid ;
    private String valParam;
    /**
     * Static accessor that the delayed runnable in handleResult uses to reach this instance's
     * scanner view.
     */
    public static ScannerView getScannerView(ScalingScannerActivity scannerActivity) {
        return scannerActivity.mScannerView;
    }
    @Override
    public void handleResult(ScanResult scanResult) {
        String decrypted;
        String text = scanResult.text;
        StringBuilder builder = new StringBuilder();
        Log.d("textEncrypted",text);
        // when CryptNumDossBracelet is enabled, each character is shifted back by 2
        for (int i = 0; i < text.length(); i++) {
            char ch;
            // valParam is read once in onCreate, and only "true" or "1" (any case) turns the shift
            // on. Example: scanned "C45" decodes to "A23".
            if(valParam.equalsIgnoreCase("true") || valParam.equalsIgnoreCase("1")){
                ch = text.charAt(i);
               builder.append((char) (ch - 2));
            }else{
                ch = text.charAt(i);
                builder.append((char) (ch));
            }
        }
        decrypted = String.valueOf(builder);
        Log.d("textDecrypted",decrypted);
        Log.d("textDecrypted",DossierActivity.numDoss+"");
        // Exact, case-sensitive match against the decoded text. A match returns RESULT_OK and
        // finishes the activity; a mismatch keeps the scanner open.
        if(DossierActivity.numDoss.equals(decrypted)){
            Toast.makeText(this, "Numéro de Dossier valide", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK, new Intent());
            isValid=true;
            finish();
        }else{
            Toast.makeText(this, "Numéro de Dossier non valide", Toast.LENGTH_SHORT).show();
            isValid=false;
        }
        // After 2000 ms this activity is attached again as result handler and the preview
        // restarts, so a further scan can be read. This is also scheduled after finish() on a
        // valid match.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScannerView scannerView = ScalingScannerActivity.getScannerView(ScalingScannerActivity.this);
                scannerView.resultHandler = ScalingScannerActivity.this;
                CameraController cameraController = scannerView.cameraController;
                if (cameraController != null) {
                    cameraController.startPreview();
                }
            }
        }, 2000);

    }
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_scanning_scale);
        setupToolbar();

        ViewGroup contentFrame = findViewById(R.id.contentFrame2);
        ScannerView scannerView = new ScannerView(this);
        scannerView.autoFocus = true;
        scannerView.maskEnabled = true;
        scannerView.laserEnabled = true;
        scannerView.laserColor = scannerView.getResources().getColor(R.color.colorPrimary);
        scannerView.borderColor = scannerView.getResources().getColor(R.color.colorAccent);
        scannerView.maskColor = scannerView.getResources().getColor(R.color.colorPrimaryTransparent);
        scannerView.borderStrokeWidth = scannerView.getResources().getInteger(R.integer.border_stroke_width);
        scannerView.borderLineLength = scannerView.getResources().getInteger(R.integer.border_line_length);
        scannerView.borderCornerRounded = false;
        scannerView.borderCornerRadius = 0;
        scannerView.squareViewFinder = false;
        scannerView.aspectTolerance = 0.1f;
        Context context = scannerView.getContext();
        CheckRegistry checkRegistry = new CheckRegistry(context);
        checkRegistry.setBorderColor(scannerView.borderColor);
        checkRegistry.setLaserColor(scannerView.laserColor);
        checkRegistry.setLaserEnabled(scannerView.laserEnabled);
        checkRegistry.setBorderStrokeWidth(scannerView.borderStrokeWidth);
        checkRegistry.setBorderLineLength(scannerView.borderLineLength);
        checkRegistry.setMaskColor(scannerView.maskColor);
        checkRegistry.setBorderCornerRounded(scannerView.borderCornerRounded);
        checkRegistry.setBorderCornerRadius(scannerView.borderCornerRadius);
        checkRegistry.setSquareViewFinder(scannerView.squareViewFinder);
        checkRegistry.setViewFinderOffset(0);
        scannerView.viewFinder = checkRegistry;
        Map<DecodeHintType,Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, scannerView.getFormats());
        CodeReader codeReader = new CodeReader();
        scannerView.reader = codeReader;
        codeReader.setHints(hints);
        mScannerView = scannerView;
        contentFrame.addView(mScannerView);

        // handleResult relies on valParam, so it must be set before the first scan result arrives.
        valParam= DossierSoinWSService.findByCode("CryptNumDossBracelet");
        Log.d("paramLog",valParam);
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseScannerView scannerView = mScannerView;
        // Teardown order: stop the preview, detach the controller from the wrapper and callback,
        // then release the camera. Releasing frees the device camera while this activity is
        // paused.
        if (scannerView.cameraWrapper != null) {
            scannerView.cameraController.stopPreview();
            CameraController cameraController = scannerView.cameraController;
            cameraController.cameraWrapper = null;
            cameraController.previewCallback = null;
            scannerView.cameraWrapper.camera.release();
            scannerView.cameraWrapper = null;
        }
        // The camera thread is quit and cleared, and onResume creates a new one when this field is
        // null.
        HandlerThread cameraHandlerThread = scannerView.cameraHandler;
        if (cameraHandlerThread != null) {
            cameraHandlerThread.quit();
            scannerView.cameraHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        // Replaces the 0.1f tolerance set in onCreate each time the activity resumes.
        mScannerView.setAspectTolerance(0.2f);
        BaseScannerView scannerView = mScannerView;
        // first back-facing camera, otherwise the last camera found
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Stays -1 when the device reports no cameras, and that id is still posted to
        // OpenCameraRunnable.
        int cameraId = -1;
        for (int i = 0; i < numberOfCameras; i++) {
            cameraId = i;
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }
        if (scannerView.cameraHandler == null) {
            CameraHandler newCameraHandler = new CameraHandler("CameraHandlerThread");
            newCameraHandler.scannerView = scannerView;
            newCameraHandler.start();
            scannerView.cameraHandler = newCameraHandler;
        }
        CameraHandler cameraHandler = scannerView.cameraHandler;
        // Opening the camera is posted to the camera thread's looper, which keeps it off the main
        // thread.
        new Handler(cameraHandler.getLooper()).post(new OpenCameraRunnable(cameraHandler, cameraId));
        // Applies the current flash state again after the camera is reopened.
        mScannerView.setFlash(mFlash);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Tells the caller that the user left without a valid scan.
        isBackFromScan = true;
        isValid=false;
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(FLASH_STATE, mFlash);
    }

    public void toggleFlash(View v) {
        mFlash = !mFlash;
        mScannerView.setFlash(mFlash);
    }

}
