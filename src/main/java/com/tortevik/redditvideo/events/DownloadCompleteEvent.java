/*
 * Holds a download outcome: a success flag and an exception, both stored as given.
 */
package com.tortevik.redditvideo.events;

public class DownloadCompleteEvent {

    public boolean isSuccess;
    public Exception exception;

    public DownloadCompleteEvent(boolean isSuccess, Exception exception) {
        this.isSuccess = isSuccess;
        this.exception = exception;
    }
}
