/*
 * Background job that builds the contact list from the stored activity and posts it on the Otto
 * bus as a ContactsEvent. Adding or cancelling the job does nothing.
 */
package com.belvarel.jobs;

import android.app.Activity;

import com.belvarel.events.ContactsEvent;
import com.belvarel.medical.models.Contact;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.otto.Bus;

public class ContactsJob extends Job {

    public final static int PRIORITY = 100;
    private Activity activity;
    private Bus bus;

    public ContactsJob(Activity activity, Bus bus) {
        super(new Params(ContactsJob.PRIORITY));
        this.activity = activity;
        this.bus = bus;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        bus.post(new ContactsEvent(0, Contact.makeContactsList(activity)));

    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false means a failure while building or posting the list is not retried.
        return false;
    }
}
