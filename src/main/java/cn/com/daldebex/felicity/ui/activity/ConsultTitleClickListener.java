/*
 * Handles the consultation title bar: back closes the page, and the right button opens
 * MedicalRecordActivity for the chat user.
 */
package cn.com.daldebex.felicity.ui.activity;

import android.content.Intent;

import org.lorvovan.d3utils.widget.D3TitleView;

/**
 * 綁定頭部回調
 *
 */
class ConsultTitleClickListener implements D3TitleView.TitleImgClick {

    final ConsultActivity activity;

    ConsultTitleClickListener(ConsultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnTitleImgClick(D3TitleView.Method method) {
        switch (method) {
            case left:
                activity.finish();
                break;
            case right:
                // 跳转到病历
                Intent intent = new Intent(activity, MedicalRecordActivity.class);
                // The uid comes from the static ConsultActivity.chatUsername, which all instances
                // share, while userInfo and userName are this instance's own fields.
                intent.putExtra("uid", ConsultActivity.chatUsername);
                intent.putExtra("userInfo", activity.userInfo);
                intent.putExtra("userName", activity.userName);
                activity.startActivity(intent);
                break;
        }
    }
}
