/*
 * Saves the fragment's mFileUri into a state Bundle under the key "mFileUri" and reads it back,
 * through a helper shared by both directions and keyed by this class's name.
 */
package com.belvarel.medical.tracker.health_journal;

import android.net.Uri;
import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AddHealthEventFragment$$Icepick<T extends com.belvarel.medical.tracker.health_journal.AddHealthEventFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.belvarel.medical.tracker.health_journal.AddHealthEventFragment$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null bundle on a first launch leaves the field as it was.
    if (state == null) {
      return;
    }
    target.mFileUri = (Uri) H.getParcelable(state, "mFileUri");
    super.restore(target, state);
  }
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelable(state, "mFileUri", target.mFileUri);
  }
}
