// Stand-in for the event platform's servers, for runs and tests: the weather services the app asks
// (openweathermap's current weather, forecast.io's forecast), answered for the place in
// data/weather.json nearest to the asked coordinates.
package server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Weather {

    private final Map<String, Object> weather;

    Weather(Map<String, Object> weather) {
        this.weather = weather;
    }

    /** openweathermap data/2.5/weather ?lat&lon[&units=standard|metric|imperial]. */
    Map<String, Object> current(Map<String, Object> query) {
        Double lat = coordinate(query.get("lat"));
        Double lon = coordinate(query.get("lon"));
        if (lat == null || lon == null) return Json.object("cod", "400", "message", "Nothing to geocode");
        Map<String, Object> place = nearest(lat, lon);
        if (place == null) return Json.object("cod", "404", "message", "city not found");

        String units = Json.string(query, "units", "standard");
        Map<String, Object> now = Json.child(place, "current");
        Map<String, Object> today = days(place).isEmpty() ? now : days(place).get(0);
        String icon = Json.string(now, "icon", "clear-day");
        Object[] condition = condition(icon);
        return Json.object(
                "coord", Json.object("lon", Json.decimal(place, "longitude", 0), "lat", Json.decimal(place, "latitude", 0)),
                "weather", List.of(Json.object(
                        "id", condition[0],
                        "main", condition[1],
                        "description", Json.string(now, "summary", "").toLowerCase(),
                        "icon", condition[2])),
                "main", Json.object(
                        "temp", owmTemperature(Json.decimal(now, "temperature", 0), units),
                        "temp_min", owmTemperature(Json.decimal(today, "temperatureMin", 0), units),
                        "temp_max", owmTemperature(Json.decimal(today, "temperatureMax", 0), units),
                        "humidity", Math.round(Json.decimal(now, "humidity", 0) * 100)),
                "dt", System.currentTimeMillis() / 1000,
                "name", Json.string(place, "name", ""),
                "cod", 200);
    }

    /** forecast.io forecast/&lt;key&gt;/&lt;lat&gt;,&lt;lon&gt; ?units=si|ca|uk2|us&amp;exclude=[...]. */
    Map<String, Object> forecast(String latLon, Map<String, Object> query) {
        String[] parts = latLon.split(",");
        Double lat = parts.length == 2 ? coordinate(parts[0]) : null;
        Double lon = parts.length == 2 ? coordinate(parts[1]) : null;
        if (lat == null || lon == null) return Json.object("code", 400, "error", "The given location is invalid.");
        Map<String, Object> place = nearest(lat, lon);
        if (place == null) return Json.object("code", 404, "error", "No weather for this location.");

        boolean celsius = !Json.string(query, "units", "us").equals("us");
        String exclude = Json.string(query, "exclude", "");
        String zone = Json.string(place, "timezone", "UTC");
        Map<String, Object> answer = Json.object(
                "latitude", lat,
                "longitude", lon,
                "timezone", zone,
                "offset", ZoneId.of(zone).getRules().getOffset(Instant.now()).getTotalSeconds() / 3600.0);

        if (!exclude.contains("currently")) {
            Map<String, Object> now = Json.child(place, "current");
            answer.put("currently", Json.object(
                    "time", System.currentTimeMillis() / 1000,
                    "summary", Json.string(now, "summary", ""),
                    "icon", Json.string(now, "icon", ""),
                    "temperature", temperature(Json.decimal(now, "temperature", 0), celsius),
                    "humidity", Json.decimal(now, "humidity", 0)));
        }
        if (!exclude.contains("daily")) {
            List<Map<String, Object>> days = days(place);
            ZoneId zoneId = ZoneId.of(zone);
            long midnight = LocalDate.now(zoneId).atStartOfDay(zoneId).toEpochSecond();
            List<Object> data = new ArrayList<>();
            for (int i = 0; i < days.size(); i++) {
                Map<String, Object> day = days.get(i);
                data.add(Json.object(
                        "time", midnight + i * 86400L,
                        "summary", Json.string(day, "summary", ""),
                        "icon", Json.string(day, "icon", ""),
                        "temperatureMin", temperature(Json.decimal(day, "temperatureMin", 0), celsius),
                        "temperatureMax", temperature(Json.decimal(day, "temperatureMax", 0), celsius),
                        "humidity", Json.decimal(day, "humidity", 0)));
            }
            Map<String, Object> first = days.isEmpty() ? null : days.get(0);
            answer.put("daily", Json.object(
                    "summary", Json.string(first, "summary", ""),
                    "icon", Json.string(first, "icon", ""),
                    "data", data));
        }
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> days(Map<String, Object> place) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object day : Json.list(place, "daily")) out.add((Map<String, Object>) day);
        return out;
    }

    /** The place nearest to lat/lon (plain degree distance, enough at city scale). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> nearest(double lat, double lon) {
        Map<String, Object> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object item : Json.list(weather, "places")) {
            Map<String, Object> place = (Map<String, Object>) item;
            double dLat = Json.decimal(place, "latitude", 0) - lat;
            double dLon = Json.decimal(place, "longitude", 0) - lon;
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }

    private static Double coordinate(Object value) {
        if (value == null) return null;
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Data temperatures are in °C. */
    private static double temperature(double celsius, boolean inCelsius) {
        return inCelsius ? celsius : Math.round((celsius * 9 / 5 + 32) * 100) / 100.0;
    }

    private static double owmTemperature(double celsius, String units) {
        switch (units) {
            case "metric":
                return celsius;
            case "imperial":
                return Math.round((celsius * 9 / 5 + 32) * 100) / 100.0;
            default:
                return Math.round((celsius + 273.15) * 100) / 100.0;
        }
    }

    /** openweathermap's condition id, group and icon for a forecast.io icon name. */
    private static Object[] condition(String icon) {
        switch (icon) {
            case "clear-night": return new Object[]{800, "Clear", "01n"};
            case "partly-cloudy-day": return new Object[]{802, "Clouds", "02d"};
            case "partly-cloudy-night": return new Object[]{802, "Clouds", "02n"};
            case "cloudy": return new Object[]{804, "Clouds", "04d"};
            case "rain": return new Object[]{500, "Rain", "10d"};
            case "sleet": return new Object[]{611, "Snow", "13d"};
            case "snow": return new Object[]{600, "Snow", "13d"};
            case "wind": return new Object[]{771, "Squall", "50d"};
            case "fog": return new Object[]{741, "Fog", "50d"};
            case "thunderstorm": return new Object[]{211, "Thunderstorm", "11d"};
            default: return new Object[]{800, "Clear", "01d"};
        }
    }
}
