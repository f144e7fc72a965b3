/*
 * Orders Identifiable items by an ancestor module's string 2, then by their own string 100, then
 * by string 101. Every one of these strings is looked up through AppConfig on each comparison.
 * Each compare also walks the module tree through ModuleQueries, so a sort repeats these queries
 * for every pair it compares.
 */
package app.util;

import android.content.Context;

import app.model.Identifiable;
import app.model.Module;
import app.model.ModuleQueries;

import java.util.Comparator;

// sorts items by their section's menu title, then by title, then by subtitle
public class ItemOrderComparator implements Comparator<Identifiable>
{
    AppConfig dataStore;
    Context context;

    public ItemOrderComparator(Context context)
    {
        this.dataStore = dataStore.getInstance(context);
        this.context = context;
    }

    @Override
    public int compare(Identifiable id1, Identifiable id2)
    {
        Module parent1 = ModuleQueries.getParentModule(context, id1.getTemplateId(), id1.getModuleId());
        Module parent2 = ModuleQueries.getParentModule(context, id2.getTemplateId(), id2.getModuleId());

        String title1 = dataStore.getStringForModule(id1, 100);
        String title2 = dataStore.getStringForModule(id2, 100);

        String subTitle1 = dataStore.getStringForModule(id1, 101);
        String subTitle2 = dataStore.getStringForModule(id2, 101);

        // walk back up to a section parent
        int depth1 = 0;
        int depth2 = 0;
        // Climbs at most three levels above the direct parent and stops early at template id 21 or
        // at a missing parent. If no such parent is found within that depth, the last ancestor
        // reached, or null, is used.
        while (depth1 < 3 && parent1 != null && parent1.getTemplateId() != 21)
        {
            parent1 = ModuleQueries.getParentModule(context, parent1.getTemplateId(), parent1.getModuleId());
            depth1++;
        }

        while (depth2 < 3 && parent2 != null && parent2.getTemplateId() != 21)
        {
            parent2 = ModuleQueries.getParentModule(context, parent2.getTemplateId(), parent2.getModuleId());
            depth2++;
        }

        String sectionTitle1 = dataStore.getStringForModule(parent1, 2);
        String sectionTitle2 = dataStore.getStringForModule(parent2, 2);

        // Plain String.compareTo, so the order is case-sensitive: "Zoo" sorts before "apple".
        int compare = sectionTitle1.compareTo(sectionTitle2);

        if (compare == 0)
        {
            compare = title1.compareTo(title2);

            if (compare == 0)
            {
                compare = subTitle1.compareTo(subTitle2);
            }
        }

        return compare;
    }
}
