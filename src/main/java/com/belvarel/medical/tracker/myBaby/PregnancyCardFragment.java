/*
 * Builds the pregnancy tracker's intro card: onCreateView inflates the card layout, shows the
 * device-encryption warning, decodes the intro picture into the image view, and makes the picture,
 * the text and the add button all open HomeActivity through onClick. getTags gives an empty list,
 * so the card carries no tags.
 */
package com.belvarel.medical.tracker.myBaby;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.medical.utils.UIWarnings;

import java.util.ArrayList;

public class PregnancyCardFragment extends CardFragment implements View.OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.mybaby_card, container, false);
		Activity mActivity = getActivity();
		UIWarnings.displayWarningOnDeviceEncryptionStatus(mActivity);

		assert rootView != null;

		setHasOptionsMenu(true);

		 ImageView staticimageView = (ImageView) rootView
					.findViewById(android.R.id.empty);

		 TextView trakerText = (TextView) rootView.findViewById(R.id.empty_text);

		 Button addText = (Button) rootView.findViewById(R.id.add_pregnancy);
		 
		 // inPurgeable lets the system reclaim the decoded pixels under memory pressure on
		 // platforms that still honour the flag; newer platforms ignore it.
		 BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
			bitmapFactoryOptions.inPurgeable = true;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.tracker_intro_pregnancy, bitmapFactoryOptions);
			staticimageView.setImageBitmap(bitmap);

		 staticimageView.setOnClickListener(this);
		 trakerText.setOnClickListener(this);
		 addText.setOnClickListener(this);

		return rootView;
	}

	@Override
	public ArrayList<String> getTags() {
		// Each call returns a new empty list, so a caller can change it without affecting later
		// calls.
		return new ArrayList<String>();
	}

	@Override
	public void onClick(View v) {
		// All three views registered in onCreateView share this one target, and the clicked view
		// is not inspected.
		startActivity(new Intent(getActivity(), HomeActivity.class));

	}

}
