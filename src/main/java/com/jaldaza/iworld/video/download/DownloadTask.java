/*
 * Downloads one file described by a DownloadInfo into its save path on a background thread,
 * resuming a shorter partial file with an HTTP Range request. It reports progress, pause, errors
 * and the result to a listener and to the download DAO. doInBackground runs download, which
 * streams data through copy into a RandomAccessFile subclass whose writes publish progress;
 * onProgressUpdate decodes each message by its argument count. The UI thread steers a running task
 * through the volatile pause and interrupt flags and a wait/notify on WATCH_DOG, and start sets
 * that lock before the task runs.
 */
package com.jaldaza.iworld.video.download;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.jaldaza.iworld.video.AppContext;
import com.jaldaza.iworld.video.bean.DownloadInfo;
import com.jaldaza.iworld.video.common.StringUtils;
import com.jaldaza.iworld.video.common.Utility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class DownloadTask extends AsyncTask<Void, Integer, Long> {
    /**
     * Error codes passed to errorDownload; errStausCode stays ERROR_NONE unless a failure or a
     * stall sets it.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_SD_NO_MEMORY = 1;
    public static final int ERROR_BLOCK_INTERNET = 2;
    public static final int ERROR_UNKONW = 3;
    /**
     * Milliseconds the measured speed may stay at zero before copy gives up with
     * ERROR_BLOCK_INTERNET; 30 * 1000 is 30 seconds.
     */
    public static final int TIME_OUT = 30 * 1000;
    private static final int BUFFER_SIZE = 8192;
    private AppContext context;
    private String url;
    private DownloadInfo info;
    private DownloadTaskListener listener;
    /**
     * downloadSize counts bytes written in this run only, and previousFileSize is the length
     * already on disk when a Range request resumes, so together they give the file position.
     * networkSpeed is in bytes per millisecond since onPreExecute.
     */
    private long downloadPercent, downloadSize, previousFileSize, totalSize,
            previousTime, totalTime, networkSpeed;
    private Throwable exception;
    private File file;
    private AndroidHttpClient client = null;
    private RandomAccessFile outputStream;
    private int errStausCode = ERROR_NONE;
    /**
     * Set by stop, clear and the background loop and read on other threads, hence volatile, as is
     * pause.
     */
    private volatile boolean interrupt = false;
    private long previousUpdateTime = 0;
    private volatile boolean pause = false;
    private boolean clear = false;
    /**
     * Monitor shared by the wait in copy and the notify in wakeUp; start replaces it before the
     * task runs.
     */
    private String WATCH_DOG = "abcdefg";

    public DownloadTask(AppContext context, DownloadInfo info,
                        DownloadTaskListener listener) throws MalformedURLException {
        this.info = info;
        this.url = info.getUrl();
        this.listener = listener;
        // With no listener given, the app's main activity, if present, receives the callbacks.
        if (this.listener == null && context.getMainActivity() != null) {
            this.listener = context.getMainActivity();
        }
        this.file = new File(info.getSave_path(), info.getFile_name());
        this.context = context;
    }

    public DownloadTask(AppContext context, DownloadInfo info)
            throws MalformedURLException {
        this(context, info, null);
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public long getDownloadPercent() {
        return downloadPercent;
    }

    /**
     * Bytes on disk for this file: the resumed prefix plus what this run has written.
     */
    public long getDownloadSize() {
        return downloadSize + previousFileSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadSpeed() {
        return networkSpeed;
    }

    public long getTotalTime() {
        return totalTime;
    }

    @Override
    protected void onPreExecute() {
        previousTime = System.currentTimeMillis();
        if (listener != null) {
            listener.preDownload();
        }
    }

    /**
     * Any exception from download ends the run with a null result; the stored exception makes
     * onPostExecute's non-interrupted path save status 1 instead of 3.
     */
    protected Long doInBackground(Void... params) {
        try {
            return download();
        } catch (Exception e) {
            if (client != null) {
                client.close();
            }
            exception = e;
            errStausCode = ERROR_UNKONW;
            return null;
        }
    }

    /**
     * update thread progress
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Three values mean the copy loop has paused, two carry the total size, and one carries
        // the bytes written in this run.
        if (progress.length > 2) {
            info.setNetwork_speed(0l);
            if (listener != null) {
                listener.pauseDownload(this);
            }
        } else if (progress.length > 1) {
            totalSize = progress[1];
            if (totalSize < 0 && listener != null) {
                listener.errorDownload(ERROR_UNKONW, this);
            }
        } else {
            totalTime = System.currentTimeMillis() - previousTime;
            downloadSize = progress[0];
            // Example: 4000 bytes resumed, 1000 written now and a total of 10000 give (1000 +
            // 4000) * 100 / 10000 = 50 percent.
            downloadPercent = (downloadSize + previousFileSize) * 100
                    / totalSize;
            // Speed covers only this run's bytes over the time since onPreExecute; copy reads it
            // on the background thread to detect a stall.
            networkSpeed = downloadSize / totalTime;
            if (pause) {
                info.setStatus(1);
            } else {
                info.setStatus(2);
            }
            info.setTotal_bytes(getTotalSize());
            info.setDownload_bytes(getDownloadSize());
            info.setNetwork_speed(networkSpeed);
            // Each one-value message writes status, sizes and speed to the DAO before notifying
            // the listener.
            context.getDownloadInfoDao().update(info);
            if (listener != null) {
                listener.updateProcess(this);
            }
        }
    }

    @Override
    protected void onPostExecute(Long result) {
        // task was interrupted
        if (interrupt) {
            // Interrupted runs, from stop or an internal error, save status 1 and leave the task
            // list; only those with an error code reach the listener, so a plain stop reports
            // nothing.
            info.setStatus(1);
            context.getDownloadInfoDao().update(info);
            context.deleteDownloadTaskInfo(info);
            if (errStausCode != ERROR_NONE) {
                if (listener != null) {
                    listener.errorDownload(errStausCode, this);
                }
                return;
            }
        } else {
            if (exception != null) {
                info.setStatus(1);
                context.getDownloadInfoDao().update(info);
                context.deleteDownloadTaskInfo(info);
            } else {
                // Success path, which also covers a file found already complete: the downloaded
                // count is set equal to the total.
                info.setStatus(3);
                info.setTotal_bytes(getTotalSize());
                info.setDownload_bytes(getTotalSize());
                context.getDownloadInfoDao().update(info);
                context.deleteDownloadTaskInfo(info);
            }
            if (listener != null) {
                listener.finishDownload(this);
            }
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Runs in place of onPostExecute after the cancel(false) in clear; only clear deletes the
        // file on disk.
        interrupt = true;
        if (clear) {
            info.setStatus(1);
            context.deleteDownloadTaskInfo(info);
            File f = new File(info.getSave_path(), info.getFile_name());
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Downloads the content of a URL to a local file using {@link AndroidHttpClient},
     * resuming from the length of an existing partial file when possible.
     *
     * @return the number of bytes downloaded
     */
    private long download() throws Exception {
        // The first request carries no Range header; its content length becomes totalSize, the
        // full size used for every later check even after a resume.
        client = AndroidHttpClient.newInstance("DownloadTask");

        final HttpGet httpGet = new HttpGet(url);
        HttpResponse resp = client.execute(httpGet);
        // An error status such as 404 carries an error page, not the file: the download fails.
        if (resp.getStatusLine().getStatusCode() >= 300) {
            throw new IOException("Download failed: " + resp.getStatusLine());
        }

        totalSize = resp.getEntity().getContentLength();
        Header[] heads = resp.getAllHeaders();
        for (int i = 0; i < heads.length; i++) {
            Log.e("sdk", heads[i].getName() + " -> " + heads[i].getValue());
        }
        // A negative content length means no length was given; the run ends as interrupted with
        // ERROR_BLOCK_INTERNET.
        if (totalSize<0){
            errStausCode = DownloadTask.ERROR_BLOCK_INTERNET;
            interrupt = true;
            client.close();
            return 0l;
        }
        // Resume only when a partial file is shorter than the server's size: the same request, now
        // with a Range header from the current length, goes out on a fresh client. Example: a
        // total of 10000 with 4000 on disk asks for bytes=4000-.
        if (file.length() > 0 && totalSize > 0 && totalSize > file.length()) {
            httpGet.addHeader("Range", "bytes=" + file.length() + "-");
            previousFileSize = file.length();

            client.close(); // close the first connection before requesting the range
            client = AndroidHttpClient.newInstance("DownloadTask");
            resp = client.execute(httpGet);
            if (resp.getStatusLine().getStatusCode() >= 300) {
                throw new IOException("Download failed: " + resp.getStatusLine());
            }
            info.setDownload_bytes(file.length());
            info.setTotal_bytes(totalSize);
        } else if (totalSize > 0 && file.exists() && totalSize==file.length()){
            info.setDownload_bytes(totalSize);
            info.setTotal_bytes(totalSize);
            client.close();
            return 0;
        }

        long availableSize = Utility.getAvailableStorage(info.getStorage());
        // Only the missing bytes must fit: a total of 10 MB with 4 MB on disk needs 6 MB free on
        // the chosen storage.
        if (totalSize > 0 && totalSize - file.length() > availableSize) {
            errStausCode = DownloadTask.ERROR_SD_NO_MEMORY;
            interrupt = true;
            client.close();
            info.setDownload_bytes(file.length());
            info.setTotal_bytes(totalSize);
            return 0l;
        }

        try {
            outputStream = new ProgressReportingRandomAccessFile(file, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        // Two values tell onProgressUpdate the total size before any byte is written.
        publishProgress(0, (int) totalSize);

        InputStream input = null;

        try {
            input = resp.getEntity().getContent();
        }catch (IOException e){
            errStausCode = DownloadTask.ERROR_UNKONW;
            interrupt = true;
            outputStream.close();
            client.close();
            e.printStackTrace();
            return 0l;
        }
        // copy returns only this run's bytes, so the check below adds the resumed prefix back.
        int bytesCopied = copy(input, outputStream);

        // A stream that ends early without an interruption fails the download; after an
        // interruption a short count is expected. Example: 4000 resumed plus 6000 copied equals
        // 10000 and passes.
        if (previousFileSize + bytesCopied != totalSize && totalSize > 0 && !interrupt) {
            throw new IOException("Download incomplete: " + bytesCopied + " != " + totalSize);
        }
        outputStream.close();
        client.close();
        client = null;
        return bytesCopied;
    }

    /**
     * Streams input into out from previousFileSize until end of stream or interrupt and returns
     * the bytes written. Between reads it honours pause by blocking on WATCH_DOG, and stops with
     * ERROR_BLOCK_INTERNET when the network is gone or the speed has read zero for longer than
     * TIME_OUT.
     */
    public int copy(InputStream input, RandomAccessFile out) throws Exception, IOException {
        byte[] buffer = new byte[BUFFER_SIZE];

        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        // Writing after the earlier partial data (previousFileSize, 0 without a Range request) keeps
        // it ahead of the ranged bytes; a longer stale file is cut there first.
        out.setLength(previousFileSize);
        out.seek(previousFileSize);
        int count = 0, n = 0;
        long errorBlockTimePreviousTime = -1;
        try {
            while (!interrupt) {
                if (pause) {
                    // Three values tell the UI thread that the task is paused before this thread
                    // blocks.
                    publishProgress(0, 0, 0);
                    synchronized (WATCH_DOG) {
                        // wakeUp clears pause under this lock, so a wake-up or stop that comes
                        // before the wait is not lost, and a spurious wake-up waits again.
                        while (pause && !interrupt) {
                            try {
                                WATCH_DOG.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Also clears the flag when the wait ended through interrupt, so getPause
                        // reads false afterwards.
                        pause = false;
                    }
                }
                n = in.read(buffer, 0, BUFFER_SIZE);
                if (n == -1) {
                    break;
                }
                out.write(buffer, 0, n);
                count += n;
                // Checked after each chunk, so a lost connection stops the loop with that chunk
                // already written.
                if(!Utility.isNetworkAvailable(context)){
                    interrupt = true;
                    errStausCode = DownloadTask.ERROR_BLOCK_INTERNET;
                    break;
                }
                // networkSpeed is set on the UI thread. The first zero reading starts a timer and
                // any nonzero reading resets it; with the first zero at time t, a zero still seen
                // after t + 30000 ms sets interrupt, which the while test then sees.
                if (networkSpeed == 0) {
                    if (errorBlockTimePreviousTime > 0) {
                        long expireTime = (System.currentTimeMillis() - errorBlockTimePreviousTime);
                        if (expireTime > TIME_OUT) {
                            errStausCode = DownloadTask.ERROR_BLOCK_INTERNET;
                            interrupt = true;
                        }
                    } else {
                        errorBlockTimePreviousTime = System.currentTimeMillis();
                    }
                } else {
                    errorBlockTimePreviousTime = -1;
                }

            }
        } finally {
            // Both streams are closed whatever ends the loop; a failed close only records
            // ERROR_UNKONW.
            try {
                out.close();
            } catch (IOException e) {
                errStausCode = DownloadTask.ERROR_UNKONW;
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                errStausCode = DownloadTask.ERROR_UNKONW;
                e.printStackTrace();
            }
        }
        return count;
    }

    @SuppressLint("NewApi")
    public void start() {
        // A fresh lock for each start, set before execution so that the background wait and wakeUp
        // use the same object.
        WATCH_DOG = StringUtils.randomString();
        // From API 11 on, plain execute runs tasks one at a time, so the thread pool executor lets
        // several downloads run together.
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            execute();
        }
    }

    public void pause() {
        // Only sets the flag; the copy loop sees it before its next read, publishes the pause and
        // blocks until wakeUp, stop or clear.
        pause = true;
    }

    public boolean getPause() {
        return pause;
    }

    public void wakeUp() {
        synchronized (WATCH_DOG) {
            pause = false;
            WATCH_DOG.notify();
        }
    }

    public void stop() {
        interrupt = true;
        // Stop keeps the file and lets onPostExecute run its interrupted path; the wake-up lets a
        // paused loop see interrupt and exit.
        clear = false;
        if (pause) {
            wakeUp();
        }
    }

    public void clear() {
        interrupt = true;
        clear = true;
        cancel(false); // onCancelled then runs instead of onPostExecute and deletes the file
        if (pause) {
            wakeUp();
        }
    }

    /**
     * Counts the bytes written through this stream and publishes the running total at most once
     * per 500 ms, so bytes written after the last publish appear only in the final result.
     */
    private final class ProgressReportingRandomAccessFile extends
            RandomAccessFile {
        private int progress = 0;

        public ProgressReportingRandomAccessFile(File file, String mode)
                throws FileNotFoundException {
            super(file, mode);
        }

        @Override
        public void write(byte[] buffer, int offset, int count)
                throws IOException {
            super.write(buffer, offset, count);
            progress += count;
            long currentTime = System.currentTimeMillis();
            if ((currentTime - previousUpdateTime) > 500) {
                previousUpdateTime = currentTime;
                publishProgress(progress);
            }
        }
    }
}
