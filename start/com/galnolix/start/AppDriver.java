package com.galnolix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnolix.h5game.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs MainActivity under Robolectric and acts as its user: it lets time pass (the main looper's
 * clock and real time for the network), reads the showing dialog, taps its buttons and types into
 * its field. What the app shows is reported to out as it appears.
 */
public class AppDriver {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    /** The activities the app started, in order. */
    public final List<Intent> started = new ArrayList<>();
    private final PrintStream out;
    private List<String> reportedDialog;
    private int reportedToasts;
    private String reportedUrl;

    public AppDriver(PrintStream out) {
        this.out = out;
        reportedToasts = ShadowToast.shownToastCount();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        report();
    }

    /** Lets the app run for the given real time; its clock moves ten times as fast. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the app run until the condition holds; fails after 10 s real time. */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        report();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The dialog on top, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The showing dialog's texts in order: buttons as [label], the field as {hint}. */
    public List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            texts.add("{" + ((EditText) view).getHint() + "}");
        } else if (view instanceof Button) {
            texts.add("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the showing dialog's button once it shows. */
    public void tap(String label) {
        waitFor("a button " + label, () -> find(Button.class, label) != null);
        find(Button.class, label).performClick();
    }

    /** Types into the showing dialog's field once it shows. */
    public void type(String text) {
        waitFor("a field", () -> find(EditText.class, null) != null);
        find(EditText.class, null).setText(text);
    }

    private <T extends TextView> T find(Class<T> type, String text) {
        Dialog dialog = dialog();
        return dialog == null ? null : find(dialog.getWindow().getDecorView(), type, text);
    }

    private static <T extends TextView> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && view.isShown() && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public android.webkit.WebView webView() {
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(activity.getResources().getIdentifier("mir_wv_h5", "id", activity.getPackageName()));
        return (android.webkit.WebView) x5.getView();
    }

    public String lastUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private void report() {
        List<String> texts = dialogTexts();
        if (!texts.equals(reportedDialog)) {
            reportedDialog = texts;
            if (!texts.isEmpty()) {
                print("DIALOG " + String.join(" | ", texts));
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent != null) {
            started.add(intent);
            print("STARTED " + intent);
        }
        while (reportedToasts < ShadowToast.shownToastCount()) {
            reportedToasts++;
            print("TOAST " + ShadowToast.getTextOfLatestToast());
        }
        String url = lastUrl();
        if (url != null && !url.equals(reportedUrl)) {
            reportedUrl = url;
            print("URL " + url);
        }
    }

    private void print(String line) {
        if (out != null) {
            out.println(">> " + line);
        }
    }
}
