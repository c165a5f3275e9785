/*
 * Shared by the stand-ins for the channel SDK and the 7001 plugin (sign-in services that cannot be
 * had here): the plain dialogs a user answers.
 */
package com.galnolix.standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

public class StandInDialogs {

    public interface AccountListener {
        /** account is what the user typed, trimmed; it may be empty. */
        void onAccount(String account);

        void onCancel();
    }

    /** A question with a yes and a no button; it cannot be dismissed otherwise. */
    public static void confirm(Activity activity, String title, String message, String yes, Runnable onYes, String no, Runnable onNo) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yes, (dialog, which) -> onYes.run())
                .setNegativeButton(no, (dialog, which) -> {
                    if (onNo != null) {
                        onNo.run();
                    }
                })
                .show();
    }

    /** The sign-in dialog: an account field, 登录 and 取消. */
    public static void signIn(Activity activity, String title, AccountListener listener) {
        final EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> listener.onAccount(account.getText().toString().trim()))
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }
}
