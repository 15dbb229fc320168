/*
 * Shows a message with OK, cancel and close controls, and reports which control was pressed to an
 * OnBtnClickListener as a BtnWitch value. Each constructor stores the message, the optional button
 * texts and the listener, sets whether the dialog is cancelable, and calls show(). Most
 * constructors ignore any exception that show() throws. show() leads to onCreate, which fills in
 * the texts from the D3View-annotated view fields, and to onStart, which sets the width to 80% of
 * the screen. Each click goes through onClick, which dismisses the dialog and then calls the
 * listener.
 */
package org.lorvovan.d3utils.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.lorvovan.d3utils.R;
import org.lorvovan.d3utils.d3view.D3Dialog;
import org.lorvovan.d3utils.d3view.D3View;

public class TipsDialog extends D3Dialog {
    private String tips, okBtnText, canBtnText;
    public enum BtnWitch {cancelBtn, okBtn,close}
    private OnBtnClickListener onBtnClickListener;
    public interface OnBtnClickListener {
        void onBtnClick(BtnWitch btn);
    }
    /**
     * Has one abstract method, so a single onSure body is enough: the default onBtnClick forwards
     * only okBtn to it and ignores cancel and close.
     */
    public interface OnSureListener extends OnBtnClickListener {
        void onSure();

        default void onBtnClick(BtnWitch btn) {
            if (btn == BtnWitch.okBtn) {
                onSure();
            }
        }
    }

    public TipsDialog(Context context, String tips, final OnBtnClickListener onBtnClickListener) {
        super(context);
        this.tips = tips;
        this.onBtnClickListener = onBtnClickListener;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Any exception thrown by show() is ignored, leaving the dialog unshown without an error.
        try {
            show();
        } catch (Exception e) {
        }
    }

    public TipsDialog(Context context, String tips, final OnBtnClickListener onBtnClickListener, boolean cancelable) {
        super(context);
        this.tips = tips;
        this.onBtnClickListener = onBtnClickListener;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        try {
            show();
        } catch (Exception e) {
        }
    }

    public TipsDialog(Context context, String tips, String okBtnText, String canBtnText, final OnBtnClickListener onBtnClickListener) {
        super(context);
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

    public TipsDialog(Context context, String tips, String okBtnText, String canBtnText, final OnBtnClickListener onBtnClickListener, boolean cancelable) {
        super(context);
        this.tips = tips;
        this.okBtnText = okBtnText;
        this.canBtnText = canBtnText;
        this.onBtnClickListener = onBtnClickListener;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        try {
            show();
        } catch (Exception e) {
        }
    }
    public TipsDialog(Context context, String tips, String okBtnText, boolean cancelable) {
        // Passes no cancel text and no listener, so the dialog shows only OK, labelled okBtnText
        // or, if that is empty, the built-in default.
        this(context, tips, okBtnText, null, null, cancelable);
    }
    /**
     * The back key cannot cancel this dialog. With showOnTop the window type becomes
     * TYPE_SYSTEM_ALERT. Unlike the other constructors, any exception from show() propagates to
     * the caller.
     */
    public TipsDialog(boolean showOnTop, Context context, String tips, final OnBtnClickListener onBtnClickListener) {
        super(context);
        this.tips = tips;
        this.onBtnClickListener = onBtnClickListener;
        setCancelable(false);
        if(showOnTop){
            this.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        show();
    }
    /**
     * These views are read in onCreate right after setContentView, so they must be bound by then;
     * click = "onClick" names the method that handles their clicks.
     */
    @D3View protected TextView tipsText;
    @D3View(click = "onClick")protected TextView btnCancel;
    @D3View(click = "onClick") protected TextView btnOK;
    @D3View(click = "onClick") protected ImageView btnColse;

    @Override
    public void onStart() {
        setDialogSize();
        super.onStart();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);

        tipsText.setText(tips);
        // A null or empty text keeps the label from the layout.
        if (!TextUtils.isEmpty(okBtnText)) {
            btnOK.setText(okBtnText);
        }
        if (!TextUtils.isEmpty(canBtnText)) {
            btnCancel.setText(canBtnText);
        }
        // Without a listener only the OK button remains, labelled okBtnText or the default text.
        if (onBtnClickListener == null) {
            if (TextUtils.isEmpty(okBtnText)) {
                btnOK.setText("退下，朕知道了");
            }
            btnCancel.setVisibility(View.GONE);
            btnColse.setVisibility(View.GONE);
        }
    }




    public void onClick(View v) {
        // The cancel and close branches call the listener without a null check; both controls are
        // hidden in onCreate when there is no listener, so they can only be clicked when one
        // exists.
        if (v.getId() == btnCancel.getId()) {
            this.dismiss();
            onBtnClickListener.onBtnClick(BtnWitch.cancelBtn);

        } else if (v.getId() == btnOK.getId()){
            // In every branch the dialog is dismissed before the listener runs.
            dismiss();
            if (onBtnClickListener != null) {
                onBtnClickListener.onBtnClick(BtnWitch.okBtn);
            }
        } else if (v.getId() == btnColse.getId()){
            dismiss();
            onBtnClickListener.onBtnClick(BtnWitch.close);
        }
    }

    private void setDialogSize() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Same sizing as ItemsDialog, 80% of the screen width with the fraction truncated.
        params.width = (int) (dm.widthPixels * 0.8);
        getWindow().setAttributes(params);
    }


}
