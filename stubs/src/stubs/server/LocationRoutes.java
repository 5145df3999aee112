package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Local API stand-in: countries and city search (locations/LocationsApi.kt), answered in the
 * PojoResult envelope {"result": [...]}. The "countries" and "cities" tables start with a few rows
 * (a test may add more); a search matches the start of a city or region name, within idPais.
 */
final class LocationRoutes {
    private LocationRoutes() {
    }

    static void register(Router r) {
        r.get("countries/all", c -> Reply.json(Json.obj("result", countries(c.store))));
        r.get("cities/search", c -> {
            String text = c.require("searchText").trim().toLowerCase(Locale.ROOT);
            String country = c.require("idPais");
            countries(c.store);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject city : c.store.table("cities").all()) {
                // Other routes keep cities of their own in the same table, without a country.
                if (!city.has("countryId") || !city.get("countryId").getAsString().equals(country)) continue;
                String name = city.get("desc").getAsString().toLowerCase(Locale.ROOT);
                String region = city.has("regionDesc") ? city.get("regionDesc").getAsString().toLowerCase(Locale.ROOT) : "";
                if (name.startsWith(text) || region.startsWith(text)) {
                    JsonObject out = city.deepCopy();
                    out.addProperty("id", out.get("id").getAsString());
                    found.add(out);
                }
            }
            return Reply.json(Json.obj("result", found));
        });
    }

    /** The countries, filling both tables on first use. */
    private static List<JsonObject> countries(Store store) {
        Store.Table countries = store.table("countries");
        if (countries.size() == 0) {
            Object[][] seed = {
                {"ES", "Spain", new String[] {"Madrid:Madrid", "Barcelona:Catalonia", "Seville:Andalusia", "Valencia:Valencia"}},
                {"US", "United States", new String[] {"New York:New York", "Chicago:Illinois", "Austin:Texas"}},
                {"IT", "Italy", new String[] {"Rome:Lazio", "Milan:Lombardy", "Florence:Tuscany"}},
            };
            for (Object[] row : seed) {
                JsonObject country = countries.insert(Json.obj("code", row[0], "desc", row[1],
                    "url", AccountRoutes.WEB + "/" + ((String) row[0]).toLowerCase(Locale.ROOT)), "id");
                country.addProperty("id", country.get("id").getAsString());
                int region = 0;
                for (String city : (String[]) row[2]) {
                    String[] parts = city.split(":");
                    store.table("cities").insert(Json.obj("desc", parts[0], "region", String.valueOf(++region),
                        "regionDesc", parts[1], "countryId", country.get("id").getAsString()), "id");
                }
            }
        }
        return countries.all();
    }
}
