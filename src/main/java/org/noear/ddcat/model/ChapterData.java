/*
 * Chapter record with address, title, order, local file, size, status, version and content. It
 * lazily caches a hash of its url and the node an opener resolves for it.
 */
package org.noear.ddcat.model;

import org.noear.ddcat.dao.hub.BookInfo;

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
    public final int getHash()
    {
        // 0 doubles as the not-computed marker, so an url whose hash is 0 is rehashed on every
        // call, and a null url gives 0.
        if(hash == 0 && url != null){
            hash = url.hashCode();
        }
        return hash;
    }

    private BookInfo fileCache;

    public final BookInfo getFile(SiteSource opener){
        // Only the first opener is used; later calls return the cached node even if they pass a
        // different opener.
        if(fileCache == null){
            fileCache = opener.getSectionNode(url);
        }
        return fileCache;
    }
}
