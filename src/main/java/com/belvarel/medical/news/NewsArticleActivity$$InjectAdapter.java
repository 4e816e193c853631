/*
 * Lets Dagger's object graph create NewsArticleActivity and fill its injected fields. attach must
 * run before get or injectMembers, because it resolves two bindings through the Linker that both
 * later methods read: the MixpanelService binding and the members binding of
 * DeprecatedAxialBaseActivity.
 */
package com.belvarel.medical.news;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.services.mixpanel.MixpanelService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NewsArticleActivity$$InjectAdapter extends Binding<NewsArticleActivity> implements Provider<NewsArticleActivity>, MembersInjector<NewsArticleActivity> {
  private Binding<MixpanelService> mMixpanelService;
  private Binding<DeprecatedAxialBaseActivity> supertype;

  public NewsArticleActivity$$InjectAdapter() {
    // Registers the provider key and the members key for this class; false marks the binding as
    // not a singleton.
    super("com.belvarel.medical.news.NewsArticleActivity", "members/com.belvarel.medical.news.NewsArticleActivity", false, NewsArticleActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mMixpanelService = (Binding<MixpanelService>) linker.requestBinding("com.belvarel.services.mixpanel.MixpanelService", NewsArticleActivity.class, getClass().getClassLoader());
    supertype = (Binding<DeprecatedAxialBaseActivity>) linker.requestBinding("members/com.belvarel.common.DeprecatedAxialBaseActivity", NewsArticleActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Both bindings are reported only as members-injection dependencies. Nothing goes into
   * getBindings because the activity is built with its no-argument constructor.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mMixpanelService);
    injectMembersBindings.add(supertype);
  }

  @Override public NewsArticleActivity get() {
    NewsArticleActivity result = new NewsArticleActivity();
    injectMembers(result);
    return result;
  }

  /**
   * After its own field is set, injection is delegated to the superclass binding so fields
   * declared in DeprecatedAxialBaseActivity are filled too.
   */
  @Override public void injectMembers(NewsArticleActivity object) {
    object.mMixpanelService = mMixpanelService.get();
    supertype.injectMembers(object);
  }

}
