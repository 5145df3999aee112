package stubs.server;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;

/**
 * Local API stand-in, start path: the experiments API (experiments/api/ExperimentApi.kt, used by
 * app/flipper/RemoteFlipperDataSource.kt). A bucketing id is put in one of the experiment's
 * variants (Store.setVariants) by a hash of both ids and keeps it; the answer is the Experiment
 * the app reads. Calls without the x-api-key header are refused.
 */
final class ExperimentRoutes {
    private ExperimentRoutes() {
    }

    static void register(Router r) {
        r.post("experiments/{experimentId}/{bucketingId}", c -> {
            if (c.header("x-api-key") == null) throw new ApiError(401, "Missing x-api-key");
            String experimentId = c.var("experimentId");
            String bucketingId = c.var("bucketingId");
            JsonObject e = c.store.experiment(experimentId, bucketingId);
            String now = Instant.now().toString();
            if (e == null) {
                List<String> variants = c.store.variants(experimentId);
                int index = Math.floorMod((experimentId + "/" + bucketingId).hashCode(), variants.size());
                String type = c.param("bucketingIdType");
                e = Json.obj("bucketingId", bucketingId, "bucketingIdType", type == null ? "session" : type,
                    "createdAt", now, "experimentId", experimentId, "updatedAt", now,
                    "variantId", experimentId + "-" + index, "variantName", variants.get(index));
                c.store.putExperiment(experimentId, bucketingId, e);
            } else {
                e.addProperty("updatedAt", now);
            }
            return Reply.json(e);
        });
    }
}
