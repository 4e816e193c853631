/*
 * Shows the weeks of the pregnancy that have passed so far in a scrollable week selector, a large
 * baby image for the week the user picks, and a label of weeks left. onCreate must run init first,
 * because it finds the views and reads the start and due dates. setupDefaults then builds the week
 * list, which also sets currentWeek as a side effect. setWeeksRemain reads currentWeek, so it has
 * to run after that. setupEvents connects the Current button and week selection to the selector
 * and the image.
 */
package com.belvarel.medical.tracker.myBaby.weekbyweek;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.tracker.myBaby.sharedpreferences.MyBaby_SharedPersistence;
import com.belvarel.medical.tracker.myBaby.utils.StringUtils;
import com.belvarel.medical.tracker.myBaby.view.WeekSelectorView;
import com.belvarel.medical.utils.DateConversion;

import java.util.ArrayList;
import java.util.Calendar;

public class WeekBabyZoomActivity extends BaseActivity {
	private static final int TOTAL_WEEKS = 40;
	private MyBaby_SharedPersistence mPreferences;
	private ImageView imgBaby;
	private TextView txtWeeksRemain;
	private Button btnCurrent;
	private WeekSelectorView weekSelectorView;
	private Calendar currentDate;
	private String startDate, deliveryDate;
	private int  currentWeek = 0, remainingDays = 0, completedWeeks = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.mybaby_weekbyweek_zoom);
		
		init();
		setupDefaults();
        setupEvents();
	}


	
	private void init(){
		btnCurrent = (Button)findViewById(R.id.btnCurrent);
		imgBaby = (ImageView)findViewById(R.id.img_baby);
		txtWeeksRemain = (TextView)findViewById(R.id.txt_weeksRemain);
		weekSelectorView  = (WeekSelectorView)findViewById(R.id.weekSelectorView);
		mPreferences = new MyBaby_SharedPersistence(this);
		
		
		currentDate = Calendar.getInstance();
		// Moves the reference date one day ahead, so the elapsed-day count includes today.
		currentDate.add(Calendar.DAY_OF_MONTH, 1);
		
		startDate = mPreferences.getUserSelectDate();
		deliveryDate = mPreferences.getDueDate();	
	}

	
	private void setupDefaults(){
		//setup date selector control
		weekSelectorView.setupDateSelector(getActiveWeeks(),currentWeek, true);
		
        //scroll to show week
		int visibleWeek = getIntent().getIntExtra("show_week", 1); // default to week 1
        // Scrolls to the week named by the "show_week" intent extra, or to week 1 when the extra
        // is absent.
        weekSelectorView.scrollToWeek(visibleWeek);
        
		setWeeksRemain();
	}
	
  

	private void setupEvents(){
		
		//Current button on zoom control
		btnCurrent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				weekSelectorView.scrollToToday();
			}
		});
		
		
        //listen for when user selects a different box on zoom control
		weekSelectorView.setWeekSelectorViewListener(new WeekSelectorView.WeekSelectorViewListener() {
			
			@Override
			public void getSelectedWeek(int week) {
			
				setBabyImage(week);	
				
			}
		});
	}

	

	
	private ArrayList<Integer> getActiveWeeks(){
		Calendar dateStart = DateConversion.convertStringToCalendar(startDate, "yyyy-MM-dd HH:mm:ss");
		int daysElapsed = (int) DateConversion.getDateDifference(dateStart, currentDate);
		
		Calendar dateDue = DateConversion.convertStringToCalendar(deliveryDate, "yyyy-MM-dd");
		int startToDue = (int) DateConversion.getDateDifference(
				DateConversion.convertStringToCalendar(startDate, "yyyy-MM-dd HH:mm:ss"), dateDue);
		// Turns the start-to-due span into the number of weeks already gone before the start date.
		// For example, 266 days gives 266/7 = 38, and |38 - 40| = 2. A 280-day span gives 0.
		int startToDueWeeks = Math.abs((int) (startToDue / 7) - TOTAL_WEEKS);
		
		completedWeeks = (int)(daysElapsed / 7);
		remainingDays = daysElapsed % 7;
		
		ArrayList<Integer> weeks = new ArrayList<Integer>();
		completedWeeks = completedWeeks + startToDueWeeks;
		
		// A partly finished week counts as the current week. For example, with 17 days elapsed and
		// an offset of 2, completedWeeks is 17/7 + 2 = 4, the remainder is 3, and currentWeek is
		// 5.
		if(remainingDays != 0){
			currentWeek = completedWeeks + 1 ;			 
		}else{
			currentWeek = completedWeeks;
		}
	
		 //--if user is still trying to see more than 40 weeks.
		 //just show the last date.
		 if(currentWeek > TOTAL_WEEKS){
			 currentWeek = TOTAL_WEEKS;
		 }
		 
		 //Show total weeks that has occurred so far
		for (int i = 1; i <= currentWeek; i++) {
			weeks.add(i);
		}
		
		return weeks;
	}
	
	
	
		
	//set week remain and update information
	private void setWeeksRemain(){
		 int weekCount;
		 
		 //--due date is 40 weeks
		 if(currentWeek < 40){
			 // For example, currentWeek 39 gives 1, which shows "1 Week Remain". Any currentWeek
			 // of 40 or more gives 40, which the label shows as "Due Date".
			 weekCount = 40 - currentWeek;
		 }else{
			 weekCount = 40;
		 }
		 
		 
		 //----validate
		 Log.e("WeekAct", "WeekCount" + weekCount);
		 if(weekCount < 0){
			 weekCount = 0;
		 }
		 
		 
		 if(weekCount <= 1){
			 txtWeeksRemain.setText(String.valueOf(weekCount) + " Week Remain");
		 }else if(weekCount == 40){
			 txtWeeksRemain.setText("Due Date");
		 }
		 else{
			 txtWeeksRemain.setText(String.valueOf(weekCount) + " Weeks Remain");
		 }
	}
	
	
	
	private void setBabyImage(int index){
		int res = StringUtils.getLargeResourceForWeek(index);
		
		// A resource id of 0 means there is no image for that week, so the generic large
		// placeholder is shown.
		if(res != 0){
			imgBaby.setImageResource(res);
		}else{
			imgBaby.setImageResource(R.drawable.mybaby_no_image_large);
		}
	}
}
