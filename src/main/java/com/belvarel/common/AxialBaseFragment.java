package com.belvarel.common;

import android.app.Fragment;
import android.os.Bundle;

import com.belvarel.Application;

/**
 * Base of the fragments injected from the application's root graph.
 */
public abstract class AxialBaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Application) getActivity().getApplication()).getObjectGraph().inject(this);
    }
}
