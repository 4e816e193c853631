/*
 * Lets the user edit a single comment. The text arrives in the launching intent's extras under
 * BUNDLE_CONTENT and is shown in an editable field with the keyboard raised. On save it is trimmed
 * and returned to the caller with RESULT_CODE_REFRESH_ACTIVITY. Cancel and Back close the screen
 * without setting a result.
 */
package com.belvarel.medical.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;

public class CommentActivity extends BaseActivity {

	private Bundle bundle;

	// Components
	private EditText commentText;
	private Button saveButton;
	private Button cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycholesterol_comment);

		// init must run first, because the later steps use the views it looks up.
		this.init();
		this.setupDefaults();
		this.setupEvents();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// //////////////////////// Initialization ////////////////////////

	private void init() {

		this.commentText = (EditText) this.findViewById(R.id.commenttext);
		this.saveButton = (Button) this.findViewById(R.id.saveButton);
		this.cancelButton = (Button) this.findViewById(R.id.cancelButton);
	}

	/**
	 * Setup defaults
	 */
	private void setupDefaults() {
		// The launching intent must supply extras, since the bundle is read without a null check.
		this.bundle = getIntent().getExtras();
		this.commentText.setText(this.bundle.getString(Constants.BUNDLE_CONTENT));
		this.openSoftKeyBoard();
	}

	/**
	 * Setup events
	 */
	private void setupEvents() {

		this.saveButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {

				CommentActivity.this.doneButtonPressed();
			}
		});

		this.cancelButton.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				CommentActivity.this.hideSoftKeyBoard();
				CommentActivity.this.finish();
			}
		});
	}

	/**
	 * Close keyboard
	 */
	private void hideSoftKeyBoard()
	{
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		mgr.hideSoftInputFromWindow(this.commentText.getWindowToken(), 0 );
	}

	/**
	 * Open keyboard
	 */
	private void openSoftKeyBoard()
	{
		// Runs 500 ms later on the field's message queue. SHOW_FORCED keeps the keyboard open
		// until it is hidden explicitly, which is why both save and cancel hide it.
		commentText.postDelayed( new Runnable()	{
			@Override
			public void run()
			{
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

				mgr.showSoftInput(commentText, InputMethodManager.SHOW_FORCED);
				commentText.requestFocus();
			}
		},500);
	}

	/**
	 * Save and return to previous screen
	 */
	private void doneButtonPressed()
	{
		this.hideSoftKeyBoard();
		Bundle bundle=new Bundle();
		// Trimmed so that leading and trailing whitespace is not saved; the caller reads the text
		// back from BUNDLE_CONTENT.
		bundle.putString(Constants.BUNDLE_CONTENT,this.commentText.getText().toString().trim());
		Intent intent=new Intent();
		intent.putExtras(bundle);
		this.setResult(Constants.RESULT_CODE_REFRESH_ACTIVITY,intent);
		this.finish();
	}
}
