/*
 * Compares modules by their title string in the given language, either ignoring case or as a
 * leading HH?MM time. The AppConfig lookup runs on every comparison. Any sort mode without a case
 * here returns 0, which treats the pair as equal.
 */
package app.util;

import android.content.Context;

import app.model.Module;

import java.util.Comparator;

public class SortComparator implements Comparator<Module>
{
    private SortOrder sortMode;
    public Context context;
    public int languageId;

    public SortComparator(Context context, int languageId, SortOrder sortMode)
    {
        this.context = context;
        this.languageId = languageId;
        this.sortMode = sortMode;
    }

    @Override
    public int compare(Module mod1, Module mod2)
    {
        AppConfig dataStore = AppConfig.getInstance(context);

        String title1;
        String title2;
        title1 = dataStore.getString(mod1.getTemplateId(), mod1.getModuleId(), languageId);
        title2 = dataStore.getString(mod2.getTemplateId(), mod2.getModuleId(), languageId);

        switch (sortMode)
        {
            case Alphabetical:
                title1 = title1.toLowerCase();
                title2 = title2.toLowerCase();
                return title1.compareTo(title2);
            // Reads hours from characters 0-1 and minutes from 3-4, skipping the separator, e.g.
            // "09:30" against "10:05" gives -1 from the hours alone. Equal hours fall through to
            // the minutes.
            case Time:
                try
                {
                    int hour1 = Integer.parseInt(title1.substring(0,2));
                    int hour2 = Integer.parseInt(title2.substring(0,2));
                    if (hour1 > hour2)
                        return 1;
                    if (hour2 > hour1)
                        return -1;

                    int minutes1 = Integer.parseInt(title1.substring(3,5));
                    int minutes2 = Integer.parseInt(title2.substring(3,5));
                    if (minutes1 > minutes2)
                        return 1;
                    if (minutes2 > minutes1)
                        return -1;

                }
				catch (Exception e)
				{

				}
				// A title that is too short or not numeric throws inside the try, and the pair is
				// then reported equal, just as identical times are.
				break;
        }

        return 0;
    }
}
