// Stand-in for Firebase's FirebaseInstanceId (firebase-iid): Firebase and Google's servers can't run here, so this
// device never gets a push registration token. Only the members the app calls.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** No registration with the push service is possible here: there is no token. */
    public String getToken() {
        // Always null here; the library instead starts fetching a token and returns it once one
        // exists.
        return null;
    }
}
