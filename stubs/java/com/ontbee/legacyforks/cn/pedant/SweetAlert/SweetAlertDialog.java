/*
 * Stand-in for the com.ontbee fork of SweetAlertDialog, which no registry serves. It is not that
 * library: it wraps the served cn.pedant.SweetAlert.SweetAlertDialog and hands each call on,
 * giving the app's listeners this wrapper instead of the wrapped dialog.
 */
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.content.Context;

public class SweetAlertDialog {

    public static final int WARNING_TYPE = cn.pedant.SweetAlert.SweetAlertDialog.WARNING_TYPE;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final cn.pedant.SweetAlert.SweetAlertDialog dialog;

    public SweetAlertDialog(Context context, int alertType) {
        dialog = new cn.pedant.SweetAlert.SweetAlertDialog(context, alertType);
    }

    public SweetAlertDialog setTitleText(String text) {
        dialog.setTitleText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        dialog.setContentText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        dialog.setConfirmText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        dialog.setCancelText(text);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        dialog.setConfirmClickListener(handOn(listener));
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        dialog.setCancelClickListener(handOn(listener));
        return this;
    }

    public void dismissWithAnimation() {
        dialog.dismissWithAnimation();
    }

    public void show() {
        dialog.show();
    }

    /**
     * A null listener stays null, so the wrapped dialog keeps its own default (it dismisses).
     */
    private cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener handOn(final OnSweetClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlertDialog) {
                listener.onClick(SweetAlertDialog.this);
            }
        };
    }
}
