/*
 * Owns the single shared Camera used for photo capture. The expected order is doOpenCamera, then
 * doStartPreview with a surface holder, then doTakePicture. doTakePicture saves a rotated bitmap
 * through FileUtil, releases the camera and calls back closecamera. cameraId is chosen when the
 * camera opens and read again in the picture callback to get the sensor orientation. doStopCamera
 * can be called at any point and is a no-op once the camera is released.
 */
package cn.com.daldebex.felicity.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.List;

/**
 * Process-wide singleton; the camera, its id and the callback are shared by every caller.
 */
public class CameraInterface {
	public interface CamOpenOverCallback {
		void cameraHasOpened();

		void closecamera();
	}

	private static CameraInterface instance;
	private Camera camera;
	private int cameraId;
	private CamOpenOverCallback callback;

	public static synchronized CameraInterface getInstance() {
		if (instance == null)
			instance = new CameraInterface();
		return instance;
	}

	/**
	 * If opening fails, the error is logged and cameraHasOpened is never called.
	 */
	public void doOpenCamera(CamOpenOverCallback callback, int height, int width) {
		this.callback = callback;
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Defaults to camera 0 and switches to each front-facing camera found, so the last
			// front camera wins; with a back camera at 0 and a front camera at 1, camera 1 opens.
			cameraId = 0;
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
					cameraId = i;
			}
			camera = Camera.open(cameraId);
		} catch (Exception e) {
			Log.e("CameraInterface", "open: " + e);
			return;
		}
		callback.cameraHasOpened();
	}

	public void doStartPreview(SurfaceHolder holder, float previewRate) {
		if (camera == null)
			return;
		try {
			Camera.Parameters params = camera.getParameters();
			List<Camera.Size> sizes = params.getSupportedPreviewSizes();
			// Picks the supported size whose width/height ratio is closest to previewRate, and
			// ties keep the earlier size because the comparison is strict; for a rate of 1.78,
			// 1280x720 (1.78) beats 640x480 (1.33).
			if (sizes != null && previewRate > 0) {
				Camera.Size best = sizes.get(0);
				for (Camera.Size s : sizes) {
					if (Math.abs((float) s.width / s.height - previewRate) < Math.abs((float) best.width / best.height - previewRate))
						best = s;
				}
				params.setPreviewSize(best.width, best.height);
			}
			camera.setParameters(params);
			// Rotates the preview 90 degrees for portrait display.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.e("CameraInterface", "preview: " + e);
		}
	}

	public void doTakePicture() {
		if (camera == null)
			return;
		// Only the JPEG callback is supplied; the shutter and raw callbacks are null.
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera c) {
				// If decoding fails, nothing is saved, but the camera is still stopped below.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap != null) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(cameraId, info);
					Matrix matrix = new Matrix();
					// Rotates the image by the sensor's mounting orientation so the saved picture
					// is upright.
					matrix.postRotate(info.orientation);
					FileUtil.saveBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
				}
				// Releases the camera after each shot, so another picture needs a new open and
				// preview.
				doStopCamera();
				if (callback != null)
					callback.closecamera();
			}
		});
	}

	/**
	 * Clears the field after release, so repeated calls do nothing.
	 */
	public void doStopCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
