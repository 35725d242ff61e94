// Stand-in for RxDownload2 (zlc.season.rxdownload2.entity.DownloadStatus): bytes downloaded so far and the total
// size (-1 when the server does not say).
package zlc.season.rxdownload2.entity;

/**
 * No getters here, unlike RxDownload2.
 */
public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }
}
