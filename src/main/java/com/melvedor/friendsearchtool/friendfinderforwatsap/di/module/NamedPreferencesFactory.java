/*
 * Supplies the private named store from PreferencesModule.provideNamedPreferences. get() calls the
 * module afresh each time, and the DoubleCheck wrapper in DaggerAppComponent keeps only the first
 * result, so the app shares one store object.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NamedPreferencesFactory implements Factory<SharedPreferences> {
  private final PreferencesModule module;

  public NamedPreferencesFactory(PreferencesModule module) {
    this.module = module;
  }

  public static SharedPreferences provideNamedPreferences(PreferencesModule instance) {
    return proxyProvideNamedPreferences(instance);
  }

  public static NamedPreferencesFactory create(PreferencesModule module) {
    return new NamedPreferencesFactory(module);
  }

  public static SharedPreferences proxyProvideNamedPreferences(PreferencesModule instance) {
    // A null store from the module raises a NullPointerException carrying this message instead of
    // being returned.
    return Preconditions.checkNotNull(
        instance.provideNamedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SharedPreferences get() {
    return provideNamedPreferences(module);
  }
}
