// Stand-in for Firebase instance ids (not served): one id and push token per Firebase app, made on
// first use and kept while the app lives.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.WeakHashMap;
import java.util.Map;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static final Map<FirebaseApp, FirebaseInstanceId> instances = new WeakHashMap<>();
    private final InstanceIdResult result;

    private FirebaseInstanceId(FirebaseApp app) {
        String id = UUID.randomUUID().toString();
        result = new InstanceIdResult(id, app.getName() + ":" + id);
    }

    public static synchronized FirebaseInstanceId getInstance(FirebaseApp app) {
        return instances.computeIfAbsent(app, key -> new FirebaseInstanceId(key));
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(result);
    }
}
