/*
 * Lets the user edit a title and a comment, then hands both back to the launching activity.
 * onCreate binds the views, fills them from the intent extras, opens the keyboard and wires the
 * buttons. Save trims both fields. If either is blank it shows an alert whose OK button refocuses
 * the first blank field through toggleSoftKey. Otherwise it sets result code 20 with the extras
 * TITLE_COMMENT and COMMENT and finishes. Cancel finishes with no result set.
 */
package com.belvarel.medical.tracker.myBaby;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for entering a title and a comment, which are returned to the
 * caller as the activity result.
 * 
 */
public class ProgressCommentActivity extends BaseActivity {

	private EditText commentText;
	private EditText titleCommentText;
	private Button saveBtn;
	private Button cancelBtn;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mybaby_progressinputcomment);

		// Order matters: setupDefaults writes into the fields that init looks up, so init must run
		// first.
		init();
		setupDefaults();
		setupEvents();
	}

	/**
	 * Instance of layout components
	 */
	private void init() {
		commentText = (EditText) findViewById(R.id.commenttext);
		titleCommentText = (EditText) findViewById(R.id.titleCommentText);
		saveBtn = (Button) findViewById(R.id.saveBtn);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
	}

	/**
	 * Setting up default values for layout components
	 */
	private void setupDefaults() {
		// The launching intent must carry extras: getExtras returns null otherwise, and the
		// getString calls below would throw.
		bundle = getIntent().getExtras();

		// COMMENTTITLE only sets the window title. TITLE_COMMENT and COMMENT are the same keys the
		// save path writes, so values passed in come back under the same names.
		setTitle(bundle.getString("COMMENTTITLE"));
		titleCommentText.setText(bundle.getString("TITLE_COMMENT"));
		commentText.setText(bundle.getString("COMMENT"));
		openSoftKeyBoard();
	}

	/**
	 * Handling submit and cancel button click
	 */
	private void setupEvents() {
		saveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doneButtonPressed();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});

	}

	/**
	 * Hides the soft keyboard.
	 */
	private void hideSoftKeyBoard() {
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(titleCommentText.getWindowToken(), 0);

	}

	/**
	 * Shows the keyboard for the title field about 100 ms after the call, posted to the UI
	 * thread.
	 */
	private void openSoftKeyBoard() {
		// Each call starts its own Timer thread. Cancelling it inside run ends that thread after
		// the single scheduled run.
		final Timer timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();

				final InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// A TimerTask runs on the timer's background thread, so the focus request and the
				// keyboard call are posted to the main looper, where view changes must happen.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						if (m != null) {
							titleCommentText.requestFocus();
							m.showSoftInput(titleCommentText,
									InputMethodManager.SHOW_IMPLICIT);
						}
					}
				});

			}

		}, 100);

	}

	/**
	 * After a delay, focuses the first empty field on the UI thread and shows
	 * the keyboard for it.
	 */
	private void toggleSoftKey() {
		final Timer timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				timer.cancel();

				final InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				Handler refresh = new Handler(Looper.getMainLooper());
				refresh.post(new Runnable() {

					@Override
					public void run() {

						// The checks run in this order, and blank means empty after trim. If both
						// fields are blank, or only the title is, the title gets focus. If only
						// the comment is blank, the comment gets focus. If both are filled,
						// nothing is focused. For example, title "Walk" with comment "  " puts the
						// cursor in the comment.
						if (titleCommentText.getText().toString().trim()
								.equalsIgnoreCase("")
								&& commentText.getText().toString().trim()
										.equalsIgnoreCase("")) {

							if (m != null) {
								titleCommentText.setFocusable(true);
								titleCommentText.requestFocus();
								m.showSoftInput(titleCommentText,
										InputMethodManager.SHOW_IMPLICIT);
							}

						} else if (titleCommentText.getText().toString().trim()
								.equalsIgnoreCase("")) {

							if (m != null) {
								titleCommentText.setFocusable(true);
								titleCommentText.requestFocus();
								m.showSoftInput(titleCommentText,
										InputMethodManager.SHOW_IMPLICIT);
							}

						} else if (commentText.getText().toString().trim()
								.equalsIgnoreCase("")) {

							if (m != null) {
								commentText.setFocusable(true);
								commentText.requestFocus();
								m.showSoftInput(commentText,
										InputMethodManager.SHOW_IMPLICIT);
							}
						}
					}
				});

			}

		}, 500);

	}

	/**
	 * Validates the title and comment and, if both are given, returns them
	 * as the activity result.
	 */
	private void doneButtonPressed() {
		// The keyboard is hidden first in every branch, including those that end in an alert.
		hideSoftKeyBoard();

		// Whitespace-only input counts as empty, because each field is trimmed before it is
		// compared with the empty string. Each blank case shows its own message.
		if (titleCommentText.getText().toString().trim()
				.equalsIgnoreCase("")
				&& commentText.getText().toString().trim()
						.equalsIgnoreCase("")) {

			validatorErrorAlert(
					getResources().getString(
							R.string.mybaby_please_give_comment_title),
					titleCommentText);

		} else if (titleCommentText.getText().toString().trim()
				.equalsIgnoreCase("")) {

			validatorErrorAlert(
					getResources().getString(
							R.string.mybaby_please_give_title),
					titleCommentText);
		} else if (commentText.getText().toString().trim()
				.equalsIgnoreCase("")) {

			validatorErrorAlert(getResources().getString(
					R.string.mybaby_please_give_comment), commentText);
		} else {
			// Trimmed values are returned, so " First smile " comes back as "First smile".
			Bundle b = new Bundle();
			b.putString("TITLE_COMMENT", titleCommentText
					.getText().toString().trim());
			b.putString("COMMENT", commentText.getText()
					.toString().trim());
			Intent intent = new Intent();
			intent.putExtras(b);
			// The caller receives result code 20 rather than RESULT_OK, so its onActivityResult
			// must test for 20 to read these extras.
			setResult(20, intent);
			finish();
		}

	}

	/**
	 * Closes the screen without returning a result.
	 */
	private void closeActivity() {
		// The result is left at its default, so the caller sees RESULT_CANCELED with no data.
		finish();
	}

	private void validatorErrorAlert(String alert, View view) {
		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(
								android.R.string.dialog_alert_title))
				.setMessage(alert)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface mDialog,
									int which) {
								mDialog.dismiss();
								// toggleSoftKey acts 500 ms later, after the dialog has been
								// dismissed, and focuses the first blank field.
								toggleSoftKey();

							}
						}).show();

	}
}
