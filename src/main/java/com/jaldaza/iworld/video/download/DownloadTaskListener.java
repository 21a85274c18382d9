/*
 * Callbacks a DownloadTask makes on the UI thread for start, progress, pause, error and
 * completion.
 */
package com.jaldaza.iworld.video.download;

public interface DownloadTaskListener {
    public void updateProcess(DownloadTask task);

    public void finishDownload(DownloadTask task);
    
    public void pauseDownload(DownloadTask task);

    public void errorDownload(int error, DownloadTask task);
    
    public void preDownload();
}
