/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (com.google.firebase:firebase-iid), which no registry
 * here serves. Only what the app calls: getInstance() and getInstanceId(), the latter a real Play services Task
 * (play-services-tasks) that yields this install's token: made once from random ids and kept by the singleton.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final InstanceIdResult result;

    private FirebaseInstanceId(final String token) {
        this.result = new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        };
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            instance = new FirebaseInstanceId(id + ":" + UUID.randomUUID().toString().replace("-", ""));
        }
        return instance;
    }

    /** A completed task holding this install's token. */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(result);
    }
}
