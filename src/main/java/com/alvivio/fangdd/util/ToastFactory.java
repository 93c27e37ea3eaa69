/*
 * Keeps one lazily created shared instance that reuses a single Toast, so each new message
 * replaces the text of the existing toast instead of queuing another.
 */
package com.alvivio.fangdd.util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 吐丝工具类
 */
public class ToastFactory {

    private static ToastFactory instance;

    private TextView textView;
    private Toast toast = null;

    public static ToastFactory getInstance() {
        if (instance == null) {
            instance = new ToastFactory();
        }
        return instance;
    }

    /** 
     * 关闭toast
     */
    public void cancelToast() {
        if (toast != null)
            toast.cancel();
    }

    public void showToast(Context context, String txt) {
        if (toast == null) {
            // The context given on the first call is the one this toast is built with for all
            // later messages.
            toast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
        } else {
            // The duration is set again on reuse, so every message shows for the short duration.
            toast.setText(txt);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
