package com.belvarel.medical.tracker.mood;

import com.negusoft.holoaccent.activity.AccentActivity;

/**
 * Analysis screen for user's mood entries
 */

public class MoodAnalysisActivity extends AccentActivity {
}
