/*
 * Shows weather either as a list, one current-conditions card per forecast in modules, or as a
 * detail page of daily cards for one forecast. populateContent chooses: a set forecast gives the
 * detail view, a null modules list starts ProgramListLoadCallback behind a spinner, and otherwise
 * the list is shown. openDetail builds a child WeatherFragment from the child template, passes it
 * one module's forecast through setForecast and shows it a page deeper. Both renderers reset an
 * ArticleContentBuilder over contentLayout2 before adding rows.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.template.ArticleContentBuilder;
import app.template.PageTemplate;
import app.template.TemplateLoader;
import app.ui.ContentFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.FormatUtils;

public class WeatherFragment extends ContentFragment
{

    /**
     * Forecast JSON per module, each read for currently, daily.data and moduleId; openDetail
     * expects the same order as sectionItems.
     */
    ArrayList<JSONObject> modules;
    /**
     * Set through setForecast for a detail page; when non-null, populateContent shows daily cards
     * instead of the list.
     */
    JSONObject forecast;

    /**
     * Adds weekday, summary and a min, max and humidity card for each entry of daily.data; a
     * missing key stops the loop and appends an error message after the days already added, and
     * flush still runs.
     */
    @SuppressLint("SimpleDateFormat")
    private void showDailyForecast()
    {
        ArticleContentBuilder b = new ArticleContentBuilder(getActivity(), contentLayout2);
        b.reset();
        try
        {
            JSONObject daily = forecast.getJSONObject("daily");
            JSONArray forecastDays = daily.getJSONArray("data");
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            // Adding the offset by hand and formatting in GMT yields the forecast location's
            // weekday, not the device zone's.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // offset is given in hours
            double offset = forecast.getDouble("offset");
            for (int i = 0; i < forecastDays.length(); i++)
            {
                JSONObject item = forecastDays.getJSONObject(i);
                // time is in Unix seconds: time 1700000000 with offset 10 gives (1700000000 +
                // 36000) * 1000 = 1700036000000 ms; an offset of 5.5 adds 19800 s.
                long time = (long) ((item.getLong("time") + offset * 60.0 * 60.0) * 1000.0);
                b.addBodyText(formatter.format(new Date(time)), false, true);
                b.addLargeText(item.getString("summary"), true);
                b.addWeatherCard(
                    inflater,
                    "Min:\nMax:\nHumidity:  ",
                    String.format("%s\n%s\n%s",
                        FormatUtils.formatTemperature(item.getString("temperatureMin")),
                        FormatUtils.formatTemperature(item.getString("temperatureMax")),
                        FormatUtils.formatPercent(item.getDouble("humidity"))
                    ),
                    FormatUtils.weatherIconFor(item.getString("icon"))
                );
                if ((i + 1) < forecastDays.length())
                {
                    b.addDefaultDivider();
                }
            }
        }
        catch (JSONException exp)
        {
            b.addBodyText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_627), false, true);
        }
        b.flush();
    }

    final void openDetail(int index)
    {
        // Returns without navigating when the child template cannot be loaded.
        PageTemplate template = TemplateLoader.loadTemplate(getActivity(), pageTemplate.childTemplateId);
        if (template == null) return;
        JSONObject item = modules.get(index);
        WeatherFragment fragment = new WeatherFragment();
        // The same index picks the forecast from modules and the module id from sectionItems.
        fragment.setPageTemplate(template, sectionItems.get(index).getModuleId(), null);
        fragment.setForecast(item);
        getHostActivity().showFragment(fragment, pageNumber + 1, Boolean.TRUE);
    }

    @Override
    public void populateContent(RelativeLayout layout)
    {
        super.populateContent(layout);
        if (forecast != null)
        {
            showDailyForecast();
        }
        else if (modules == null)
        {
            showRootLoadingSpinner();
            // Each call made while modules is still null starts another load.
            new ProgramListLoadCallback(this, getActivity(), sectionItems).execute();
        }
        else
        {
            showModules();
        }
    }

    public void showModules()
    {
        if (getActivity() == null) return;
        ArticleContentBuilder b = new ArticleContentBuilder(getActivity(), contentLayout2);
        b.reset();
        if (modules == null || modules.size() < 1)
        {
            b.addBodyText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_549), false, true);
            // With no modules only the message is shown.
            b.flush();
            return;
        }
        try
        {
            ItemActionClickListener clickListener = new ItemActionClickListener(this);
            AppConfig config = AppConfig.getInstance(getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < modules.size(); i++)
            {
                JSONObject item = modules.get(i);
                JSONObject currently = item.getJSONObject("currently");
                JSONObject daily = item.getJSONObject("daily");
                JSONArray forecastItems = daily.getJSONArray("data");
                // The first entry of daily.data supplies min and max, while the current
                // temperature comes from currently.
                JSONObject forecastDay = forecastItems.getJSONObject(0);
                // keys and values are parallel three-line strings: line n of keys labels line n of
                // values.
                String keys = AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_631)+"  \n" +
                        AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_632)+"\n" +
                        AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_633);
                String values = String.format("%s\n%s\n%s",
                        FormatUtils.formatTemperature(currently.getString("temperature")),
                        FormatUtils.formatTemperature(forecastDay.getString("temperatureMin")),
                        FormatUtils.formatTemperature(forecastDay.getString("temperatureMax"))
                );
                b.addBodyText(config.getString(pageTemplate.childTemplateId, item.getInt("moduleId"), 1), false, true);
                b.addLargeText(currently.getString("summary"), true);
                b.addWeatherCard(inflater, keys, values, FormatUtils.weatherIconFor(currently.getString("icon")));
                // Each module gets its own button carrying its index i, all sharing one
                // ItemActionClickListener.
                b.addDefaultButton(inflater, config.getMenuString(AppLogger.CODE_782), i, "bi_13.png", clickListener);
                b.addDefaultDivider();
            }
            b.addDefaultButton(inflater, AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_634), null, "bi_34.png", new WeatherLinkClickListener(this));
            b.flush();
        }
        catch (JSONException e)
        {
            // A malformed module ends rendering: the error is only printed and flush is not
            // reached.
            e.printStackTrace();
        }
    }

    public void setForecast(JSONObject forecast)
    {
        // Must be called before populateContent for the detail view to appear.
        this.forecast = forecast;
    }
}
