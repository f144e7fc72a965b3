/*
 * CrisisFragment uses this to sort each group's children. Every comparison runs two sort-order
 * lookups through the fragment's context, so the fragment must still have a context while sorting.
 */
package app.contactform;

import java.util.Comparator;

import app.model.Module;

import app.model.ModuleQueries;

/**
 * Orders modules by ascending sort order; equal orders compare as 0.
 */
class PriorityComparator implements Comparator<Module> {
    @Override
    public int compare(Module first, Module second) {
        return Integer.compare(ModuleQueries.getSortOrder(owner.getContext(), first), ModuleQueries.getSortOrder(owner.getContext(), second));
    }

    final CrisisFragment owner;

    PriorityComparator(CrisisFragment fragment) {
        owner = fragment;
    }
}
