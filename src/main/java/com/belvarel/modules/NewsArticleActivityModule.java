/*
 * Lets NewsArticleActivity be injected from ApplicationModule's graph; it only stores the given
 * Activity and declares no @Provides methods.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.news.NewsArticleActivity;

import dagger.Module;

@Module(injects = NewsArticleActivity.class,
        library = true,
        addsTo = ApplicationModule.class)

public class NewsArticleActivityModule {
    Activity activity;

    public NewsArticleActivityModule(Activity activity) {
        this.activity = activity;
    }
}
