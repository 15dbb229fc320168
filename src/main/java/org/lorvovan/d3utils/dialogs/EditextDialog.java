/*
 * Shows a text-entry dialog with a prompt, an input field and OK, cancel and close buttons, and
 * reports the pressed button and the typed text to an OnBtnClickListener. Each constructor stores
 * the prompt, the optional button labels and the listener, sets whether the dialog can be
 * cancelled, then calls show(). Because show() comes last, onCreate runs after those fields are
 * set and can fill the views from them. onStart sizes the window, and onClick routes button taps
 * by view id to the listener.
 */
package org.lorvovan.d3utils.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorvovan.d3utils.R;
import org.lorvovan.d3utils.d3view.D3Dialog;
import org.lorvovan.d3utils.d3view.D3View;

public class EditextDialog extends D3Dialog {

    @D3View
    protected EditText editext;
    @D3View
    protected TextView tipsText;
    @D3View(click = "onClick")
    protected TextView btnOK;
    @D3View(click = "onClick")
    protected TextView btnCancel;
    @D3View(click = "onClick")
    protected ImageView btnColse;

    /**
     * okBtnText and canBtnText stay null in the shorter constructors; onCreate then keeps the
     * layout's own labels.
     */
    private String tips, okBtnText, canBtnText;
    private OnBtnClickListener onBtnClickListener;

    public EditextDialog(Context activity, String tips, OnBtnClickListener onBtnClickListener) {
        super(activity);
        this.tips = tips;
        this.onBtnClickListener = onBtnClickListener;
        // Both the back key and touches outside cancel the dialog; any exception from show() is
        // dropped, so a dialog that cannot be shown fails without notice.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        try {
            show();
        } catch (Exception e) {

        }
    }

    /**
     * onTouchOutside是点击dialog以外的地方可不可以取消
     */
    public EditextDialog(Context activity, String tips, OnBtnClickListener onBtnClickListener, boolean onTouchOutside) {
        super(activity);
        this.tips = tips;
        this.onBtnClickListener = onBtnClickListener;
        setCancelable(onTouchOutside);
        setCanceledOnTouchOutside(onTouchOutside);
        try {
            show();
        } catch (Exception e) {

        }
    }

    private void checkTips(String tip) {
        if (tip.indexOf("") > 0) {
            editext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Ties back-key cancelling and outside-touch cancelling to one flag.
     */
    public void setCancelAble(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
    public EditextDialog(Context activity, String tips, String okBtnText, String canBtnText, OnBtnClickListener onBtnClickListener) {
        super(activity);
        this.tips = tips;
        this.okBtnText = okBtnText;
        this.canBtnText = canBtnText;
        this.onBtnClickListener = onBtnClickListener;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        try {
            show();
        } catch (Exception e) {

        }
    }

    /**
     * onTouchOutside是点击dialog以外的地方可不可以取消
     */

    public EditextDialog(Context activity, String tips, String okBtnText, String canBtnText, OnBtnClickListener onBtnClickListener, boolean onTouchOutside) {
        super(activity);
        this.tips = tips;
        this.okBtnText = okBtnText;
        this.canBtnText = canBtnText;
        this.onBtnClickListener = onBtnClickListener;
        setCancelable(onTouchOutside);
        setCanceledOnTouchOutside(onTouchOutside);
        try {
            show();
        } catch (Exception e) {
        }
    }

    /**
     * Adapts a standard DialogInterface.OnClickListener: okBtn maps to BUTTON_POSITIVE, while
     * cancelBtn and close both map to BUTTON_NEGATIVE, and the typed text is not passed on.
     */
    public EditextDialog(Context activity, String tips, String okBtnText, String canBtnText, final DialogInterface.OnClickListener onClickListener, boolean onTouchOutside) {
        super(activity);
        this.tips = tips;
        this.okBtnText = okBtnText;
        this.canBtnText = canBtnText;
        this.onBtnClickListener = new OnBtnClickListener() {
            @Override
            public void onBtnClick(BtnWitch block, String content) {
                onClickListener.onClick(EditextDialog.this, block == BtnWitch.okBtn ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
            }
        };
        setCancelable(onTouchOutside);
        setCanceledOnTouchOutside(onTouchOutside);
        try {
            show();
        } catch (Exception e) {
        }
    }

    /**
     * 不可取消的提示框；isForbidExit为true时窗口类型设为系统提示框
     */

    public EditextDialog(boolean isForbidExit, Context activity, String tips, OnBtnClickListener onBtnClickListener) {
        super(activity);
        this.tips = tips;
        this.onBtnClickListener = onBtnClickListener;
        // The back key never cancels this dialog, and unlike the other constructors an exception
        // from show() reaches the caller.
        setCancelable(false);
        if (isForbidExit) {
            Window window = getWindow();
            // The system-alert window type lets the dialog appear above other windows, which
            // Android grants only with the overlay permission.
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); //设置类型
        }
        show();
    }

    @Override
    public void onStart() {
        // Runs on every start, before super.onStart(), so the width is applied before the window
        // is shown.
        setDialogSize();
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated view fields are used only after the layout is set here.
        setContentView(R.layout.dialog_editext);
        tipsText.setText(tips);
        checkTips(tips);
        // The prompt serves as both the label and the field's hint.
        editext.setHint(tips);

        if (!TextUtils.isEmpty(okBtnText)) {
            btnOK.setText(okBtnText);
        }
        if (!TextUtils.isEmpty(canBtnText)) {
            btnCancel.setText(canBtnText);
        }
        // With no listener the dialog acts as a plain notice: OK gets a fixed label and cancel and
        // close are hidden, so onClick reaches the listener for those two only when one exists.
        if (onBtnClickListener == null) {
            btnOK.setText("退下，朕知道了");
            btnCancel.setVisibility(View.GONE);
            btnColse.setVisibility(View.GONE);
        }
    }

    public void onClick(View view) {
        if (view.getId() == btnCancel.getId()) {
            // Dismissing comes before the callback; the text is still read from the field
            // afterwards.
            dismiss();
            onBtnClickListener.onBtnClick(BtnWitch.cancelBtn, editext.getText().toString());
        } else if (view.getId() == btnOK.getId()) {
            // OK never dismisses, so the listener must call dismiss() to close the dialog; with no
            // listener, tapping OK leaves it open.
            if (onBtnClickListener != null) {
                onBtnClickListener.onBtnClick(BtnWitch.okBtn, editext.getText().toString());
            }
        } else if (view.getId() == btnColse.getId()) {
            dismiss();
            onBtnClickListener.onBtnClick(BtnWitch.close, editext.getText().toString());
        }
    }

    private void setDialogSize() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The cast truncates: a 1080 px wide screen gives 864 px, and 1081 px gives 864.8, so also
        // 864.
        layoutParams.width = (int) (metrics.widthPixels * 0.8);
        getWindow().setAttributes(layoutParams);
    }

    public interface OnBtnClickListener {
        /**
         * content is the field's text at the moment of the tap.
         */
        void onBtnClick(BtnWitch block, String content);
    }


    /**
     * close stands for the image button, which dismisses like cancel but is reported separately.
     */
    public enum BtnWitch {
        cancelBtn, okBtn, close
    }


}
