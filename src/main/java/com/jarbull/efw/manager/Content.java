package com.jarbull.efw.manager;

/**
 * One item of the content feed: a text (type 0) or an image (type 1), and
 * the address that activating it opens.
 */
public final class Content {
    private final int type;
    private Object data;
    private final String url;

    /**
     * ContentManager reads the type. For type 1 the data starts as the image's address and is
     * replaced once the image is downloaded.
     */
    Content(int type, Object data, String url) {
        this.type = type;
        this.data = data;
        this.url = url;
    }

    public final int getType() {
        return type;
    }

    // the text, or the image once it is downloaded (its address before)
    public final Object getData() {
        return data;
    }

    /**
     * Package-private, so only this package can swap an image's address for the image.
     */
    final void setData(Object data) {
        this.data = data;
    }

    public final String getUrl() {
        return url;
    }
}
