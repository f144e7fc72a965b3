/*
 * Stand-in for the Bugsnag Android 5 API, which no registry here serves: keeps breadcrumbs, sends nothing.
 * One notified error: the breadcrumbs left before it and the metadata its callbacks add.
 */
package com.bugsnag.android;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Event {

    final List<String> breadcrumbs;

    /** Metadata by section, then by key. */
    final Map<String, Map<String, Object>> metadata = new LinkedHashMap<>();

    Event(List<String> breadcrumbs) {
        this.breadcrumbs = breadcrumbs;
    }

    public void addMetadata(String section, String key, Object value) {
        Map<String, Object> entries = metadata.get(section);
        if (entries == null) {
            entries = new LinkedHashMap<>();
            metadata.put(section, entries);
        }
        entries.put(key, value);
    }
}
