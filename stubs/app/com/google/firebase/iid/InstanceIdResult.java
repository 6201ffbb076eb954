/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult (com.google.firebase:firebase-iid), which no registry
 * here serves. Only what the app calls: getToken().
 */
package com.google.firebase.iid;

/** The result of {@link FirebaseInstanceId#getInstanceId()}: this install's token. */
public interface InstanceIdResult {
    String getToken();
}
