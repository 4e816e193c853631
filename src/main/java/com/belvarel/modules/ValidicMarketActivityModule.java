/*
 * Dagger module that extends the application graph for ValidicMarketActivity; it keeps the
 * activity passed to its constructor but declares no provider methods.
 */
package com.belvarel.modules;

import android.app.Activity;

import com.belvarel.medical.validic.ValidicMarketActivity;

@dagger.Module(
        addsTo = ApplicationModule.class,
        injects = ValidicMarketActivity.class,
        library = true
)
public class ValidicMarketActivityModule
{
	Activity		activity;


	public ValidicMarketActivityModule(Activity activity)
	{
		this.activity = activity;
	}

}
