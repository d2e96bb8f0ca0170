/*
 * Speaks queued text through Android's TextToSpeech as one shared instance, one item at a time,
 * and runs each item's callback on the main thread once that item finishes. Init stores the
 * application context and the calling screen, then Restart reads the engine preference and creates
 * the engine. When the engine reports back, onInit either starts the queue or offers to install
 * voice data. The queue head is the item being spoken: each completion removes it, posts its
 * callback and speaks the next item. Shutdown releases the engine, drains the queue by posting the
 * remaining callbacks, and clears the context so IsInited turns false.
 */
package com.braladex.tools.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.braladex.tools.R;
import com.braladex.tools.common.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Speaker  implements TextToSpeech.OnUtteranceCompletedListener, TextToSpeech.OnInitListener
{
    /**
     * Read only in onInit, so a change takes effect for the next engine created by Init or
     * Restart.
     */
    public static Locale Language = Locale.UK;

    private TextToSpeech tts;
    /**
     * Every utterance carries this same id, and onUtteranceCompleted ignores the id, so each
     * completion always pops the queue head.
     */
    public static final String UtteranceId = "Poliglot";

    /**
     * Items in speaking order; index 0 is the item being spoken or waiting for the engine, and it
     * is removed only when it completes or on shutdown. Guarded by locker.
     */
    ArrayList<Item> queue = new ArrayList<Item>();

    static Speaker instance;
    public static Speaker GetInstance()
    {
        if (instance == null)
            instance = new Speaker();
        return instance;
    }

    private Speaker()
    {

    }
    /**
     * Set for the rest of the process once the install dialog is declined; from then on IsInited
     * is false, so SpeakOut refuses text and Restart creates no engine.
     */
    private static boolean dontInstallTtsData;

    public boolean IsInited()
    {
        if (dontInstallTtsData)
            return false;

        synchronized (locker)
        {
            return context != null;
        }
    }

    /**
     * Application context; non-null marks the speaker as initialized.
     */
    private Context context = null;
    /**
     * The screen that called Init, which shows the install dialog; held weakly, so no activity is
     * retained.
     */
    private WeakReference<Context> screen = new WeakReference<Context>(null);
    private static Object locker = new Object();

    /**
     * Keeps only the application context, so the singleton does not hold the activity. After a
     * declined install, IsInited stays false, so Restart returns without creating an engine.
     */
    public void Init(Context context)
    {
        if (IsInited())
            return;

        synchronized (locker)
        {
            this.context = context.getApplicationContext();
        }
        screen = new WeakReference<Context>(context);
        Restart();
    }

    public void Shutdown()
    {
        DoShutdown();
        synchronized (locker)
        {
            this.context = null;
        }
    }

    private void DoShutdown()
    {
        // The context, not IsInited, is checked, so an engine kept after a declined install is
        // still released.
        if (context == null)
            return;
        ShutdownTts();
        synchronized (locker)
        {
            while (!queue.isEmpty())
                DoNextCompleted();
        }
    }



    /**
     * Returns false without queueing when not initialized. Text is sent to the engine at once only
     * when the queue was empty; otherwise it waits for the earlier items to complete. Items added
     * before the engine was ready are covered by onInit, which speaks the queue head.
     */
    public boolean SpeakOut(String text, Runnable completedCallback)
    {
        if (!IsInited())
            return false;
        Item item = new Item();
        item.text = text;
        item.runnable = completedCallback;
        boolean start;
        synchronized (locker)
        {
            start = queue.isEmpty();
            queue.add(item);
        }
        if (start)
            DoSpeak(item.text);

        return true;
    }

    private void DoSpeak(String text)
    {
        if (tts != null)
        {
            HashMap<String, String> ttsParams = new HashMap<String, String>();
            ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UtteranceId);
            // QUEUE_FLUSH drops anything the engine still holds, so ordering comes only from this
            // class's queue.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, ttsParams);
        }
    }


    /**
     * The preference defaults to "tts"; any other value leaves tts null, and DoSpeak then speaks
     * nothing.
     */
    public void Restart()
    {
        if (!IsInited())
            return;

        DoShutdown();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String engineName = preferences.getString(context.getString(R.string.voice_settings_engine_key), "tts");
        if (engineName.equals("tts"))
            createTextToSpeech();
    }

    void createTextToSpeech()
    {
        tts = new TextToSpeech(context, this);
    }

    void ShutdownTts()
    {
        if (tts != null)
        {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
    }

    /**
     * The IsInited check ignores an engine that finished starting after Shutdown or a declined
     * install. Missing or unsupported language data leads to the install dialog; any other outcome
     * shuts the speaker down. Exceptions are logged, not rethrown.
     */
    @Override
    public void onInit(int status)
    {
        try
        {
            if (status == TextToSpeech.SUCCESS)
            {
                if (!IsInited())
                    return;

                final int languageIsAvailable = tts.isLanguageAvailable(Language);
                switch (languageIsAvailable)
                {
                    case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                    case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                    case TextToSpeech.LANG_AVAILABLE:
                        tts.setLanguage(Language);
                        tts.setOnUtteranceCompletedListener(this);
                        ProcessSpeakQueue();
                        break;

                    case TextToSpeech.LANG_MISSING_DATA:
                    case TextToSpeech.LANG_NOT_SUPPORTED:
                        InstallTtsData();
                        break;

                    default:
                        Shutdown();
                        break;
                }

            }
            else
            {
                Shutdown();
            }
        }
        catch (Exception ex)
        {
            Logger.ProcessException(ex);
        }
    }

    /**
     * The dialog is built on the screen passed to Init, while its strings come from the
     * application context.
     */
    private void InstallTtsData()
    {
        if (dontInstallTtsData)
            return;
        final Context screenContext = screen.get();
        new AlertDialog.Builder(screenContext)
                .setMessage(context.getString(R.string.install_tts_data))
                .setTitle(context.getString(R.string.attention))
                .setPositiveButton(context.getString(R.string.install), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try
                        {
                            Intent installIntent = new Intent();
                            installIntent.setAction(
                                    TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                            screenContext.startActivity(installIntent);
                            Shutdown();
                        } catch (Exception ex)
                        {
                            Logger.Alert(screenContext, context.getString(R.string.error), context.getString(R.string.tts_not_installed));
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dontInstallTtsData = true;
                    }
                }).create().show();
    }


    /**
     * Pops and reports the finished item, then speaks the new head, if any.
     */
    @Override
    public void onUtteranceCompleted(String uttId)
    {
        if (!IsInited())
            return;
        DoNextCompleted();
        ProcessSpeakQueue();
    }

    /**
     * The caller must ensure the queue is not empty, because remove(0) throws on an empty list.
     * The callback is posted to the main looper only while the context is still set.
     */
    private void DoNextCompleted()
    {
        synchronized (locker)
        {
            Item item = queue.remove(0);
            if (item != null && item.runnable != null && context != null)
                new Handler(Looper.getMainLooper()).post(item.runnable);
        }
    }

    /**
     * Reads the head under the lock but speaks outside it, and leaves the item queued until its
     * completion.
     */
    private void ProcessSpeakQueue()
    {
        Item item = null;
        synchronized (locker)
        {
            if (queue.size() > 0)
            {
                item = queue.get(0);
            }
        }
        if (item != null)
            DoSpeak(item.text);

    }

    class Item
    {
        String text;
        Runnable runnable;
    }
}
