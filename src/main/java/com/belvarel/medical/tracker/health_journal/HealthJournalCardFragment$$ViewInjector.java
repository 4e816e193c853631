/*
 * Binds the card's list and empty-state image by id and wires the add and more buttons to
 * addHealthEvent and openHistory on the fragment; reset clears only the two field references and
 * leaves the click listeners attached.
 */
package com.belvarel.medical.tracker.health_journal;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.medical.R;

public class HealthJournalCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HealthJournalCardFragment target, Object source) {
    View view;
    // The empty image is found by the platform id android.R.id.empty rather than by an app id.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyImage'");
    target.mEmptyImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.entry_list, "field 'mEventList'");
    target.mEventList = (ListView) view;
    view = finder.findRequiredView(source, R.id.add_health_event, "method 'addHealthEvent'");
    // DebouncingOnClickListener ignores further clicks until its reset is posted back on the main
    // thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.addHealthEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.more, "method 'openHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openHistory();
      }
    });
  }

  public static void reset(HealthJournalCardFragment target) {
    target.mEmptyImage = null;
    target.mEventList = null;
  }
}
