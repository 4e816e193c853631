/*
 * Registers NewsArticleActivityModule with Dagger, naming NewsArticleActivity as its one
 * members-injection key. With no @Provides methods it adds no bindings, so the activity is filled
 * from the graph it is added to.
 */
package com.belvarel.modules;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link NewsArticleActivityModule}.
 */
public final class NewsArticleActivityModule$$ModuleAdapter extends ModuleAdapter<NewsArticleActivityModule> {
  private static final String[] INJECTS = { "members/com.belvarel.medical.news.NewsArticleActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NewsArticleActivityModule$$ModuleAdapter() {
    super(NewsArticleActivityModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }
}
