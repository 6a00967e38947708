/*
 * Supplies the platform's default SharedPreferences by taking the Application from its provider
 * and passing it to PreferencesModule.provideDefaultPreferences. get() resolves the provider on
 * every call, and with the cached provider from DaggerAppComponent each call sees the same
 * Application.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DefaultPreferencesFactory implements Factory<SharedPreferences> {
  private final PreferencesModule preferencesModule;

  private final Provider<Application> applicationProvider;

  public DefaultPreferencesFactory(
      PreferencesModule preferencesModule, Provider<Application> applicationProvider) {
    this.preferencesModule = preferencesModule;
    this.applicationProvider = applicationProvider;
  }

  public static SharedPreferences provideSharedPreferences(
      PreferencesModule instance, Application application) {
    // A null store from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDefaultPreferences(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SharedPreferences provideSharedPreferences(
      PreferencesModule instance, Provider<Application> applicationProvider) {
    // Resolves the provider first, then delegates to the overload that takes the Application
    // itself.
    return provideSharedPreferences(instance, applicationProvider.get());
  }

  public static DefaultPreferencesFactory create(
      PreferencesModule preferencesModule, Provider<Application> applicationProvider) {
    return new DefaultPreferencesFactory(preferencesModule, applicationProvider);
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(preferencesModule, applicationProvider);
  }
}
