/*
 * Loads one employee by id and shows their name, email, address and phone, with options to save
 * them as a phone contact or act on a tapped field. onCreate reads the selected id from the
 * launching intent and starts an Ion request. The callback stores the result in mEmployee and
 * calls loadContents, which fills the title and name and appends the row that adaptEmployee
 * builds. addContacts and the email branch of onClick read that same mEmployee, so they depend on
 * a completed fetch.
 */
package com.belvarel.medical.physician;

import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.home.WebViewerActivity;
import com.belvarel.medical.models.Employee;
import com.belvarel.medical.utils.ContactUtil;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class EmployeeInfoActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Set only in the network callback. It stays null until a fetch succeeds, so loadContents and
     * addContacts do nothing before then.
     */
    private Employee mEmployee;
    private TextView mInfoCheck;
    private TextView employeeName, employeeTitle, employeeEmail;
    private LinearLayout employeeInfoLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.physician_information);

        employeeName = (TextView) findViewById(R.id.physiciansName);
        employeeEmail = (TextView) findViewById(R.id.email);
        employeeInfoLayout = (LinearLayout) findViewById(R.id.physiciansInfoLayout);
        mInfoCheck = (TextView) findViewById(R.id.info_check);

        mInfoCheck.setVisibility(View.VISIBLE);

        final Bundle bundle = getIntent().getExtras();

        // Without extras no request is made, and the screen keeps only its inflated layout.
        if (bundle != null) {
            final String employeeId = bundle.getString(Constants.BUNDLE_SELECTION_ID);

            // Builds the request URL by filling the hospital_uri_format string with the segment
            // "employees" and the selected id. Ion then parses the response body into an Employee.
            Ion.with(this, String.format(getString(R.string.hospital_uri_format), "employees", employeeId)).as(Employee.class)
                    .setCallback(new FutureCallback<Employee>() {
                        @Override
                        public void onCompleted(final Exception e, final Employee result) {
                            // On any failure the fields stay empty and a long toast is the only
                            // sign of the problem.
                            if (e != null) {
                                Toast.makeText(EmployeeInfoActivity.this, R.string.network_connectivity_failed, Toast.LENGTH_LONG).show();
                            } else {
                                mEmployee = result;
                                loadContents();
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.physician_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean handled;
        switch (item.getItemId()) {
            // Only this item is handled here; every other item falls through to the superclass.
            case R.id.menu_add_to_contacts:
                addContacts();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    private View adaptEmployee(final Employee employee) {
        // The parent is passed only for layout parameters. Because attachToRoot is false,
        // loadContents must add the returned view itself.
        View view = getLayoutInflater().inflate(R.layout.employee_address, employeeInfoLayout, false);
        if (view == null) {
            view = null;
        } else {

            // Email, address and phone each hide their whole row when null or empty. Comparing
            // against "" while ignoring case is the same as an emptiness check.
            if (employee.email == null || "".equalsIgnoreCase(employee.email)) {
                view.findViewById(R.id.emailLayout).setVisibility(View.GONE);
            } else {
                final TextView emailText = (TextView) view.findViewById(R.id.emailAddress);
                // The value is wrapped in an address tag and parsed as HTML, so markup inside a
                // stored email or address is interpreted rather than shown literally.
                emailText.setText(Html.fromHtml(String.format("<address>%s</address>", employee.email)));
            }
            if (employee.address == null || "".equalsIgnoreCase(employee.address)) {
                view.findViewById(R.id.addressLayout).setVisibility(View.GONE);
            } else {
                final TextView addressText = (TextView) view.findViewById(R.id.street_address);
                addressText.setText(Html.fromHtml(String.format("<address>%s</address>", employee.address)));
            }
            if (employee.phone == null || "".equalsIgnoreCase(employee.phone)) {
                view.findViewById(R.id.phoneLayout).setVisibility(View.GONE);
            } else {
                final TextView telephoneText = (TextView) view.findViewById(R.id.telephone);
                // The raw number is formatted for display. The telephone click handler strips
                // dashes from this text again before dialing.
                telephoneText.setText(PhoneNumberUtils.formatNumber(employee.phone));
            }
        }
        return view;
    }

    private void loadContents() {
        final Employee employee = mEmployee;
        if (employee != null) {
            // Null name parts become empty strings, so the format never prints "null". First name
            // is passed before last name, unlike the list rows, which pass the last name with a
            // comma first.
            final Spanned spannableEmployeeName = Html.fromHtml(
                    String.format(getString(R.string.physician_list_format),
                            (employee.first_name == null ? "" : employee.first_name),
                            (employee.last_name == null ? "" : employee.last_name)));
            // The same styled text serves as both the activity title and the name field.
            setTitle(spannableEmployeeName);
            employeeName.setText(spannableEmployeeName);
            // Appends a new row every time it runs, which is once per successful fetch.
            employeeInfoLayout.addView(adaptEmployee(employee));
        }
    }

    private void addContacts() {
        // An empty byte array is passed as the photo data, so no picture is supplied.
        final byte[] bitmapData = new byte[0];
        Employee employee = mEmployee;
        if (employee != null) {
            try {
                ArrayList<String> address = new ArrayList<String>();
                ArrayList<String> phones = new ArrayList<String>();
                // A missing or empty phone or address leaves its list empty instead of adding a
                // blank entry.
                if (employee.phone != null && employee.phone.length() > 0) {
                    phones.add(employee.phone);
                }

                if (employee.address != null && employee.address.length() > 0) {
                    address.add(employee.address);
                }
                final ArrayList<ContentProviderOperation> contactContent = ContactUtil.createContactContent(employee.getFullName(),
                        phones, employee.email, address, bitmapData);
                // All operations are applied as one batch against the contacts provider. If either
                // caught exception is thrown, the failure toast is shown instead of the success
                // toast.
                getContentResolver().applyBatch(ContactsContract.AUTHORITY, contactContent);
                Toast.makeText(this, getString(R.string.contact_added), Toast.LENGTH_SHORT).show();
            } catch (RemoteException | OperationApplicationException e) {
                Toast.makeText(this, getString(R.string.contact_failed_to_added), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        String text = "";
        // Text is read only from TextViews; for any other view it stays empty.
        if (v instanceof TextView) {
            text = String.valueOf(((TextView) v).getText());
        }
        switch (viewId) {
            case R.id.email: {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                // Uses the loaded employee's email rather than the clicked text. ACTION_SENDTO
                // with a mailto URI opens an email app addressed to it.
                emailIntent.setData(Uri.parse(String.format("mailto:%s", mEmployee.email)));
                startActivity(emailIntent);
                break;
            }
            case R.id.street_address: {
                try {
                    // The visible address text is substituted into the google_map_uri format and
                    // opened with ACTION_VIEW.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.google_map_uri), text)));
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, String.format(getString(R.string.unable_to_load_website_address), String.format(getString(R.string.google_map_uri), text)), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.telephone: {
                // Dashes are removed before the tel URI is built, so 555-123-4567 becomes
                // tel:5551234567. ACTION_DIAL only opens the dialer with the number filled in.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text.replace("-", "")));
                startActivity(intent);
                break;
            }
            case R.id.website: {
                try {
                    // The clicked text becomes the data URI for WebViewerActivity. Any exception
                    // while starting it is reported with a toast naming the address.
                    startActivity(new Intent(this, WebViewerActivity.class).setData(Uri.parse(text)));
                } catch (final Exception e) {
                    Toast.makeText(this, String.format(getString(R.string.unable_to_load_website_address), text), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // Any other clicked id just shows the app name.
                Toast.makeText(this, R.string.app_name, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
