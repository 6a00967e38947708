/*
 * Application subclass that, when the process starts, initialises the two ad SDKs, builds the
 * Dagger component from the app and preferences modules, and sets a default Calligraphy font.
 * Activities reach the component through from() and getAppComponent(), which return the instance
 * created in onCreate.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap;

import android.app.Activity;
import android.app.Application;

import com.melvedor.friendsearchtool.friendfinderforwatsap.di.component.AppComponent;
import com.melvedor.friendsearchtool.friendfinderforwatsap.di.component.DaggerAppComponent;
import com.melvedor.friendsearchtool.friendfinderforwatsap.di.module.AppModule;
import com.melvedor.friendsearchtool.friendfinderforwatsap.di.module.PreferencesModule;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class FriendSearch extends Application {

    private AppComponent appComponent;

    /**
     * Casts the activity's application, so it only works when the manifest declares this class as
     * the application.
     */
    public static FriendSearch from(Activity activity) {
        return (FriendSearch) activity.getApplication();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        AudienceNetworkAds.initialize(this);

        // Built once here, so getAppComponent returns null if it is called before onCreate has
        // run.
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .prefsModule(new PreferencesModule(this))
                .build();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/nexa_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        super.onCreate();
    }
}
