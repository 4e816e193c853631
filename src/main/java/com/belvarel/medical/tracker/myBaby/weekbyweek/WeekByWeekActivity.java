/*
 * Shows one action-bar tab for each of the 40 pregnancy weeks, with a header giving the current
 * week and the due date. Selecting a tab fills the week panel. Weeks 1–7 get a quote, and later
 * weeks get the baby's size and weight. Each tab also shows a thumbnail and loads that week's
 * bundled HTML into the WebView. init reads the units setting, baby name and dates from
 * preferences. It then rebuilds the tabs, marking and preselecting the tab for the last completed
 * week. It runs again when the settings screen returns, so any changed preferences are applied.
 */
package com.belvarel.medical.tracker.myBaby.weekbyweek;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.tracker.myBaby.SettingsActivity;
import com.belvarel.medical.tracker.myBaby.sharedpreferences.MyBaby_SharedPersistence;
import com.belvarel.medical.tracker.myBaby.utils.StringUtils;
import com.belvarel.medical.utils.DateConversion;
import com.belvarel.medical.utils.RemoteFileAccess;

import java.util.Calendar;

/**
 * Week-By-Week for Pregnancy
 * This activity displays information for each week of the pregnancy. 
 * */
public class WeekByWeekActivity extends BaseActivity implements ActionBar.TabListener {
	/** Constants **/
	private static final int TOTAL_WEEKS = 40;
	static final String SHOW_WEEK_KEY = "show_week"; // key to use to pass in week to show when opening the week by week screen
	/**
	 * Indexed by week - 1, so its 40 entries line up with TOTAL_WEEKS.
	 */
	static final int[] WEEK_HTML = new int[] {R.raw.baby_week_1, R.raw.baby_week_2,R.raw.baby_week_3,R.raw.baby_week_4,R.raw.baby_week_5,R.raw.baby_week_6,R.raw.baby_week_7,R.raw.baby_week_8,R.raw.baby_week_9,R.raw.baby_week_10,
											 R.raw.baby_week_11,R.raw.baby_week_12,R.raw.baby_week_13,R.raw.baby_week_14,R.raw.baby_week_15,R.raw.baby_week_16,R.raw.baby_week_17,R.raw.baby_week_18,R.raw.baby_week_19,R.raw.baby_week_20,
											 R.raw.baby_week_21,R.raw.baby_week_22,R.raw.baby_week_23,R.raw.baby_week_24,R.raw.baby_week_25,R.raw.baby_week_26,R.raw.baby_week_27,R.raw.baby_week_28,R.raw.baby_week_29,R.raw.baby_week_30,
											 R.raw.baby_week_31,R.raw.baby_week_32,R.raw.baby_week_33,R.raw.baby_week_34,R.raw.baby_week_35,R.raw.baby_week_36,R.raw.baby_week_37,R.raw.baby_week_38,R.raw.baby_week_39,R.raw.baby_week_40};
	/** Screen views **/
	private WebView webview;
	private ImageView imgBaby;
	private TextView txtBabyName, txtBabySize, txtBabyWeight, txtWeekQuote;
	private RelativeLayout layoutBabyMeasurement;
	private LinearLayout layoutWeekQuote;
	
