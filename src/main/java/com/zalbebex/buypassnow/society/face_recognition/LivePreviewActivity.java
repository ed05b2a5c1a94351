/*
 * Opens the camera only when three things hold together: the preview surface exists, camera
 * permission is granted and no camera is already open. Because those come true in any order,
 * startPreview is called from onResume, the permission result and surfaceCreated, and only the
 * last of them gets past its guard; onPause and surfaceDestroyed release the camera so the next
 * start reopens it.
 */
package com.zalbebex.buypassnow.society.face_recognition;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zalbebex.buypassnow.R;

import java.io.IOException;

/**
 * Home screen of "Chamber" users: the live preview of the front camera (the back one when there
 * is none) under the chamber's id.
 */
public class LivePreviewActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final int CAMERA_PERMISSION_REQUEST = 1;

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private boolean surfaceReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_preview);
        // Shows an empty id when no chamber id has been saved.
        String chamberId = getSharedPreferences("prefBPN", Context.MODE_PRIVATE).getString("pref_chamber_id", "");
        ((TextView) findViewById(R.id.tvChamber)).setText(getString(R.string.activity_live_preview_chamber, chamberId));
        surfaceHolder = ((SurfaceView) findViewById(R.id.svPreview)).getHolder();
        surfaceHolder.addCallback(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The answer comes back in onRequestPermissionsResult; until then startPreview returns
            // early.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read: startPreview checks the permission again, so a denial simply
        // leaves the preview off.
        startPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    protected void onPause() {
        // Releasing before super.onPause frees the camera as soon as the activity leaves the
        // foreground.
        stopPreview();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }

    /**
     * Runs once the surface exists and the camera may be used.
     */
    private void startPreview() {
        if (camera != null || !surfaceReady
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Keeps the last front-facing index, falling back to camera 0; with a back camera at 0 and
        // a front one at 1, cameraId ends as 1.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
            }
        }
        camera = Camera.open(cameraId);
        // Rotates the preview 90 degrees clockwise on screen, the same angle on every device.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            // On failure the camera stays open and set, so later startPreview calls return early
            // until stopPreview releases it.
            Log.e("LPA", "Preview not started: " + e.getMessage());
        }
    }

    private void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Clearing the field lets the next startPreview pass its guard and open the camera
            // again.
            camera = null;
        }
    }
}
