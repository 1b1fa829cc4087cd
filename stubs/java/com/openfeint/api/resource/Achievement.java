// Stand-in for OpenFeint's Achievement: unlock logs the id and fails, as no user is logged in
// here.
package com.openfeint.api.resource;

import android.util.Log;

public class Achievement {
    public String resourceID;

    public Achievement(String resourceID) {
        this.resourceID = resourceID;
    }

    public void unlock(UnlockCB cb) {
        Log.i("OpenFeint", "unlock " + resourceID);
        cb.onFailure("Not logged in");
    }

    public abstract static class UnlockCB {
        public abstract void onSuccess(boolean newUnlock);

        public abstract void onFailure(String exceptionMessage);
    }
}
