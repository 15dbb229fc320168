/*
 * Surface view that hosts the camera preview and exposes its holder for
 * CameraInterface.doStartPreview. When the surface is destroyed it stops the shared camera.
 */
package cn.com.daldebex.felicity.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		// Push-buffer surfaces are required for camera preview on older Android versions; newer
		// versions ignore the setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.addCallback(this);
	}

	public SurfaceHolder getSurfaceHolder() {
		return holder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releases the shared camera when the preview surface goes away.
		CameraInterface.getInstance().doStopCamera();
	}
}
