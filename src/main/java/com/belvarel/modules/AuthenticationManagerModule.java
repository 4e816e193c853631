/*
 * Empty module that extends the application graph only so AuthenticationManager can be injected
 * from it.
 */
package com.belvarel.modules;

import com.belvarel.medical.user.AuthenticationManager;

import dagger.Module;

@Module(library = true, addsTo = ApplicationModule.class, injects = AuthenticationManager.class)
public class AuthenticationManagerModule
{

}
