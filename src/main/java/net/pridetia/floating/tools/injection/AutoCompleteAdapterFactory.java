/*
 * Dagger provider for SuggestionAdapter. get resolves a Context and then a KeywordManager from
 * their providers, passes both to the module, and fails on a null adapter.
 */
package net.pridetia.floating.tools.injection;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.pridetia.floating.data.usecase.KeywordManager;
import net.pridetia.floating.presentation.suggestion.SuggestionAdapter;

public final class AutoCompleteAdapterFactory implements Factory<SuggestionAdapter> {
  private final AppModule module;

  /**
   * Provider for the Context given as the adapter's first argument.
   */
  private final Provider<Context> context;

  /**
   * Provider of the KeywordManager, the adapter's second argument, resolved after the context on
   * each get because Java evaluates arguments left to right.
   */
  private final Provider<KeywordManager> storage;

  public AutoCompleteAdapterFactory(AppModule module, Provider<Context> context, Provider<KeywordManager> storage) {
    this.module = module;
    this.context = context;
    this.storage = storage;
  }

  @Override
  public SuggestionAdapter get() {
    return provideAutoCompleteAdapter(module, context.get(), storage.get());
  }

  public static AutoCompleteAdapterFactory create(AppModule module, Provider<Context> context,
      Provider<KeywordManager> storage) {
    return new AutoCompleteAdapterFactory(module, context, storage);
  }

  public static SuggestionAdapter provideAutoCompleteAdapter(AppModule instance, Context context,
      KeywordManager storage) {
    // A null from provideAutoCompleteAdapter throws NullPointerException instead of reaching
    // callers.
    return Preconditions.checkNotNull(instance.provideAutoCompleteAdapter(context, storage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
