/*
 * Checks app start-up under Robolectric and the rules of the generated dependency component's
 * builder. The first test confirms the application is FriendSearch with a component, that the
 * launcher activity is the privacy screen, and that its scroll text eventually begins with the
 * policy title. The second drives DaggerAppComponent.builder with missing or null modules and
 * compares the resulting exceptions.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melvedor.friendsearchtool.friendfinderforwatsap.di.component.DaggerAppComponent;
import com.melvedor.friendsearchtool.friendfinderforwatsap.di.module.AppModule;
import com.melvedor.friendsearchtool.friendfinderforwatsap.di.module.PreferencesModule;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.be_freind_Privacy_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsPolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FriendSearch);
        // The component must already exist once the application is created, before any activity
        // has run.
        assertNotNull(((FriendSearch) app).getAppComponent());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(be_freind_Privacy_Activity.class.getName(), launch.getComponent().getClassName());
        TextView text = Robolectric.buildActivity(be_freind_Privacy_Activity.class, launch).setup().get()
                .findViewById(R.id.text_main_scroll);
        // The policy text arrives asynchronously, so the loop polls up to 100 times, sleeping 20
        // ms and draining the main looper each round (about two seconds in total), and stops as
        // soon as the view holds any text.
        for (int i = 0; i < 100 && text.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text.getText().toString().startsWith("Friend Search privacy policy"));
    }

    @Test
    public void builderNeedsBothModules() {
        // With no modules set, build reports PreferencesModule first; once that one is set it
        // reports AppModule, so the checks run in that order.
        assertEquals(PreferencesModule.class.getCanonicalName() + " must be set", buildError(null));
        assertEquals(AppModule.class.getCanonicalName() + " must be set", buildError(new PreferencesModule(null)));
        try {
            // A null module fails at once in the setter with NullPointerException, unlike a
            // missing module, which only fails later in build.
            DaggerAppComponent.builder().appModule(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    /**
     * Returns the IllegalStateException message from build, or null if build succeeds; a null
     * prefs argument leaves the preferences module unset.
     */
    private static String buildError(PreferencesModule prefs) {
        DaggerAppComponent.Builder builder = DaggerAppComponent.builder();
        if (prefs != null) {
            builder.prefsModule(prefs);
        }
        try {
            builder.build();
            return null;
        } catch (IllegalStateException e) {
            return e.getMessage();
        }
    }
}
