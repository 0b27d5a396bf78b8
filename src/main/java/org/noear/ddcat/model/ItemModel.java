package org.noear.ddcat.model;

/**
 * One user of the social lists (fans, friends, the hub, the PK ranking), as the list replies give it.
 */
public final class ItemModel {
    public long userId;
    public String userName;
    public String userIcon;
    public String signature;
    public int vip;
    public int sex;
    public int level;
    public String lastTime;
    public String city;
    public String bio;
    public int unread;
}
