package app.contactform;

import java.util.Comparator;

import app.model.Module;

import app.model.ModuleQueries;

/**
 * Orders modules by ascending sort order; equal orders compare as 0.
 */
class PriorityComparator implements Comparator<Module> {
    @Override
    public int compare(Module o1, Module o2) {
        return Integer.compare(ModuleQueries.getSortOrder(owner.getContext(), o1), ModuleQueries.getSortOrder(owner.getContext(), o2));
    }

    final CrisisFragment owner;

    PriorityComparator(CrisisFragment f) {
        owner = f;
    }
}
