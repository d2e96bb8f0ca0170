package com.braladex.tools.common;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one URL to a local file off the UI thread. The result is true when the whole body was
 * written and false on any exception, with errorString holding the message.
 */
public class DownloadFileTask extends AsyncTask<String, Integer, Boolean> {

    // The callback is held only through a weak reference, so that an activity
    // passed as callback is not leaked (e.g. on orientation change).
    public interface Callback {
        void OnProgressUpdate(int progress, int fileLenght, Object Tag);
        void OnPostExecute(boolean result, DownloadFileTask sender);
        void OnCancelled(boolean result, DownloadFileTask sender);
    }

    private WeakReference<Callback> callbackRef=new WeakReference<>(null);
    private long lastUpdateTime;
    private Object Tag;
    private String errorString;
    private String localPath;
    private int fileLen;

    // allow for reference updating
    // this is used to give it a pointer to the activity being used, without using a member on the thread-class
    public void Link(Callback activity)
    {
        callbackRef=new WeakReference<>(activity);
    }
    /**
     * After this, progress, result and cancel callbacks are dropped until Link is called again.
     */
    public void Unlink()
    {
        callbackRef.clear();
    }
    public Object GetTag()
    {
        return Tag;
    }


    public DownloadFileTask(Callback activity, Object tag)
    {
        callbackRef=new WeakReference<>(activity);
        Tag=tag;
    }

    public String GetErrorString()
    {
        return errorString;
    }

    @Override
    protected Boolean doInBackground(String... sUrl) {
        try {
            // Parameters in order: URL, local file path, value for the Authorization header.
            String url=sUrl[0];
            localPath=sUrl[1];
            String login=sUrl[2];

            // if there's an old file, delete it now
            new File(localPath).delete();

            URL urlo=new URL(url);
            URLConnection connection = urlo.openConnection();
            connection.setRequestProperty("Authorization", login);
            connection.connect();

            // this will be useful so that you can show a typical 0-100% progress bar
            fileLen = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(connection.getInputStream());
            OutputStream output = new FileOutputStream(localPath);

            byte data[] = new byte[16384];
            long total = 0;
            int count;
            // Cancellation is checked before each read. After cancel, AsyncTask calls onCancelled
            // instead of onPostExecute, whatever is returned here.
            while (!isCancelled() && (count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                publishProgress((int) (total));
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
        } catch (Exception e) {
            errorString=e.getMessage();
            Logger.ProcessException(e);

            // on error, remove file
            new File(localPath).delete();

            return false;
        }

        return true;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Callback a=callbackRef.get();
        // Reports 0 of 100 because the real length is not known before the download starts.
        if (a!=null) a.OnProgressUpdate(0, 100, Tag);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        long time=System.currentTimeMillis();
        Callback a=callbackRef.get();
        // At most one callback per 100 ms; values in between are dropped, so the final count may
        // never reach the callback.
        if (a!=null && time-lastUpdateTime>100) {
            lastUpdateTime=time;
            a.OnProgressUpdate(progress[0], fileLen, Tag);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Callback a=callbackRef.get();
        if (a!=null) a.OnPostExecute(result, this);
    }

    @Override
    protected void onCancelled(Boolean result) {
        // on cancelation, remove file; a task cancelled before it started has no file and no result
        if (localPath!=null) new File(localPath).delete();
        Callback a=callbackRef.get();
        if (a!=null) a.OnCancelled(result!=null && result, this);
    }
}
