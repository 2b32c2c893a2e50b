// Stand-in for Bukkit's BookMeta: a written book's author and pages.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookMeta extends ItemMeta {
    private final List<String> pages = new ArrayList<>();
    private String author;

    public void setAuthor(String author) { this.author = author; }
    public List<String> getPages() { return pages; }
    public void addPage(String... add) { pages.addAll(Arrays.asList(add)); }
}
