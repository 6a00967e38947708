/*
 * Supplies the Application held by an AppModule. get() asks the module again on each call, and the
 * caching is left to the DoubleCheck wrapper in DaggerAppComponent.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  public static Application provideApplication(AppModule instance) {
    return proxyProvideApplication(instance);
  }

  public static ApplicationFactory create(AppModule module) {
    return new ApplicationFactory(module);
  }

  public static Application proxyProvideApplication(AppModule instance) {
    // A null Application from the module raises a NullPointerException with this message instead
    // of being returned.
    return Preconditions.checkNotNull(
        instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }
}
