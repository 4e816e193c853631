/*
 * Edits one comment: the title and starting text come from intent extras, the soft keyboard opens,
 * and Save returns the text. onCreate runs init, setupDefaults and setupEvents in that order
 * because each uses the views found before it. Save hides the keyboard and finishes with result
 * code 20 and the text under "COMMENT". Cancel and Back finish without setting a result, so the
 * caller gets the default RESULT_CANCELED.
 */
package com.belvarel.medical.tracker.myBaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.R;

public class CommentActivity extends BaseActivity {

    private Button cancelBtn;
    private Button saveBtn;
    private EditText commentText;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybaby_comment);

        init();
        setupDefaults();
        setupEvents();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the screen without calling super or setting a result;
        // other keys go to super.
        boolean bol = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            bol = true;
        } else {
            bol = super.onKeyDown(keyCode, event);
        }

        return bol;
    }

    private void init() {

        commentText = (EditText) findViewById(R.id.commenttext);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);

    }

    private void setupDefaults() {
        // Requires extras carrying "COMMENT"; a missing bundle or a null comment throws
        // NullPointerException here or at the setSelection call.
        bundle = getIntent().getExtras();
        setTitle(bundle.getString("COMMENTTITLE"));
        String name = bundle.getString("COMMENT");
        commentText.setText(name);
        // Places the cursor after the existing text so typing appends.
        commentText.setSelection(name.length());
        openSoftKeyBoard();
    }

    private void setupEvents() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBtnPressed();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                finish();
            }
        });
    }


    /**
     * Hides the keyboard tied to the comment field's window.
     */
    private void hideSoftKeyBoard() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
    }

    private void openSoftKeyBoard() {
        // The keyboard request is delayed 500 ms after setup and runs on the UI thread.
        commentText.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard open even though it was not opened by a user tap
                // on the field.
                mgr.showSoftInput(commentText, InputMethodManager.SHOW_FORCED);
                commentText.requestFocus();
            }
        }, 500);
    }

    private void saveBtnPressed() {
        hideSoftKeyBoard();
        Bundle b = new Bundle();
        // The returned text uses the same "COMMENT" key the screen read its starting text from.
        b.putString("COMMENT", String.valueOf(commentText.getText()));
        Intent intent = new Intent();
        intent.putExtras(b);
        // The code is 20, not RESULT_OK, so the caller must check for 20 to pick up the text.
        setResult(20, intent);
        finish();
    }
}
