package com.belvarel.medical.tracker;

import com.belvarel.common.AxialBaseFragment;

import java.util.ArrayList;

/**
 * Base of the tracker cards that TrackerActivity shows as pager tabs; cards are made by class name,
 * so each needs a public no-argument constructor. Injection runs in onCreate before the card's own
 * code.
 */
public abstract class CardFragment extends AxialBaseFragment {

    public abstract ArrayList<String> getTags();
}
