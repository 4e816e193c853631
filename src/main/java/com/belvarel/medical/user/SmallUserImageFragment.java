/*
 * Supplies the profile_small_image layout for this UserImageFragment subclass.
 */
package com.belvarel.medical.user;

import com.belvarel.medical.R;

public class SmallUserImageFragment extends UserImageFragment {

    @Override
    public int getLayoutResource() {
        return R.layout.profile_small_image;
    }
}
