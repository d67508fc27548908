/*
 * Dagger module that builds the data layer: an OkHttp client feeding a Retrofit ContentApi, a
 * preference store, and the repository, keyword manager, suggestion adapter and ad time manager
 * built on them. None of the provider methods carry a scope annotation, so Dagger calls them again
 * for each injection instead of sharing one instance.
 */
package net.pridetia.floating.tools.injection

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import net.pridetia.floating.data.ContentApi
import net.pridetia.floating.data.FloatingRepositoryImpl
import net.pridetia.floating.data.PreferenceStore
import net.pridetia.floating.data.RemoteConfigSource
import net.pridetia.floating.data.usecase.KeywordManager
import net.pridetia.floating.data2.FloatingRepository
import net.pridetia.floating.data2.PreferenceService
import net.pridetia.floating.presentation.suggestion.SuggestionAdapter
import net.pridetia.floating.utils.AdTimeManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
class AppModule {

    @Provides
    fun provideContext(application: Application): Context {
        return application
    }

    @Provides
    fun provideRepository(apiService: ContentApi, preferenceService: PreferenceService): FloatingRepository {
        return FloatingRepositoryImpl(apiService, preferenceService)
    }

    @Provides
    fun providePreference(context: Context): PreferenceService {
        return PreferenceStore(context)
    }

    /**
     * Declared as the data2 interface type but built from the imported data package class of the
     * same simple name.
     */
    @Provides
    fun provideRemoteConfigService(): net.pridetia.floating.data2.RemoteConfigSource {
        return RemoteConfigSource()
    }

    /**
     * Calls come back as RxJava 2 types through the call adapter, and bodies are read only as
     * scalars such as String, since no other converter is added.
     */
    @Provides
    fun provideApiService(client: OkHttpClient): ContentApi {
        return Retrofit.Builder()
            .baseUrl("http://api.example")
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(ContentApi::class.java)
    }

    /**
     * Both timeouts are 30000 ms, that is 30 seconds; the logging interceptor is set to NONE, so
     * it logs nothing.
     */
    @Provides
    fun provideOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
            .build()
    }


    /**
     * Gets its KeywordManager from provideAutoCompleteStorage below, which is built on the same
     * preference store type.
     */
    @Provides
    fun provideAutoCompleteAdapter(context: Context, useCase: KeywordManager): SuggestionAdapter {
        return SuggestionAdapter(context, useCase)
    }

    @Provides
    fun provideAutoCompleteStorage(preferenceService: PreferenceService): KeywordManager {
        return KeywordManager(preferenceService)
    }

    @Provides
    fun provideAdUtils(preferenceService: PreferenceService): AdTimeManager {
        return AdTimeManager(preferenceService)
    }
}
