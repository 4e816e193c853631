/*
 * Shows a downloaded medical library menu as a list and opens a search screen for the tapped
 * entry. When the view is created, a background task builds the menu URL from two string
 * resources. It downloads the XML into a cache file only if that file is absent, then parses the
 * cached file into beans. Back on the UI thread the beans replace the list field and are bound to
 * the list view; a null result brings up a retry dialog that starts the same task again. A tap
 * passes the bean's id, fname and lname as extras to MedicalLibrarySearchActivity.
 */
package com.belvarel.medical.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.bean.MedicalBean;
import com.belvarel.medical.http.HttpRequest;
import com.belvarel.medical.utils.FileHandler;
import com.belvarel.medical.utils.RemoteFileAccess;
import com.belvarel.medical.xmlparser.SaxParser;
import com.belvarel.medical.xmlparser.handler.MedicalLibraryMenuHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MedicalLibraryMenuFragment extends ListFragment {

    /**
     * Captured in onCreateView and used by the task, the dialog and item clicks, so all of them
     * assume onCreateView has already run.
     */
    private Activity fragmentActivity;
    private ListView listViewLevel_1;
    /**
     * Starts as an empty list created in onViewCreated and is replaced wholesale by the parsed
     * result in onPostExecute.
     */
    private List<MedicalBean> levelFirstLibraryBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.medical_library_menu, container, false);
        fragmentActivity = getActivity();
        // onCreateView runs on the UI thread, so this runnable runs at once. The task uses the
        // thread pool executor, so it does not wait behind other AsyncTasks on the default serial
        // queue. The URL is the menu pattern formatted with the provider string.
        fragmentActivity.runOnUiThread(new Runnable() {
            public void run() {
                new DownloadMedicalLibraryMenu().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format(getString(R.string.medical_library_menu_pattern), getString(R.string.medical_library_provider)));
            }
        });

        WebView copyrightInfo = (WebView)view.findViewById(R.id.copyright_info);
        copyrightInfo.loadDataWithBaseURL("", Constants.getPersistence(fragmentActivity).getCopyRight2(), "text/html", "utf-8", null);

        // Without this the fragment would not receive onOptionsItemSelected for the home item.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listViewLevel_1 = getListView();
        levelFirstLibraryBean = new ArrayList<MedicalBean>();
    }

    /**
     * Home pops this fragment off the back stack and returns false. Any other item is left to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=false;
        switch (item.getItemId()) {
            case android.R.id.home:
                getFragmentManager().popBackStack();
                break;
            default:
                result= super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        // Set on every resume, so the title comes back after returning from the search activity.
        fragmentActivity.setTitle(R.string.medical_library);
        super.onResume();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        // The adapter's getItem returns the MedicalBean at this position.
        MedicalBean libraryBean = (MedicalBean) l.getItemAtPosition(position);
        Intent intent = new Intent(fragmentActivity, MedicalLibrarySearchActivity.class);
        Bundle bundle = new Bundle();
        // MedicalLibrarySearchActivity reads these three keys: id as the selection id, fname as
        // the selection title and lname as the content title.
        bundle.putString(Constants.BUNDLE_SELECTION_ID, libraryBean.getId());
        bundle.putString(Constants.BUNDLE_SELECTION_TITLE, libraryBean.getFname());
        bundle.putString(Constants.BUNDLE_CONTENT_TITLE, libraryBean.getLname());
        intent.putExtras(bundle);
        startActivity(intent);

    }

    //Binds the downloaded menu entries to the list view
    private void loadListView() {
        // A new adapter is built over the current list each time, so the rows show whatever list
        // the last successful load stored.
        MedicalLibraryMenuListAdapter libraryMenuAdapter = new MedicalLibraryMenuListAdapter(fragmentActivity, R.layout.medical_library_menu_list, levelFirstLibraryBean);
        listViewLevel_1.setAdapter(libraryMenuAdapter);
    }

    /**
     * Retry dialog. The positive button starts a fresh download with the same URL. Cancel only
     * dismisses it, leaving the list as it was.
     */
    private void connectionErrorAlert() {
        new AlertDialog.Builder(fragmentActivity)
                .setTitle(R.string.unable_to_save_axial)
                .setMessage(R.string.please_check_your_data_connection)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        fragmentActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                new DownloadMedicalLibraryMenu().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, String.format(getString(R.string.medical_library_menu_pattern), getString(R.string.medical_library_provider)));
                            }
                        });
                    }
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private class DownloadMedicalLibraryMenu extends AsyncTask<String, Void, List<MedicalBean>> {
        @Override
        protected List<MedicalBean> doInBackground(String... params) {
            List<MedicalBean> menuBeans;
            MedicalLibraryMenuHandler medicalLibraryMenuHandler;
            try {
                // Download happens only when this cache file is missing. Every later load parses
                // the cached copy without touching the network.
                File menuListFile = FileHandler.getCacheDirectoryWithFile(fragmentActivity, Constants.MENU_XML_FILE);
                if (!menuListFile.exists()) {
                    InputStream in = new HttpRequest(params[0]).makeRequest();
                    RemoteFileAccess.convertStreamToFile(in, menuListFile);
                }
                medicalLibraryMenuHandler = new MedicalLibraryMenuHandler(fragmentActivity);
                // The parser is constructed only for its effect of feeding the file to the
                // handler, whose list is read on the next line.
                new SaxParser(new FileInputStream(menuListFile), medicalLibraryMenuHandler);
                menuBeans = medicalLibraryMenuHandler.getMedicalLibraryMenuBean1();
            } catch (Exception e) {
                menuBeans = null;
                e.printStackTrace();
            }
            return menuBeans;
        }

        @Override
        protected void onPostExecute(final List<MedicalBean> medicalBeans) {
            // getActivity is null once the fragment is detached, and then the result is dropped.
            // onPostExecute already runs on the UI thread, so runOnUiThread executes the runnable
            // immediately.
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (medicalBeans == null) {
                            connectionErrorAlert();
                        } else {
                            levelFirstLibraryBean = medicalBeans;
                            loadListView();
                        }
                    }
                });
            }
            super.onPostExecute(medicalBeans);
        }
    }
}
