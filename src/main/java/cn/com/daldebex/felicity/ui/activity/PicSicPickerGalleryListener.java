/*
 * Opens the system picker over external media images with request code 0. The chosen image comes
 * back through the activity's onActivityResult, whose handling must match code 0.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class PicSicPickerGalleryListener implements View.OnClickListener {
    final PicSicPickerActivity activity;

    PicSicPickerGalleryListener(PicSicPickerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
    }
}
