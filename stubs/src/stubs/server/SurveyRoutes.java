package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Local API stand-in, in-app surveys (com/talsano/surveys/infrastructure/network/TalsanoApi.kt):
 * the surveys to show, the install report and the answers. The surveys are the rows of the
 * "surveys" table that are not switched off ("active": false), each as stored (id, settings, theme,
 * points); the install is asked for until one is recorded; each answered question sent is kept in
 * "surveyAnswers" with the visitor's uuid.
 */
final class SurveyRoutes {
    private SurveyRoutes() {
    }

    static void register(Router r) {
        r.get("mobile/surveys", c -> {
            JsonArray surveys = new JsonArray();
            for (JsonObject survey : c.store.table("surveys").all()) {
                if (!survey.has("active") || survey.get("active").getAsBoolean()) surveys.add(survey);
            }
            boolean installed = c.store.table("surveyInstalls").size() > 0;
            return Reply.json(Json.obj("surveys", surveys, "send_installed", !installed));
        });
        r.post("mobile/installed", c -> {
            c.store.table("surveyInstalls").insert(Json.obj("at", System.currentTimeMillis()), "id");
            return Reply.empty(200);
        });
        // {"id": the visitor's uuid, "requests": [{"survey_id", "question_id", "visitor", "answers"}]}
        r.post("mobile/answers", c -> {
            if (c.json == null || !c.json.isJsonObject() || !c.json.getAsJsonObject().has("requests")) {
                throw new ApiError(400, "requests are missing");
            }
            JsonObject body = c.json.getAsJsonObject();
            for (JsonElement e : body.getAsJsonArray("requests")) {
                JsonObject answered = e.getAsJsonObject();
                int surveyId = answered.get("survey_id").getAsInt();
                if (c.store.table("surveys").get(surveyId) == null) throw new ApiError(404, "no survey " + surveyId);
                answered.add("uuid", body.get("id"));
                c.store.table("surveyAnswers").insert(answered, "answerId");
            }
            return Reply.empty(200);
        });
    }
}
