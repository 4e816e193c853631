/*
 * Runs the account flows against the server: name-only and full sign-up, sending a confirmation
 * email, and polling login, each posted with Ion and parsed into a LoginMessage. The sign-up
 * overloads and the login request hand usable replies to processLogin, which saves the returned
 * UserProfile through the injected SharedPersistence and reports it to the
 * OnAuthenticationComplete listener. executeSendEmail starts pollForEmailAuth once the server
 * accepts the email, and the poll's Timer keeps calling executeServerLogin until a login is
 * delivered, the user cancels, or the attempts run out. mCompletedTimer is shared across polling
 * replies so only the first user-bearing reply of a run is delivered.
 */
package com.belvarel.medical.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.Application;
import com.belvarel.medical.R;
import com.belvarel.medical.models.LoginMessage;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.modules.AuthenticationManagerModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import dagger.ObjectGraph;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class AuthenticationManager {
    private static final String TAG = "Authentication Manager";

    /**
     * Receives the saved profile after a login; may be null, in which case profiles are still
     * saved but no callback runs and no polling timer is cancelled.
     */
    private OnAuthenticationComplete onAuthenticationComplete;
    @Inject SharedPersistence sharedPersistence;
    @Inject MixpanelService mMixpanelService;
    /**
     * Timer of the polling run whose login has already been handled; processLogin compares against
     * it so later replies from the same run are dropped.
     */
    private Timer mCompletedTimer;

    /**
     * Scoped graph built from AuthenticationManagerModule; only the Application constructor sets
     * it.
     */
    protected ObjectGraph mObjectGraph;

    public static interface OnAuthenticationComplete {
        public void authenticationComplete(UserProfile up);
    }

    /**
     * Builds the scoped graph and injects sharedPersistence and mMixpanelService, which every
     * request method here reads.
     */
    public AuthenticationManager(Application application, OnAuthenticationComplete onAuthenticationComplete) {
        this.onAuthenticationComplete = onAuthenticationComplete;
        mObjectGraph = application.createScopedGraph(new AuthenticationManagerModule());
        mObjectGraph.inject(this);
    }

    /**
     * Leaves the graph and the injected fields null, so sharedPersistence and mMixpanelService
     * (package-visible) must be assigned before any method that uses them runs.
     */
    public AuthenticationManager(OnAuthenticationComplete onAuthenticationComplete) {
        this.onAuthenticationComplete = onAuthenticationComplete;
    }

    /**
     * Posts a name-only sign-up; a failed reply is shown in a toast and tracked as an event, any
     * other reply is handled as a login.
     */
    public void executeServerSignUp(final Activity activity, String name, String email) {
        String registrationId = sharedPersistence.getRegistrationId();

        // The endpoint is R.string.oakz_uri formatted with the path name, here signup; the device
        // language goes in the query and the other values in the form body.
        Ion.with(activity)
                .load(String.format(activity.getString(R.string.oakz_uri), "signup"))
                .addQuery("lang", Locale.getDefault().getLanguage())
                .setBodyParameter("email", email)
                .setBodyParameter("first_name", name)
                .setBodyParameter("platform", "android")
                .setBodyParameter("app_id", activity.getString(R.string.bundle_id))
                .setBodyParameter("registration_id", registrationId)
                .as(new TypeToken<LoginMessage>() {
                })
                .setCallback(new FutureCallback<LoginMessage>() {
                    @Override
                    public void onCompleted(Exception e, LoginMessage result) {
                        if (e != null) {
                            Log.e(TAG, "Error on execute server sign up ", e);
                            // A transport failure produces one complete event with a fixed details
                            // string before the toast.
                            mMixpanelService.addEvent("Error Presented")
                                    .withProperty("Screen Name", "Sign Up - Onboarding")
                                    .withProperty("Cause", "Network")
                                    .withProperty("Details", activity.getString(R.string.unable_to_verify_account_or_contact_server))
                                    .track();
                            Toast.makeText(activity, R.string.unable_to_verify_account_or_contact_server, Toast.LENGTH_LONG).show();
                        } else if (result == null) {
                            Toast.makeText(activity, activity.getString(R.string.error_with_server), Toast.LENGTH_LONG).show();
                        } else if (result.getStatus() == 400) {
                            // A 400 status carries the server's reason in the message; the event
                            // is started here, Details is added through the service in the branch
                            // below, and track sends it.
                            String message = result.getMessage();
                            mMixpanelService.addEvent("Error Presented")
                                    .withProperty("Screen Name", "Sign Up - Onboarding")
                                    .withProperty("Cause", "Network");
                            if (message != null) {
                                mMixpanelService.withProperty("Details", message);
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            } else {
                                mMixpanelService.withProperty("Details", activity.getString(R.string.unable_to_verify_account_or_contact_server));
                                Toast.makeText(activity, R.string.unable_to_verify_account_or_contact_server, Toast.LENGTH_LONG).show();
                            }
                            mMixpanelService.track();
                        } else {
                            // Any other status is treated as a login; timer and progressBar are
                            // null, so processLogin skips the polling bookkeeping.
                            processLogin(activity, e, result, null, null);
                        }
                    }
                });

    }

    /**
     * Full-profile sign-up with the same reply handling as the name-only overload but without
     * event tracking.
     */
    public void executeServerSignUp(final Activity activity,
                                    String firstName, String lastName, String sex, String dob, String email,
                                    String height, int weightGoal, String pid) {
        String registrationId = sharedPersistence.getRegistrationId();

        // A null pid is sent as an empty string and weightGoal as its decimal text, so 70 is sent
        // as "70".
        Ion.with(activity)
                .load(String.format(activity.getString(R.string.oakz_uri), "signup"))
                .addQuery("lang", Locale.getDefault().getLanguage())
                .setBodyParameter("email", email)
                .setBodyParameter("first_name", firstName)
                .setBodyParameter("last_name", lastName)
                .setBodyParameter("gender", sex)
                .setBodyParameter("dob", dob)
                .setBodyParameter("height", height)
                .setBodyParameter("pid", pid == null ? "" : pid)
                .setBodyParameter("weight_goal", String.valueOf(weightGoal))
                .setBodyParameter("platform", "android")
                .setBodyParameter("app_id", activity.getString(R.string.bundle_id))
                .setBodyParameter("registration_id", registrationId)
                .as(new TypeToken<LoginMessage>() {
                })
                .setCallback(new FutureCallback<LoginMessage>() {
                    @Override
                    public void onCompleted(Exception e, LoginMessage result) {
                        if (e != null) {
                            e.printStackTrace();
                            Toast.makeText(activity, R.string.unable_to_verify_account_or_contact_server, Toast.LENGTH_LONG).show();
                        } else if (result == null) {
                            Toast.makeText(activity, activity.getString(R.string.error_with_server), Toast.LENGTH_LONG).show();
                        } else if (result.getStatus() == 400) {
                            String message = result.getMessage();
                            if (message != null) {
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(activity, R.string.unable_to_verify_account_or_contact_server, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            processLogin(activity, e, result, null, null);
                        }
                    }
                });
    }

    /**
     * Sends one login attempt for the email; the polling timer calls it on its own thread, passing
     * that run's timer and progress bar.
     */
    public void executeServerLogin(final Activity activity, String email, final Timer timer, final ProgressBar progressBar) {
        String registrationId = sharedPersistence.getRegistrationId();
        String lang = Locale.getDefault().getLanguage();
        // Falls back to en when the default locale reports no language.
        if (lang == null || lang.length() == 0) {
            lang = "en";
        }

        // withResponse exposes the HTTP headers so the status code can be checked before the body
        // is used.
        Ion.with(activity)
                .load(String.format(activity.getString(R.string.oakz_uri), "login"))
                .addQuery("lang", lang)
                .setBodyParameter("email", email)
                .setBodyParameter("registration_id", registrationId)
                .setBodyParameter("app_id", activity.getString(R.string.bundle_id))
                .as(new TypeToken<LoginMessage>() {
                })
                .withResponse()
                .setCallback(new FutureCallback<Response<LoginMessage>>() {
                    @Override
                    public void onCompleted(Exception e, Response<LoginMessage> result) {
                        // Errors and a missing response are only logged, and statuses of 300 or
                        // more are ignored; nothing here stops the poll, so the next tick just
                        // tries again.
                        if (e != null) {
                            Log.e(TAG, "Login Message On Complete Error: ", e);
                        } else if (result == null) {
                            Log.e(TAG, "Result is null in login message", e);
                        } else {
                            int resultCode = result.getHeaders().getResponseCode();
                            Log.d(TAG, "Status code: " + resultCode);
                            // Any status below 300 is processed, so 200 reaches processLogin while
                            // 401 is dropped.
                            if (resultCode < 300) {
                                processLogin(activity, e, result.getResult(), timer, progressBar);
                            }
                        }
                    }

                });
    }

    /**
     * Shows a waiting dialog, asks the server to send a confirmation email, and on a 200 status
     * starts polling the login endpoint for that address.
     */
    public void executeSendEmail(final Activity activity, final String email) {
        String registrationId = sharedPersistence.getRegistrationId();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(activity.getLayoutInflater().inflate(R.layout.email_auth, null));

        // authDialog stays open while the request runs; the reply branches below close it.
        final AlertDialog authDialog = alertDialogBuilder.create();
        authDialog.show();

        Ion.with(activity)
                .load(String.format(activity.getString(R.string.oakz_uri), "send_confirmation_email"))
                .addQuery("lang", Locale.getDefault().getLanguage())
                .setBodyParameter("email", email)
                .setBodyParameter("platform", "android")
                .setBodyParameter("registration_id", registrationId)
                .setBodyParameter("app_id", activity.getString(R.string.bundle_id))

                        // run a callback on completion
                .as(new TypeToken<LoginMessage>() {
                })
                .setCallback(new FutureCallback<LoginMessage>() {
                    @Override
                    public void onCompleted(Exception e, LoginMessage result) {
                        if (e != null) {
                            // If the failed request still has a result, its message is shown; a
                            // null result makes getMessage throw and the catch branch handles the
                            // failure instead.
                            try {
                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_LONG).show();
                                Log.e(TAG, "Logging in", e);
                            } catch (NullPointerException nulle) {
                                // Checks the active network to tell an offline device from a
                                // server problem; when offline the activity is also finished.
                                boolean connected = false;
                                ConnectivityManager connectivityManager
                                        = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                connected = networkInfo != null &&
                                        networkInfo.isConnectedOrConnecting();
                                // On a connected device the failure is logged and shown in a
                                // toast, and the progress dialog is closed.
                                authDialog.dismiss();
                                if (!connected) {
                                    Toast.makeText(activity, "No internet connection", Toast.LENGTH_LONG).show();
                                    activity.finish();
                                } else {
                                    Toast.makeText(activity, R.string.unable_to_verify_account_or_contact_server, Toast.LENGTH_LONG).show();
                                }
                                Log.e(TAG, "Null pointer on login", nulle);
                            }
                        } else if (result == null) {
                            authDialog.dismiss();
                            Toast.makeText(activity, activity.getString(R.string.error_with_server), Toast.LENGTH_LONG).show();
                        } else if (result.getStatus() == 200) {
                            authDialog.dismiss();

                            pollForEmailAuth(activity, email);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                            alertDialogBuilder.setMessage(R.string.check_email);
                            alertDialogBuilder.setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        // Empty handler; the positive button only closes the
                                        // dialog.
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else if ("Email address is invalid.".equals(result.getMessage())) {
                            authDialog.dismiss();
                            Toast.makeText(activity, activity.getString(R.string.email_address_not_in_system), Toast.LENGTH_LONG).show();
                        } else {
                            authDialog.dismiss();
                            Toast.makeText(activity, activity.getString(R.string.error_with_server), Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Saves and reports the user from a login reply; timer and progressBar are non-null only for
     * replies from a polling run.
     */
    public void processLogin(final Activity activity, Exception e, final LoginMessage result,
                             final Timer timer, final ProgressBar progressBar) {
        if (e != null) {
            Log.e(TAG, "Process login error", e);
            progressBar.setVisibility(View.INVISIBLE);
        } else if (result == null) {
            Toast.makeText(activity, activity.getString(R.string.error_with_server), Toast.LENGTH_LONG).show();
        } else {
            final UserProfile up = result.getUser();

            // Skips a reply with no user, and for polling replies skips one whose timer was
            // already handled, so overlapping ticks of one run deliver the profile once; if ticks
            // 3 and 4 both return a user, whichever reply arrives first sets mCompletedTimer and
            // the other is dropped.
            if (up != null && (timer == null || timer != mCompletedTimer)) {
                if (timer != null) {
                    // Recorded before saving and reporting, so any later reply for this timer
                    // fails the check above.
                    mCompletedTimer = timer;
                }
                // The profile is saved even when no listener is set.
                sharedPersistence.addUserProfile(up);
                if (onAuthenticationComplete != null) {
                    onAuthenticationComplete.authenticationComplete(up);
                    if (timer != null) {
                        // Stops further ticks and clears the polling flag that the timer task sets
                        // on every tick.
                        timer.cancel();
                        sharedPersistence.setPolling(false);
                    }
                }
            }

        }
    }

    /**
     * Drives the login poll on a background Timer and turns the activity's connect button into
     * Cancel, then Try again; the activity must contain progress_bar, waiting, connect_button and
     * email views.
     */
    private void pollForEmailAuth(final Activity activity, final String email) {
        final Timer timer = new Timer();
        final ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.progress_bar);
        final TextView waiting = (TextView) activity.findViewById(R.id.waiting);
        final Button cancel = (Button) activity.findViewById(R.id.connect_button);
        // Try again reads the address currently in the email field, not the one passed in, and
        // restarts the whole send-and-poll flow.
        final View.OnClickListener tryAgain = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView emailText = ((TextView) activity.findViewById(R.id.email));
                String email = String.valueOf(emailText.getText());
                executeSendEmail(activity, email);
            }
        };
        cancel.setText(R.string.cancel);
        // Cancel stops this run's timer, clears the polling flag, hides the indicators and
        // switches the button to Try again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMixpanelService.addEvent("User Canceled")
                        .withProperty("What", "Sign In").track();
                timer.cancel();
                sharedPersistence.setPolling(false);
                progressBar.setVisibility(View.INVISIBLE);
                waiting.setVisibility(View.INVISIBLE);
                cancel.setText(R.string.try_again);
                cancel.setOnClickListener(tryAgain);
            }
        });
        waiting.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // Polls the login every 5 seconds, giving up after 60 attempts
        final TimerTask refresher = new TimerTask() {
            // Attempts made so far in this run; each poll creates its own task, so each run starts
            // from zero.
            int count = 0;
            @Override
            public void run() {
                // Set to true on every tick. It is set back to false when the attempts run out,
                // on a cancel, or after a successful login.
                sharedPersistence.setPolling(true);
                // With count starting at 0 and the first tick at delay 0, ticks 1 to 60 send
                // logins at 0 to 295 seconds, and tick 61 at 300 seconds ends the run.
                if (count < 60) {
                    count++;
                    executeServerLogin(activity, email, timer, progressBar);
                    // View changes go through runOnUiThread because TimerTask.run executes on the
                    // Timer's own thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    // Cancelling from inside run lets the current tick finish but schedules no
                    // more.
                    timer.cancel();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMixpanelService.addEvent("Error Presented")
                                    .withProperty("Screen Name", "Sign In - Onboarding")
                                    .withProperty("Cause", "Data Validation")
                                    .withProperty("Details", activity.getString(R.string.unable_to_verify_email))
                                    .track();
                            Toast.makeText(activity, R.string.unable_to_verify_email, Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.INVISIBLE);
                            waiting.setVisibility(View.INVISIBLE);
                            cancel.setText(R.string.try_again);
                            cancel.setOnClickListener(tryAgain);

                            sharedPersistence.setPolling(false);
                        }
                    });

                }
            }
        };
        // Fixed-rate scheduling keeps the 5000 ms spacing no matter when replies arrive, since
        // executeServerLogin returns before its reply comes back.
        timer.scheduleAtFixedRate(refresher, 0, 5000);
    }
}
