// Stand-in for AppUpdate (not served): the caller's part of a version check. parseJson reads the reply;
// hasNewApp is called when it says there is a newer version (by default it shows the update dialog),
// noNewApp otherwise or when the reply did not come.
package com.vector.update_app;

public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    public void onBefore() {
    }

    public void onAfter() {
    }

    public void noNewApp() {
    }
}
