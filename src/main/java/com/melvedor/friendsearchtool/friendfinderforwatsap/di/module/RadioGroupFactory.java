/*
 * Supplies a RadioGroup from PreferencesModule.provideRadioGroup, which builds a new one on each
 * call. Only the DoubleCheck wrapper in DaggerAppComponent makes it shared.
 */
package com.melvedor.friendsearchtool.friendfinderforwatsap.di.module;

import android.widget.RadioGroup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RadioGroupFactory implements Factory<RadioGroup> {
  private final PreferencesModule module;

  public RadioGroupFactory(PreferencesModule module) {
    this.module = module;
  }

  public static RadioGroup provideRadioGroup(PreferencesModule instance) {
    return proxyProvideRadioGroup(instance);
  }

  public static RadioGroupFactory create(PreferencesModule module) {
    return new RadioGroupFactory(module);
  }

  public static RadioGroup proxyProvideRadioGroup(PreferencesModule instance) {
    // Rejects a null result with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideRadioGroup(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RadioGroup get() {
    return provideRadioGroup(module);
  }
}
