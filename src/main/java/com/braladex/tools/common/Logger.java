/*
 * Static helpers for console logging, exception handling and alert dialogs. ProcessException and
 * ProcessError stop the process with System.exit only while a debugger is attached and otherwise
 * return, so callers carry on after them. Toasts are shown only from the main thread. Every dialog
 * parses its caption and text as HTML, is shown at once and returned, and accepts null Runnable
 * callbacks; a cancel by back key or outside touch runs the same callback as OK or No.
 */
package com.braladex.tools.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Debug;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.braladex.tools.R;
import com.talvenix.social.SocialApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    public static void PrintDebug(String msg) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd hh:mm:ss.SSS", Locale.ENGLISH );
            // A null message is printed as the word "null" after the timestamp.
            msg=dateFormat.format(new Date(System.currentTimeMillis()))+"  "+(msg==null?"null":msg);
            System.out.println(msg);
        } catch (Exception e) {
            // If formatting fails, only the exception's message is printed, not msg.
            System.out.println(e.getMessage());
        }
    }
    /**
     * Always prints the stack trace first, whether or not a debugger is attached.
     */
    public static void  ProcessException(Exception e)
    {
        e.printStackTrace();
        // crash in debug only
        if (Debug.isDebuggerConnected())
        {
            // The toast needs the application context; when SocialApplication returns none, the
            // process still exits below.
            Context context=SocialApplication.getAppContext();
            if (context!=null)
            {
                // Tost drops the message on a background thread, so from there the process ends
                // with nothing shown.
                Tost(context, e.getMessage());
            }

            System.exit(0);
        }
    }

    /**
     * Ends the process only under an attached debugger; otherwise it returns straight away.
     */
    public static void ProcessError(String msg)
    {
        // crash in debug only
        if (Debug.isDebuggerConnected())
        {
            System.exit(0);
        }
    }

    public static void Tost(Context context, String txt)
    {
        // toasts are shown from the main thread only
        if (Looper.getMainLooper().getThread()==Thread.currentThread())
                Toast.makeText(context, Html.fromHtml(txt), Toast.LENGTH_LONG).show();
    }

    public static AlertDialog Alert(Context context, String caption, String text) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(Html.fromHtml(caption)).setMessage(Html.fromHtml(text)).setIcon(android.R.drawable.ic_dialog_alert);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // OK only lets the dialog dismiss itself; nothing else runs.
            public void onClick(DialogInterface arg0, int arg1) {         }
        });
        // The returned dialog is already showing, so callers can dismiss it later.
        return alert.show();
    }

    public static AlertDialog Alert(Context context, String caption, String text, final Runnable closed) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(Html.fromHtml(caption)).setMessage(Html.fromHtml(text)).setIcon(android.R.drawable.ic_dialog_alert);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // closed runs once per close, either here on OK or in onCancel below, because a button
            // dismissal does not cancel the dialog.
            public void onClick(DialogInterface arg0, int arg1) {
                        if (closed!=null)
                        {
                        closed.run();
                }
            }
        });
        // A cancel runs closed too, so the caller hears of every way the dialog closes.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (closed!=null)
                {
                    closed.run();
                }
            }
        });
        return alert.show();
    }

    public static AlertDialog YesNo(Context context, String caption, String text, final Runnable yesClick, final Runnable noClick) {
        // Button labels come from the yes and no string resources of this library.
        return YesNo(context, caption, text, context.getString(R.string.yes), context.getString(R.string.no), yesClick, noClick);
    }
    public static AlertDialog YesNo(Context context, String caption, String text, String positive, String negative, final Runnable yesClick, final Runnable noClick) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(Html.fromHtml(caption)).setMessage(Html.fromHtml(text)).setIcon(android.R.drawable.ic_dialog_alert);

        dialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (yesClick!=null)
                {
                    yesClick.run();
                }
            }
        });

        dialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (noClick!=null)
                {
                    noClick.run();
                }

            }
        });
        // A back key or outside touch counts as No, so noClick also runs then.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (noClick!=null)
                {
                    noClick.run();
                }
            }
        });

        return dialog.show();
    }

    public static AlertDialog YesNoNeutral(Context context, String caption, String text, String positive, String negative, String neutral, final Runnable yesClick, final Runnable noClick, final Runnable neutralClick) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(Html.fromHtml(caption)).setMessage(Html.fromHtml(text)).setIcon(android.R.drawable.ic_dialog_alert);

        dialog.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (yesClick!=null)
                {
                    yesClick.run();
                }
            }
        });

        dialog.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (noClick!=null)
                {
                    noClick.run();
                }

            }
        });
        // The neutral button exists only for a non-empty label; with none, neutralClick is never
        // called.
        if (!TextUtils.isEmpty(neutral)) {
            dialog.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (neutralClick!=null)
                    {
                        neutralClick.run();
                    }

                }
            });
        }
        // A cancel runs noClick, never neutralClick, the same as in YesNo.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (noClick!=null)
                {
                    noClick.run();
                }
            }
        });

        return dialog.show();
    }
}
