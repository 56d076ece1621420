// Stand-in for the CraftBukkit class org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaBook: a book's title, author and pages.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.v1_12_R1.NBTTagList;
import net.minecraft.server.v1_12_R1.NBTTagString;
import org.bukkit.inventory.meta.BookMeta;

public class CraftMetaBook extends CraftMetaItem implements BookMeta {
    public boolean hasTitle() { return tag.hasKey("title"); }
    public String getTitle() { return hasTitle() ? tag.getString("title") : null; }

    public boolean setTitle(String title) {
        if (title == null) tag.remove("title");
        else tag.setString("title", title);
        return true;
    }

    public boolean hasAuthor() { return tag.hasKey("author"); }
    public String getAuthor() { return hasAuthor() ? tag.getString("author") : null; }

    public void setAuthor(String author) {
        if (author == null) tag.remove("author");
        else tag.setString("author", author);
    }

    public boolean hasPages() { return !tag.getList("pages", 8).isEmpty(); }

    public List<String> getPages() {
        NBTTagList list = tag.getList("pages", 8);
        List<String> pages = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) pages.add(list.getString(i));
        return pages;
    }

    public void setPages(List<String> pages) {
        NBTTagList list = new NBTTagList();
        for (String page : pages) list.add(new NBTTagString(page == null ? "" : page));
        if (list.isEmpty()) tag.remove("pages");
        else tag.set("pages", list);
    }

    public void setPages(String... pages) { setPages(Arrays.asList(pages)); }

    @Override public CraftMetaBook clone() { return (CraftMetaBook) super.clone(); }
}
