/*
 * Starts the system camera when the capture view is clicked. It asks the camera to write the photo
 * to PicSicPickerActivity.tempPicPath and to report back to the activity with request code 1.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class PicSicPickerCaptureListener implements View.OnClickListener {
    final PicSicPickerActivity activity;

    PicSicPickerCaptureListener(PicSicPickerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless external storage is reported as mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // 跳转到照相界面
                final Intent imageCaptureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                final Uri uri = Uri.fromFile(new File(PicSicPickerActivity.tempPicPath));
                // 添加照相指令,应用程序可以控制相机，将其用于媒体捕获
                // 指定获取的图片的路径
                imageCaptureIntent.putExtra("orientation", 0);
                // EXTRA_OUTPUT makes the camera save the full image to that file instead of
                // returning a thumbnail in the result.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                activity.startActivityForResult(imageCaptureIntent, 1);
            } catch (ActivityNotFoundException e) {

            }
        }
    }
}
