// Stand-in for the Bukkit API type org.bukkit.inventory.meta.BookMeta (only the members the plug-in calls).
package org.bukkit.inventory.meta;

import java.util.List;

public interface BookMeta extends ItemMeta {
    boolean setTitle(String title);
    void setAuthor(String author);
    void setPages(List<String> pages);
    BookMeta clone();
}
