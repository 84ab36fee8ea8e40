package unnamed;

/**
 * Told when a download is refused.
 */
public interface DownloadListener {

    /**
     * ContentManager turns its feed off on this.
     */
    void onAccessDenied();
}
