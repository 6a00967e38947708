/*
 * Implements AppComponent by wiring two modules into four shared providers and pushing their
 * values into screen fields. The Builder collects an AppModule and a PreferencesModule, and
 * build() refuses to go on without both. The constructor then runs initialize once. Each provider
 * wraps a factory in DoubleCheck, so its object is made on the first get() and that same instance
 * goes to every later injection. The inject overrides only route each screen type to a private
 * method, which sets that screen's fields through the matching helper class.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.di.component;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.melvedor.friendsearchtool.friendfinderforwatsap.di.module.AppModule;
import com.melvedor.friendsearchtool.friendfinderforwatsap.di.module.ApplicationFactory;
import com.melvedor.friendsearchtool.friendfinderforwatsap.di.module.DefaultPreferencesFactory;
import com.melvedor.friendsearchtool.friendfinderforwatsap.di.module.NamedPreferencesFactory;
import com.melvedor.friendsearchtool.friendfinderforwatsap.di.module.PreferencesModule;
import com.melvedor.friendsearchtool.friendfinderforwatsap.di.module.RadioGroupFactory;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.MainActivity;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.MainActivityInjector;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.MainFragment;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.MainFragmentInjector;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.PrivacyActivityFields;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.PublicListFragmentFields;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.RegistrationActivity;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.RegistrationActivityFields;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.be_PublickListFragment;
import com.melvedor.friendsearchtool.friendfinderforwatsap.ui.be_freind_Privacy_Activity;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Lazily creates and caches the Application, which defaultPreferencesProvider reads through.
   */
  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> defaultPreferencesProvider;

  /**
   * Cached store from PreferencesModule.provideNamedPreferences, given to the main, registration
   * and public list screens.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Because this provider is cached, the same RadioGroup object goes to every RegistrationActivity
   * this component injects.
   */
  private Provider<RadioGroup> radioGroupProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Only builds the providers; no object is created here, only on the first get() of each
   * provider.
   */
  private void initialize(final Builder builder) {

    this.sharedPreferencesProvider =
        DoubleCheck.provider(NamedPreferencesFactory.create(builder.prefsModule));

    this.applicationProvider = DoubleCheck.provider(ApplicationFactory.create(builder.appModule));

    // applicationProvider must be assigned before this line, because the factory captures the
    // field's current value. In the reverse order it would capture null and fail on its first
    // get().
    this.defaultPreferencesProvider =
        DoubleCheck.provider(DefaultPreferencesFactory.create(builder.prefsModule, applicationProvider));

    this.radioGroupProvider = DoubleCheck.provider(RadioGroupFactory.create(builder.prefsModule));
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivityInjector.injectPreferences(instance, sharedPreferencesProvider.get());
    return instance;
  }

  private MainFragment injectMainFragment(MainFragment instance) {
    MainFragmentInjector.injectPreferences(instance, sharedPreferencesProvider.get());
    return instance;
  }

  private RegistrationActivity injectRegistrationActivity(RegistrationActivity instance) {
    // Both values come from cached providers, so each RegistrationActivity receives the same
    // RadioGroup and the same store instance.
    RegistrationActivityFields.setRadioGroup(instance, radioGroupProvider.get());
    RegistrationActivityFields.setPreferences(instance, sharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The fragment receives two different stores: the default preferences as its main store and the
   * named store for the search date.
   */
  private be_PublickListFragment injectPublicListFragment(be_PublickListFragment instance) {
    PublicListFragmentFields.setPreferences(instance, defaultPreferencesProvider.get());
    PublicListFragmentFields.setDatePreferences(instance, sharedPreferencesProvider.get());
    return instance;
  }

  private be_freind_Privacy_Activity injectPrivacyActivity(be_freind_Privacy_Activity instance) {
    // Only the default store is given here, unlike the public list fragment, which also gets the
    // named store.
    PrivacyActivityFields.setPreferences(instance, defaultPreferencesProvider.get());
    return instance;
  }

  /**
   * Each override just routes to its private inject method.
   */
  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(MainFragment fragment) {
    injectMainFragment(fragment);
  }

  @Override
  public void inject(RegistrationActivity activity) {
    injectRegistrationActivity(activity);
  }

  @Override
  public void inject(be_PublickListFragment fragment) {
    injectPublicListFragment(fragment);
  }

  @Override
  public void inject(be_freind_Privacy_Activity activity) {
    injectPrivacyActivity(activity);
  }

  /**
   * The only way to build a DaggerAppComponent, since that class's constructor is private.
   */
  public static final class Builder {
    private AppModule appModule;

    private PreferencesModule prefsModule;

    private Builder() {}

    public Builder appModule(AppModule appModule) {
      // A null module fails here at once through checkNotNull, not later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder prefsModule(PreferencesModule prefsModule) {
      this.prefsModule = Preconditions.checkNotNull(prefsModule);
      return this;
    }

    public AppComponent build() {
      // prefsModule is checked first, so with neither module set the exception names
      // PreferencesModule.
      if (prefsModule == null) {
        throw new IllegalStateException(PreferencesModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }
  }
}
