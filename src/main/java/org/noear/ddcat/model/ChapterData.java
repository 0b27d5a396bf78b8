package org.noear.ddcat.model;

import org.noear.ddcat.dao.hub.SiteDocument;
import org.noear.ddcat.dao.hub.SiteSource;

public final class ChapterData extends ModelBase {

    public int id;
    public String url;
    public String chapterTitle;

    public int order;
    public String localPath;
    public int size;
    public int status;
    public int version;

    public String content;

    private int hash;
    /**
     * Caches the url hash. A null url gives 0, and a url whose hash is 0 is rehashed on every
     * call.
     */
    public final int getHash()
    {
        if(hash == 0 && url != null){
            hash = url.hashCode();
        }
        return hash;
    }

    private SiteDocument fileCache;

    /**
     * Loads once per instance; later calls ignore opener and return the cached document.
     */
    public final SiteDocument getFile(SiteSource opener){
        if(fileCache == null){
            fileCache = opener.loadDocument(url);
        }
        return fileCache;
    }
}
