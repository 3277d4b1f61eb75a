/*
 * Shorthand for the app's dialogs: each method configures a NormalDialog or ConfirmCancelDialog
 * and shows it at once, returning no handle to the caller. The NormalDialog variants differ only
 * in button text, confirm listener and whether the dialog can be cancelled. The two privilege
 * dialogs offer to open a VIP service page through RouterManager.
 */
package com.almetra.utils;

import android.content.Context;

import com.basic.framework.widget.ConfirmCancelDialog;
import com.basic.framework.widget.NormalDialog;
import com.almetra.arouter.RouterManager;

public class DialogUtils {
    /**
     * The dialog is not cancelable, so it only closes through its button.
     */
    public static void showMessageDialog(Context context, String msg) {
        new NormalDialog.Builder(context).setCancelable(false).setMessage(msg).create().show();
    }

    public static void showDialogWithButton(Context context, String msg, String buttonText) {
        new NormalDialog.Builder(context).setCancelable(false).setMessage(msg).setButtonText(buttonText).create().show();

    }

    public static void showConfirmDialog(Context context, String msg, NormalDialog.onConfirmListener confirmListener) {
        new NormalDialog.Builder(context)
                .setCancelable(false)
                .setMessage(msg)
                .setOnConfirmListener(confirmListener)
                .create()
                .show();
    }

    /**
     * canCancel is the only difference from showConfirmDialog.
     */
    public static void showCancelableConfirmDialog(Context context, String msg, boolean canCancel, NormalDialog.onConfirmListener confirmListener) {
        new NormalDialog.Builder(context)
                .setCancelable(canCancel)
                .setMessage(msg)
                .setOnConfirmListener(confirmListener)
                .create()
                .show();
    }


    public static void showCardPrivilegeDialog(final Context context) {
        new ConfirmCancelDialog.Builder(context)
                .setMessage("本功能需要开通一卡通权益，是否查看权益详情？")
                .setConfirmText("查看")
                .setCancelText("关闭")
                .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The card dialog passes 1 here, while the score dialog passes 2; no
                        // listener is set for the cancel button.
                        RouterManager.openVipService(1);
                    }
                })
                .create()
                .show();
    }

    public static void showScorePrivilegeDialog(final Context context) {
        new ConfirmCancelDialog.Builder(context)
                .setMessage("本功能需要开通成绩权益，是否查看权益详情？")
                .setConfirmText("查看")
                .setCancelText("关闭")
                .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Same flow as the card dialog, with 2 as the argument.
                        RouterManager.openVipService(2);
                    }
                })
                .create()
                .show();
    }
}
