/*
 * Reads and writes on/off flags for (template, module) pairs. Each flag is a type 1 DataStore
 * record whose key comes from DataStore.buildKey with kind 1 and whose data is "1" or "0". Writes
 * go through DataStore.saveEntry with sync on, so every change starts a server sync; reads only
 * consult the local table. A flag cleared with setFlag stays as a "0" row, which every reader
 * treats as unflagged.
 */
package profile;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;

import app.model.Identifiable;
import app.model.Module;

/**
 * 온디바이스에 별표 표시된 항목을 조회하고 설정함
 */
public class BookmarkStore {
    /**
     * Returns the module ids flagged "1" under templateId. Keys look like
     * "nb-<template>-<module>".
     */
    public static HashSet<Integer> getFlaggedIds(Context context, int templateId) {
        HashSet<Integer> moduleIds = new HashSet<>();
        // The trailing hyphen keeps template 12 from matching template 123: "nb-12-" matches
        // "nb-12-34" but not "nb-123-4".
        for (NoteRecord noteRecord : new DataStore(context).getEntriesByKeyPrefix("nb-" + templateId + "-", 1)) {
            if (noteRecord.data.equals("1")) {
                String[] split = noteRecord.key.split("-");
                // Keys that do not split into exactly three parts are skipped. A negative id, as
                // in "nb--1-5", splits into four parts and is dropped. Non-numeric parts are
                // dropped by the catch.
                if (split.length == 3) {
                    try {
                        moduleIds.add(Integer.valueOf(Integer.parseInt(split[2])));
                    } catch (Exception unused) {
                    }
                }
            }
        }
        return moduleIds;
    }

    public static ArrayList<Integer> getFlaggedTypes(Context context) {
        HashSet<Integer> templateIds = new HashSet<>();
        for (NoteRecord noteRecord : new DataStore(context).getEntriesByType(1)) {
            if (noteRecord.data.equals("1")) {
                String[] split = noteRecord.key.split("-");
                if (split.length == 3) {
                    try {
                        // Collects the template part of every flagged type 1 key. The set removes
                        // duplicates, so the returned list has no fixed order.
                        templateIds.add(Integer.valueOf(Integer.parseInt(split[1])));
                    } catch (Exception unused) {
                    }
                }
            }
        }
        return new ArrayList<>(templateIds);
    }

    public static boolean isFlagged(Context context, int templateId, int moduleId) {
        NoteRecord entry = new DataStore(context).getEntry(DataStore.buildKey(templateId, moduleId, 1), 1);
        return entry != null && entry.data.equals("1");
    }

    public static boolean isFlagged(Context context, Module module) {
        return BookmarkStore.isFlagged(context, module.getTemplateId(), module.getModuleId());
    }

    public static boolean isFlagged(Context context, Identifiable identifiable) {
        return BookmarkStore.isFlagged(context, identifiable.getTemplateId(), identifiable.getModuleId());
    }

    public static void setFlag(Context context, int templateId, int moduleId, boolean flagged) {
        // Clearing writes "0" rather than deleting the row, so isFlagged then returns false.
        DataStore.saveEntry(context, DataStore.buildKey(templateId, moduleId, 1), 1, flagged ? "1" : "0", true);
    }

    public static void setFlag(Context context, Module module, boolean flagged) {
        BookmarkStore.setFlag(context, module.getTemplateId(), module.getModuleId(), flagged);
    }

    public static void setFlag(Context context, Identifiable identifiable, boolean flagged) {
        BookmarkStore.setFlag(context, identifiable.getTemplateId(), identifiable.getModuleId(), flagged);
    }
}