	/** Data **/
	private String[] week_quotes;
	private String babyName = "";
	private String[] babySize, babyWeight;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.mybaby_weekbyweek);
		
		init();
		
	}
	
	private void init(){
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
       
        MyBaby_SharedPersistence mPreferences = new MyBaby_SharedPersistence(this);
		
		webview = (WebView) findViewById(R.id.web_baby_info);
		imgBaby = (ImageView)findViewById(R.id.img_baby);
		// The baby's picture opens the zoomed view at the week of the selected tab.
		imgBaby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WeekByWeekActivity.this, WeekBabyZoomActivity.class)
						.putExtra(SHOW_WEEK_KEY, getActionBar().getSelectedNavigationIndex() + 1));
			}
		});
		
		TextView txtTopWeekInfo = (TextView)findViewById(R.id.txt_topWeekInfo);
		TextView txtTopDateInfo = (TextView)findViewById(R.id.txt_topDateInfo);
		layoutBabyMeasurement = (RelativeLayout) findViewById(R.id.layout_baby_measurement);
		layoutWeekQuote = (LinearLayout) findViewById(R.id.layout_baby_week_quote);
		txtWeekQuote = (TextView) findViewById(R.id.txt_baby_week_quote);
		txtBabyName = (TextView)findViewById(R.id.txt_babyName);
		txtBabySize = (TextView)findViewById(R.id.txt_babySize);
		txtBabyWeight = (TextView)findViewById(R.id.txt_babyWeight);
		
		week_quotes = getResources().getStringArray(R.array.mybaby_week_quotes);
		// The units setting picks between the pound and kilogram arrays for size and weight. Both
		// arrays are indexed by week - 8.
		if(mPreferences.isUnitsON()){
			babySize = getResources().getStringArray(R.array.baby_size_pounds);
			babyWeight = getResources().getStringArray(R.array.baby_weight_pounds);
		}else{
			babySize = getResources().getStringArray(R.array.baby_size_kgs);
			babyWeight = getResources().getStringArray(R.array.baby_weight_kgs);
		}
		babyName = mPreferences.getBabyName();
		// An empty stored name falls back to "Baby" in both the header and the measurement panel.
		if(babyName.equalsIgnoreCase("")){
			babyName = "Baby";
		}
		
		Calendar dateStart = DateConversion.convertStringToCalendar(mPreferences.getUserSelectDate(), "yyyy-MM-dd HH:mm:ss");
	    Calendar dateDue = DateConversion.convertStringToCalendar(mPreferences.getDueDate(), "yyyy-MM-dd");
	
	    // Days from the start date to now. Unlike the zoom screen, no extra day is added here.
	    int completedDays = (int) DateConversion.getDateDifference(dateStart, Calendar.getInstance());
	    
		txtTopWeekInfo.setText(StringUtils.getTopWeekInfoText(this, completedDays));
		txtTopDateInfo.setText(String.format("%s " + getString(R.string.due), babyName, DateConversion.convertCalendarToString(dateDue, "EEEE, MMMM dd, yyyy")));
		
			    	
		// Integer division drops the partial week. For example, 23 days gives 3, so tab index 2
		// gets the label "Week 3** " and is selected.
		int completedWeeks = (int) (completedDays / 7);
		
		// drop tabs from a previous initialization before adding the week tabs
		mActionBar.removeAllTabs();
        for (int i = 0; i < TOTAL_WEEKS; i++) {
        	ActionBar.Tab tab = mActionBar.newTab();
            tab.setText("Week " + (i + 1) + ((i == (completedWeeks-1))? "** " : ""));
            tab.setTabListener(this);
            // Adding a tab with setSelected true selects it, which calls onTabSelected and fills
            // the panel for that week. When completedWeeks is 0 or above 40, no tab here is
            // marked.
            mActionBar.addTab(tab, i, (i == (completedWeeks-1)));
        }
	}
		
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Tab positions start at 0, and weeks start at 1.
		setBabyMeasurements(tab.getPosition() + 1);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
	
	/**
	 * Keeps the week within 1..TOTAL_WEEKS, so every array index below stays in bounds.
	 */
	private int getWeekWithinRange(int week){
		if(week < 1){
			week = 1;
		}
		if(week >= TOTAL_WEEKS){
			week = TOTAL_WEEKS;
		}
		
		return week;
	}
		
	private void setBabyMeasurements(int week){
		week = getWeekWithinRange(week);
		
		// After clamping, this branch covers weeks 1–7, and the quote array is read at week - 1.
		if(week >= 0 && week <= 7){
			layoutBabyMeasurement.setVisibility(View.INVISIBLE);
			layoutWeekQuote.setVisibility(View.VISIBLE);
			if(week == 7){	// smaller text for week 7
				txtWeekQuote.setTextSize(14f);
			}else{
				txtWeekQuote.setTextSize(16f);
			}
			txtWeekQuote.setText(week_quotes[week - 1]);
		}else{
			layoutBabyMeasurement.setVisibility(View.VISIBLE);
			layoutWeekQuote.setVisibility(View.INVISIBLE);
			txtBabyName.setText(babyName);
			// Week 8 maps to index 0 and week 40 to index 32. Each measurement array therefore
			// needs at least 33 entries.
			txtBabySize.setText(babySize[week - 8]);
			txtBabyWeight.setText(babyWeight[week - 8]);
		}
		
		int res = StringUtils.getThumbResourceForWeek(week);
		// A resource id of 0 means there is no thumbnail for that week, so a placeholder is used.
		imgBaby.setImageResource((res == 0) ? R.drawable.mybaby_no_image_thumb : res);
		
		String data = null;
		// If reading the raw HTML fails, the error is printed and data stays null. The WebView is
		// still loaded after that.
		try {
			data = RemoteFileAccess.convertStreamToString(getResources().openRawResource(WEEK_HTML[week - 1]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Relative references inside the week's HTML resolve against the given base URL.
		webview.loadDataWithBaseURL("file://assets/", data, "text/html", "UTF-8", "file://assets/about.html");
	}
	
	
	/**
	 * Callback function for Action Bar. Inflates the pregnancy menu.
	 * @param mn
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu mn){
		getMenuInflater().inflate(R.menu.pregnancy_menu, mn);
		// The pregnancy menu is inflated first, and the superclass result then decides whether the
		// menu is shown.
		return super.onCreateOptionsMenu(mn);
	}
	
	/**
	 * Callback function after menu item on action bar is selected
	 * @param mi
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		boolean handledEventFlag = false;
		
		// Only the settings item is handled here. All other items go to the superclass.
		if(mi.getItemId() == R.id.menu_item_settings){
			openSettingsPage();
			handledEventFlag = true;
		}else {
			handledEventFlag = super.onOptionsItemSelected(mi);
		}
		return handledEventFlag;
	}
	
	/** Open the settings page to allow user to change app settings and preferences */
	private void openSettingsPage(){
		// open settings page
		Intent i = new Intent(this, SettingsActivity.class);
		// Request code 20 is what onActivityResult checks for to refresh the screen.
		startActivityForResult(i, 20);
	}
	
	/**
	 * The method gets called after the settings screen has closed. This will refresh the settings data from shared preferences
	 * and re-initialize screen components
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is ignored, so init re-reads preferences and rebuilds the tabs whenever
		// the settings screen closes.
		if (requestCode == 20) {
			// refresh values
			init();
		}
	}

}
