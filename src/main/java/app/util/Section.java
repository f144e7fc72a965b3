package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The pages listed under one date.
 */
public class Section {
    private String title;
    private ArrayList<PageInfo> pages = new ArrayList<PageInfo>();

    public Section(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<PageInfo> getPages() {
        return pages;
    }

    public void addPage(PageInfo page) {
        pages.add(page);
    }

    /**
     * Orders the pages by start time, then end time ("HH:mm" strings compare in time order);
     * ascending false reverses the order.
     */
    public void sortPages(boolean ascending) {
        Comparator<PageInfo> byTime = new Comparator<PageInfo>() {
            @Override
            public int compare(PageInfo lhs, PageInfo rhs) {
                int result = lhs.getTitle().compareTo(rhs.getTitle());
                if (result == 0) {
                    result = lhs.getSubtitle().compareTo(rhs.getSubtitle());
                }
                return result;
            }
        };
        Collections.sort(pages, ascending ? byTime : Collections.reverseOrder(byTime));
    }
}
