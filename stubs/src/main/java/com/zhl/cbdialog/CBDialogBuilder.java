package com.zhl.cbdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for CBDialog's CBDialogBuilder (no registry serves CBDialog): an AlertDialog with the
 * title, the message or a view, and the shown buttons (confirm = 0, cancel = 1) in their colors.
 * Icon, animation, location and width ratio are accepted only.
 */
public class CBDialogBuilder {
    public static final int DIALOG_STYLE_NORMAL = 0;
    public static final int DIALOG_ANIM_NORMAL = 0;

    public interface onDialogbtnClickListener {
        void onDialogbtnClick(Context context, Dialog dialog, int whichBtn);
    }

    private final Context context;
    private String title, message, confirmText = "确定", cancelText = "取消";
    private View view;
    private boolean cancelable = true, showConfirm = true, showCancel, dismissOnClick = true;
    private Integer confirmColor, cancelColor;
    private onDialogbtnClickListener listener;

    public CBDialogBuilder(Context context, int style, float widthRatio) {
        this.context = context;
    }

    public CBDialogBuilder setTouchOutSideCancelable(boolean b) { cancelable = b; return this; }

    public CBDialogBuilder showCancelButton(boolean b) { showCancel = b; return this; }

    public CBDialogBuilder showConfirmButton(boolean b) { showConfirm = b; return this; }

    public CBDialogBuilder setTitle(String s) { title = s; return this; }

    public CBDialogBuilder showIcon(boolean b) { return this; }

    public CBDialogBuilder setMessage(String s) { message = s; return this; }

    public CBDialogBuilder setView(View v) { view = v; return this; }

    public CBDialogBuilder setConfirmButtonText(String s) { confirmText = s; return this; }

    public CBDialogBuilder setCancelButtonText(String s) { cancelText = s; return this; }

    public CBDialogBuilder setConfirmButtonTextColor(int color) { confirmColor = color; return this; }

    public CBDialogBuilder setCancelButtonTextColor(int color) { cancelColor = color; return this; }

    public CBDialogBuilder setDialogAnimation(int anim) { return this; }

    public CBDialogBuilder setDialoglocation(int location) { return this; }

    public CBDialogBuilder setButtonClickListener(boolean dismiss, onDialogbtnClickListener l) {
        dismissOnClick = dismiss;
        listener = l;
        return this;
    }

    public Dialog create() {
        AlertDialog dialog = new AlertDialog(context) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                wire(this, BUTTON_POSITIVE, confirmColor, 0);
                wire(this, BUTTON_NEGATIVE, cancelColor, 1);
            }
        };
        dialog.setTitle(title);
        if (view != null) dialog.setView(view);
        else dialog.setMessage(message);
        if (showConfirm) dialog.setButton(DialogInterface.BUTTON_POSITIVE, confirmText, (DialogInterface.OnClickListener) null);
        if (showCancel) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    private void wire(final AlertDialog dialog, int which, Integer color, final int btn) {
        Button button = dialog.getButton(which);
        if (button == null) return;
        if (color != null) button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDialogbtnClick(context, dialog, btn);
                if (dismissOnClick) dialog.dismiss();
            }
        });
    }
}
