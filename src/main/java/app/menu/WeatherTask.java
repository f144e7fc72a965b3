package app.menu;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.Locale;

import app.util.AppUtils;
import app.util.FormatUtils;

/**
 * Fetches the current weather (openweathermap, temperatures in kelvin) from the given URL and
 * shows it on the host's weather line as "description  temperature"; the text is also kept in
 * the host's cache so it is fetched only once.
 */
class WeatherTask extends AsyncTask<Void, Void, String> {

	final MenuFragment host;
	private final String url;

	WeatherTask(MenuFragment host, String url) {
		this.host = host;
		this.url = url;
	}

	@Override
	protected String doInBackground(Void... params) {
		JSONObject result = AppUtils.fetchJsonObject(url);

		// A failed request or a reply without these fields leaves the weather line as it was.
		try {
			double kelvin = result.getJSONObject("main").getDouble("temp");
			String description = result.getJSONArray("weather").getJSONObject(0).getString("description");
			String celsius = String.format(Locale.ENGLISH, "%.1f", kelvin - 273.15);

			return description + "  " + FormatUtils.formatTemperature(celsius);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String text) {
		if (text == null) {
			return;
		}

		host.weatherCache = text;
		host.weatherText.setText(text);
	}
}
