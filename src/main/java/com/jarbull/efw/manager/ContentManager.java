package com.jarbull.efw.manager;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.DownloadListener;
import unnamed.ResourceListener;

/**
 * The content feed ContentBox shows. It fetches the feed from the content
 * server the MIDlet property Content-Server names: one item a line,
 * "0|text|url" or "1|image address|url", then each image in turn.
 * Modes: 0 showing, 1 off (no server, or access refused), 2 loading.
 */
public final class ContentManager extends ResourceListener implements DownloadListener {
    private static final long SHOW_TIME = 3000;
    private static ContentManager instance;
    private final Vector items = new Vector();
    private final Vector pendingImages = new Vector();
    private int mode;
    private int next;
    // when each item was last handed out
    private final Hashtable shownAt = new Hashtable();

    /**
     * The first call builds the manager, and that starts the feed download.
     */
    public static synchronized ContentManager getInstance() {
        if (instance == null) {
            instance = new ContentManager();
        }
        return instance;
    }

    /**
     * Without the Content-Server property the manager stays off and never downloads. Otherwise
     * "feed" is appended to the value as it stands, so the value needs its own trailing separator.
     */
    private ContentManager() {
        String server = EMidlet.getInstance().getAppProperty("Content-Server");
        if (server == null) {
            mode = 1;
            return;
        }
        mode = 2;
        setListener(this);
        loadText(server + "feed");
    }

    public final int getMode() {
        return mode;
    }

    public final synchronized void onTextLoaded(String feed) {
        if (mode == 1) {
            return; // access was refused
        }
        String[] lines = StringUtil.split(feed, "\n");
        for (int i = 0; i < lines.length; i++) {
            // trim also drops a trailing '\r' from CRLF lines. Lines that do not have exactly
            // three parts are skipped, and a type that is not a number makes parseInt throw.
            String[] parts = StringUtil.split(lines[i].trim(), "|");
            if (parts.length == 3) {
                Content content = new Content(Integer.parseInt(parts[0]), parts[1], parts[2]);
                items.addElement(content);
                // Images are fetched one at a time in feed order. The head of pendingImages is the
                // one being downloaded.
                if (content.getType() == 1) {
                    pendingImages.addElement(content);
                }
            }
        }
        loadNextImage();
    }

    /**
     * The arriving image is taken to belong to the head of pendingImages, which holds because only
     * one image is requested at a time.
     */
    public final synchronized void onImageLoaded(Image image) {
        ((Content) pendingImages.firstElement()).setData(image);
        pendingImages.removeElementAt(0);
        loadNextImage();
    }

    private void loadNextImage() {
        // Mode becomes 0 only once every image is in, so a feed without images shows at once.
        if (pendingImages.isEmpty()) {
            mode = 0;
        } else {
            loadImage((String) ((Content) pendingImages.firstElement()).getData());
        }
    }

    /**
     * After this, a feed that still arrives is ignored by onTextLoaded.
     */
    public final void onAccessDenied() {
        mode = 1;
    }

    private boolean isReady(Content content) {
        return !pendingImages.contains(content);
    }

    // the next item ready to show, in turn, or null
    public final synchronized Content nextContent() {
        for (int i = 0; i < items.size(); i++) {
            // next keeps counting across calls, so each call resumes the turn and tries at most
            // one full round. Example: with 3 items and next at 4, item 1 is tried first.
            Content content = (Content) items.elementAt(next++ % items.size());
            if (isReady(content)) {
                // Handing an item out again restarts its SHOW_TIME window.
                shownAt.put(content, new Long(System.currentTimeMillis()));
                return content;
            }
        }
        return null;
    }

    // an item is shown for SHOW_TIME from when it was handed out, then the next one takes its place
    public final synchronized boolean isValid(Content content) {
        Long handedOut = (Long) shownAt.get(content);
        return handedOut != null && System.currentTimeMillis() - handedOut.longValue() < SHOW_TIME;
    }

    // true while no item is ready to show
    public final synchronized boolean isIdle() {
        // Every pending image is also in items, so equal sizes mean nothing is ready, including an
        // empty feed.
        return items.size() == pendingImages.size();
    }
}
