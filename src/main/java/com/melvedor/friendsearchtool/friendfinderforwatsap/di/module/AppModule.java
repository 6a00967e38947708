/*
 * Holds the Application given at construction and hands it to ApplicationFactory, which rejects it
 * if it is null.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.di.module;

import android.app.Application;

public class AppModule {

    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application getApplication() {
        return application;
    }
}
