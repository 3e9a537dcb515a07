/*
 * Shows a dialog and dismisses it after a delay, using a private single-thread scheduler. Which
 * method works depends on the constructor used: show uses the AlertDialog, while showEx and
 * showEx2 use the plain Dialog. Each method schedules its dismissal and then shuts the scheduler
 * down. An instance therefore serves one show call only, since the shut-down executor rejects any
 * further scheduling.
 */
package com.garteno.kangou.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 自动关闭的个性化dialog,
 *
 */
public class KG_AutoCloseDialog {
    private AlertDialog dialog;
    private Dialog nDialog;
    private ScheduledExecutorService executor = Executors
            .newSingleThreadScheduledExecutor();
    public KG_AutoCloseDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public KG_AutoCloseDialog(Dialog dialog) {
        this.nDialog = dialog;
    }

    /**
     * The delayed task runs on the scheduler's own thread and does nothing if the dialog is no
     * longer showing.
     */
    public void show(long delayTime) {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        };
        executor.schedule(runner, delayTime, TimeUnit.MILLISECONDS);
        executor.shutdown();// 已安排的关闭仍会执行，之后线程结束
        dialog.show();
    }

    public void showEx(long delayTime) {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                if (nDialog != null && nDialog.isShowing()) {
                    nDialog.dismiss();
                    nDialog = null;
                }
            }
        };
        executor.schedule(runner, delayTime, TimeUnit.MILLISECONDS);
        executor.shutdown();// 已安排的关闭仍会执行，之后线程结束
        nDialog.show();
    }

    /**
     * Works like showEx but also finishes the activity when the delay expires. If the activity is
     * already finishing, the dialog is not shown and any showing one is dismissed. The delayed
     * finish call still runs later.
     */
    public void showEx2(final Activity context, long delayTime) {
        Runnable runner = new Runnable() {
            @Override
            public void run() {
                if (nDialog != null && nDialog.isShowing()) {
                    nDialog.dismiss();
                    nDialog = null;
                }
                context.finish();
            }
        };
        executor.schedule(runner, delayTime, TimeUnit.MILLISECONDS);
        executor.shutdown();// 已安排的关闭仍会执行，之后线程结束
        //activity已在结束时不再展示dialog
        if (!context.isFinishing()) {
            nDialog.show();
        }else {
            if (nDialog != null && nDialog.isShowing()) {
                nDialog.dismiss();
                nDialog = null;
            }
        }
    }
}
