/*
 * Shows one Button titled after a CustomAction and performs that action when clicked. Only the
 * action string and the title are kept, in the fragment arguments, so the system can recreate the
 * fragment. Instances must come from newInstance, or the getters have no arguments to read.
 */
package com.belvarel.medical.tracker;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belvarel.medical.models.CustomAction;

public class ButtonFragment extends Fragment implements View.OnClickListener {
  private static final String CUSTOM_ACTION = "CUSTOM_ACTION";

  private static final String BUTTON_TITLE = "BUTTON_TITLE";

  public static ButtonFragment newInstance(CustomAction customAction) {
    ButtonFragment buttonFragment = new ButtonFragment();
    Bundle bundle = new Bundle();
    bundle.putString(CUSTOM_ACTION, customAction.getAction());
    bundle.putString(BUTTON_TITLE, customAction.getTitle());

    buttonFragment.setArguments(bundle);
    return buttonFragment;
  }

  public String getCustomAction() {
    assert getArguments() != null;
    return getArguments().getString(CUSTOM_ACTION);
  }

  public String getButtonTitle() {
    assert getArguments() != null;
    return getArguments().getString(BUTTON_TITLE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Activity activity = getActivity();
    assert activity != null;
    // The button itself is the whole view; no layout is inflated.
    Button button = new Button(activity);
    button.setOnClickListener(this);
    button.setText(getButtonTitle());
    return button;
  }

  @Override
  public void onClick(View v) {
    // The action is rebuilt from the two saved strings, so every other CustomAction field keeps
    // the default of a new instance.
    CustomAction customAction = new CustomAction();
    customAction.setAction(getCustomAction());
    customAction.setTitle(getButtonTitle());
    customAction.adaptAction(getActivity());
    CustomAction.performCustomAction(getActivity(), customAction);
  }

  // Keeps the saved state bundle from being empty
  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    super.onSaveInstanceState(outState);
  }
}
