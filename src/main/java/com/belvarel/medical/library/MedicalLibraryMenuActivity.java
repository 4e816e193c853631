/*
 * Shows the top-level medical library menu as a list and opens MedicalLibrarySearchActivity for
 * the tapped entry. onCreate starts DownloadMedicalLibraryMenu on the thread pool. The task reads
 * the menu XML from a cache file, downloading it first if absent, and parses it with a SAX handler
 * into MedicalBean items. Back on the UI thread, a non-null result fills the list adapter; a null
 * result opens an alert whose retry button starts a fresh task.
 */
package com.belvarel.medical.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.negusoft.holoaccent.AccentHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MedicalLibraryMenuActivity extends ListActivity {

    private final AccentHelper mAccentHelper = new AccentHelper();

    private ListView listViewLevel_1;
    private List<MedicalBean> levelFirstLibraryBean;
    /**
     * Written in onDestroy and read in onPostExecute, both on the UI thread.
     */
    private boolean destroyed;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.medical_library_menu );
        Log.d( "MEDSOURCE", String.format( getString( R.string.medical_library_menu_pattern ), getString( R.string.medical_library_provider ) ) );
        // Called from onCreate on the UI thread, runOnUiThread runs the Runnable immediately. The
        // task runs on AsyncTask's shared thread pool instead of the serial default executor.
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                new DownloadMedicalLibraryMenu().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, String.format( getString( R.string.medical_library_menu_pattern ), getString( R.string.medical_library_provider ) ) );
            }
        } );

        WebView copyRight2 = (WebView) findViewById( R.id.copyright_info );
        copyRight2.loadDataWithBaseURL( "", Constants.getPersistence( this ).getCopyRight2(), "text/html", "utf-8", null );
        listViewLevel_1 = getListView();
        // Starts empty; replaced wholesale by the download result before any adapter is created.
        levelFirstLibraryBean = new ArrayList<>();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch( item.getItemId() ) {
            case android.R.id.home:
                // Home pops the fragment back stack and returns false rather than finishing the
                // activity.
                getFragmentManager().popBackStack();
                return false;
            default:
                return super.onOptionsItemSelected( item );

        }
    }

    @Override
    public void onResume() {
        setTitle( R.string.medical_library );
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onListItemClick( ListView l, View v, int position, long id ) {

        // The tapped item is cast to MedicalBean. Its getId, getFname and getLname values become
        // the selection id, selection title and content title extras.
        MedicalBean libraryBean = (MedicalBean) l.getItemAtPosition( position );
        Intent intent = new Intent( MedicalLibraryMenuActivity.this, MedicalLibrarySearchActivity.class );
        Bundle b = new Bundle();
        b.putString( Constants.BUNDLE_SELECTION_ID, libraryBean.getId() );
        b.putString( Constants.BUNDLE_SELECTION_TITLE, libraryBean.getFname() );
        b.putString( Constants.BUNDLE_CONTENT_TITLE, libraryBean.getLname() );
        intent.putExtras( b );
        startActivity( intent );
    }

    private void loadListView() {

        // A new adapter is created on each successful load, wrapping the current
        // levelFirstLibraryBean.
        MedicalLibraryMenuListAdapter libraryMenuAdapter = new MedicalLibraryMenuListAdapter( this, R.layout.medical_library_menu_list, levelFirstLibraryBean );
        listViewLevel_1.setAdapter( libraryMenuAdapter );
    }

    private class DownloadMedicalLibraryMenu extends AsyncTask<String, Void, List<MedicalBean>> {

        @Override
        protected List<MedicalBean> doInBackground( String... params ) {
            List<MedicalBean> medicalLibraryMenuBean1 = null;
            File menuListFile = null;
            try {
                menuListFile = FileHandler.getCacheDirectoryWithFile( MedicalLibraryMenuActivity.this, Constants.MENU_XML_FILE );
                // The file is downloaded only when absent. Once written, later launches parse the
                // cache and never refetch. On any failure the cached file is removed so a retry
                // downloads it again.
                if( !menuListFile.exists() ) {
                    InputStream in = new HttpRequest( params[0] ).makeRequest();
                    RemoteFileAccess.convertStreamToFile( in, menuListFile );
                }
                MedicalLibraryMenuHandler medicalLibraryMenuHandler = new MedicalLibraryMenuHandler( MedicalLibraryMenuActivity.this );
                new SaxParser( new FileInputStream( menuListFile ), medicalLibraryMenuHandler );
                medicalLibraryMenuBean1 = medicalLibraryMenuHandler.getMedicalLibraryMenuBean1();

            } catch( Exception e ) {
                e.printStackTrace();
                if( menuListFile != null && menuListFile.exists() ) {
                    menuListFile.delete();
                }
            }
            return medicalLibraryMenuBean1;
        }

        @Override
        protected void onPostExecute( final List<MedicalBean> medicalBeans ) {
            Activity activity = MedicalLibraryMenuActivity.this;
            // Results are dropped once the activity has been destroyed.
            if( !destroyed && !activity.isFinishing() )
                activity.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        if( medicalBeans == null ) {
                            connectionErrorAlert();
                        } else {
                            levelFirstLibraryBean = medicalBeans;
                            loadListView();
                        }
                    }
                } );
            super.onPostExecute( medicalBeans );
        }
    }


    /**
     * Retry creates a new DownloadMedicalLibraryMenu because an AsyncTask instance can execute
     * only once. Since the failed attempt deleted any cache file, the retry downloads the menu
     * again.
     */
    private void connectionErrorAlert() {

        new AlertDialog.Builder( this )
                .setTitle( R.string.unable_to_save_axial )
                .setMessage( R.string.please_check_your_data_connection )
                .setPositiveButton( R.string.try_again, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which ) {
                        MedicalLibraryMenuActivity.this.runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                new DownloadMedicalLibraryMenu().executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, String.format( getString( R.string.medical_library_menu_pattern ), getString( R.string.medical_library_provider ) ) );
                            }
                        } );

                    }
                } )
                .setNegativeButton( android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                    }
                } ).show();
    }

    /**
     * Every getResources call, including those behind getString above, returns what
     * AccentHelper.getResources gives for this activity and the default resources.
     */
    @Override public Resources getResources() {
        return mAccentHelper.getResources( this, super.getResources() );
    }
}
