/*
 * Takes everything it needs from its host activity. onAttach casts the activity to
 * OnFragmentInteractionListener. onCreateView then logs the screen view through the host's
 * MixpanelService and fills the ListView with a CategoryAdapter over the host's condition list.
 * The listener is cleared in onDetach, so the view must be built while the fragment is attached,
 * as the normal lifecycle order ensures.
 */
package com.belvarel.medical.onboarding;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvarel.adapters.CategoryAdapter;
import com.belvarel.medical.R;
import com.belvarel.medical.models.Categorizable;
import com.belvarel.services.mixpanel.MixpanelService;

import java.util.ArrayList;

/**
 * Sign-up step: the conditions read from the server as a grid of icons; a tap toggles one
 * (CategoryAdapter reports it to the host through {@link OnFragmentInteractionListener}).
 */
public class ConditionsFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private CategoryAdapter mAdapter;

    /**
     * There are no arguments to pass, so the factory just calls the empty constructor.
     */
    public static Fragment newInstance() {
        return new ConditionsFragment();
    }

    public ConditionsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListener.getMixpanelService().trackOnboardingScreenView("Conditions - Onboarding");
        View rootView = inflater.inflate(R.layout.fragment_conditions, container, false);
        ListView grid = (ListView) rootView.findViewById(R.id.condition_grid);
        // The adapter is given the host's list itself. Selection state is reported through the
        // listener rather than kept in this fragment.
        mAdapter = new CategoryAdapter(getActivity(), mListener.getConditions());
        // A ListView has no columns of its own, so the three-per-row layout is configured on the
        // adapter.
        mAdapter.setNumColumns(3);
        grid.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails right at attach, with a message
        // naming the activity.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the fragment from holding on to the activity after detach.
        mListener = null;
    }

    /**
     * The contract the host must meet: it supplies the conditions and the Mixpanel service, and it
     * receives select and deselect events by index.
     */
    public interface OnFragmentInteractionListener {
        ArrayList<Categorizable> getConditions();

        void onConditionSelect(int index);

        void onConditionDeselect(int index);

        MixpanelService getMixpanelService();
    }
}
