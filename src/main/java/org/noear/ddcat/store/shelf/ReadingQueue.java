/*
 * Sorts books into four lists by type, newest first, and holds the installed-source cache that
 * ReadStep fills. The static helpers find a book by name in any one list.
 */
package org.noear.ddcat.store.shelf;

import java.util.ArrayList;
import java.util.List;

import org.noear.ddcat.model.BookInfo;
import org.noear.ddcat.model.BookSource;
import org.noear.ddcat.store.BaseStore;

/**
 * 看书队里
 * */
public final class ReadingQueue extends BaseStore {

    public final List<BookInfo> urgentList = new ArrayList<>();

    public final List<BookInfo> normalList = new ArrayList<>();

    public final List<BookInfo> cachedList = new ArrayList<>();

    /**
     * 其它
     * */
    public final List<BookInfo> otherList = new ArrayList<>();


    /**
     * Types 0 and 1 go to urgentList and return 1, type 2 to normalList (2), types 3 and 7 to
     * cachedList (3), and anything else to otherList (4); duplicates are not checked.
     */
    public final int enqueue(BookInfo item)
    {
        switch (item.type)
        {
            case 0:
            case 1:
                urgentList.add(0, item);
                return 1;

            case 2:
                normalList.add(0, item);
                return 2;

            case 3:
            case 7:
                cachedList.add(0, item);
                return 3;

            default:
                otherList.add(0, item);
                return 4;
        }
    }


    /**
     * Null until ReadStep first lists the installed sources; reused after that.
     */
    List<BookSource> sources = null;


    public static boolean removeByName(List<BookInfo> list, String name){
        int len = list.size();
        for(int i=0; i< len; i++){
            BookInfo item = list.get(i);
            if(item.name.equals(name)){
                // Only the first book with that name is removed.
                list.remove(i);
                return true;
            }
        }

        return false;
    }


    public static boolean clearNewFlag(List<BookInfo> list, String name){
        int len = list.size();
        for(int i=0; i< len; i++){
            BookInfo item = list.get(i);
            if(item.name.equals(name)){
                // Returns true for any match, whether or not the flag was set; false only when no
                // book has that name.
                if(item.hidden == true){
                    item.hidden = false;
                    return true;
                }else{
                    return true;
                }
            }
        }

        return false;
    }
}
