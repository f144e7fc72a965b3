package app.contactform;

import java.util.Comparator;

import app.model.Module;

import app.model.ModuleQueries;

/**
 * Orders modules by ascending sort order. Equal orders return -1 both ways, which breaks the
 * Comparator contract and can make sorting throw.
 */
class PriorityComparator implements Comparator<Module> {
    @Override
    public int compare(Module o1, Module o2) {
        if(ModuleQueries.getSortOrder(owner.D0(), o1) > ModuleQueries.getSortOrder(owner.D0(), o2)) {
            return 1;
        }
        return -1;
    }

    final CrisisFragment owner;

    PriorityComparator(CrisisFragment f) {
        owner = f;
    }
}
