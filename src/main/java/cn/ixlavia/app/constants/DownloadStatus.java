/*
 * Integer codes for a download's state, from not started (0) to error (4).
 */
package cn.ixlavia.app.constants;

public interface DownloadStatus {
    int DOWNLOAD_NOT = 0;
    int DOWNLOAD_ING = 1;
    int DOWNLOAD_STOP = 2;
    int DOWNLOAD_COMPLETE = 3;
    int DOWNLOAD_ERROR = 4;

}
