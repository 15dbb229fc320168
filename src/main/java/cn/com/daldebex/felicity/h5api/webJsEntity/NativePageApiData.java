/*
 * Arguments for opening a native page: push type, page id, object id, URL and title, with getters
 * only.
 */
package cn.com.daldebex.felicity.h5api.webJsEntity;

public class NativePageApiData {
    private int pushType;
    private int pageId;
    private int objectId;
    private String url;
    private String title;

    public int getPushType() {
        return pushType;
    }

    public int getPageId() {
        return pageId;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
