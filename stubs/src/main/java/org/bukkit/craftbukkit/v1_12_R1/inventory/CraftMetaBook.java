// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaBook: a book's title, author and pages.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.List;

import net.minecraft.server.v1_12_R1.NBTTagList;
import net.minecraft.server.v1_12_R1.NBTTagString;
import org.bukkit.inventory.meta.BookMeta;

public class CraftMetaBook extends CraftMetaItem implements BookMeta {
    /**
     * Accepts a title of any length in this stub, unlike CraftBukkit, which returns false for a
     * title over its limit.
     */
    public boolean setTitle(String title) {
        if (title == null) tag.remove("title");
        else tag.setString("title", title);
        return true;
    }

    public void setAuthor(String author) {
        if (author == null) tag.remove("author");
        else tag.setString("author", author);
    }

    public void setPages(List<String> pages) {
        NBTTagList list = new NBTTagList();
        for (String page : pages) list.add(new NBTTagString(page == null ? "" : page));
        if (list.isEmpty()) tag.remove("pages");
        else tag.set("pages", list);
    }

    @Override public CraftMetaBook clone() { return (CraftMetaBook) super.clone(); }
}
