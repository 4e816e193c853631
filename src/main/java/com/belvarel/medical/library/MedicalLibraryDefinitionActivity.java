/*
 * Shows one medical library article: a heading, an HTML body in a WebView, an optional photo row,
 * a list of its sections, and a share action once a share URL is known. onCreate reads the
 * selection from the launching extras and calls downloadArticle. For most menus that fetches and
 * SAX-parses the article XML; for the first-aid menu it goes straight to loadListView using
 * section lists passed in the extras. loadListView fills the views, sets the share fields and
 * refreshes the options menu. Taps on the photo row open PhotoViewer, and taps on a section open
 * MedicalLibrarySecondaryDataActivity, both with parallel string lists built from popup media
 * tables.
 */
package com.belvarel.medical.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.bean.MedicalBean;
import com.belvarel.medical.xmlparser.SaxParser;
import com.belvarel.medical.xmlparser.handler.MedicalLibraryDefinitionHandler;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MedicalLibraryDefinitionActivity extends BaseActivity {

    /**
     * menuID picks the loading path: equal to Constants.FIRST_AID_ID (ignoring case) means content
     * comes from the extras, anything else means a network download. It must be non-null, since
     * every branch calls equalsIgnoreCase on it.
     */
    private String menuID;
    /**
     * Share URL from the parsed article; loadListView copies it into shareUrlText only on the
     * download path.
     */
    private String url;
    private String selectionID;
    private String selectionTitle;

    /**
     * First-aid data from the extras: sectionHead and sectionDescription are parallel by index,
     * and the first entry of sectionUrl becomes the share URL.
     */
    private ArrayList<String> sectionHead;
    private ArrayList<String> sectionDescription;
    private ArrayList<String> sectionUrl;
    private String updateDate;

    private ListView listview;
    private TextView update_date;
    private LinearLayout multimedia_layout;
    private TextView headings;
    private WebView details;

    /**
     * Copy of libraryInformationBean made at the end of loadListView; multimedia_layout reads the
     * photo list from its first entry.
     */
    private List<MedicalBean> tempLibraryInformationBean;

    /**
     * Both stay null until loadListView runs, which keeps the share item hidden until then.
     */
    private String shareTitleText;
    private String shareUrlText;
    /**
     * Section beans shown in the list, set from the parser on the download path or built from the
     * extras on the first-aid path, and indexed by list position on taps.
     */
    private List<MedicalBean> libraryInformationBean;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.medical_library_definition );
        Bundle b = getIntent().getExtras();
        if( b != null ) {
            listview = (ListView) findViewById( R.id.listView );
            update_date = (TextView) findViewById( R.id.update_date );
            multimedia_layout = (LinearLayout) findViewById( R.id.multimedia_layout );
            headings = (TextView) findViewById( R.id.headings );
            details = (WebView) findViewById( R.id.details );
            WebView copyright_info = (WebView) findViewById( R.id.copyright_info );
            setTitle( b.getString( Constants.BUNDLE_CONTENT_TITLE ) );
            menuID = b.getString( Constants.BUNDLE_MENU_ID );
            selectionID = b.getString( Constants.BUNDLE_SELECTION_ID );
            selectionTitle = b.getString( Constants.BUNDLE_SELECTION_TITLE );
            sectionHead = b.getStringArrayList( "SECTION_HEADER" );
            sectionDescription = b.getStringArrayList( "SECTION_DESCRIPTION" );
            sectionUrl = b.getStringArrayList( "SECTION_URL" );
            updateDate = b.getString( "UPDATE_DATE" );
            Log.e( "Test", "MedicalLibraryDefinition Activity on Parser" + b.getString( Constants.BUNDLE_CONTENT_TITLE ) );
            copyright_info.loadDataWithBaseURL( "", Constants.getPersistence( this ).getCopyRight2(), "text/html", "utf-8", null );
            // Runs before the listeners are attached; on the first-aid path it fills the views
            // synchronously right here through loadListView.
            downloadArticle();
            multimedia_layout.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    multimedia_layout();
                }
            } );
            listview.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick( AdapterView<?> adapterView, View view, int position, long id ) {
                    listviewItemClicked( position );
                }
            } );
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // The share item starts hidden; onPrepareOptionsMenu decides its visibility each time the
        // menu is prepared.
        getMenuInflater().inflate( R.menu.cbh_share_menu, menu );
        MenuItem shareMenu = menu.findItem( R.id.menu_item_share );
        if( shareMenu != null ) {
            shareMenu.setVisible( false );
        }
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu ) {
        MenuItem shareMenu = menu.findItem( R.id.menu_item_share );
        if( shareMenu != null ) {
            // Visible only once a non-empty share URL is known, so the item stays hidden before
            // loading sets it.
            shareMenu.setVisible( shareUrlText != null && !"".equalsIgnoreCase( shareUrlText ) );
            // Returning true keeps the menu displayed once the share item's visibility is set.
            return true;
        } else {
            return super.onPrepareOptionsMenu( menu );
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch( item.getItemId() ) {
            case android.R.id.home:
                // The home/up button just closes this activity.
                finish();
                return true;
            case R.id.menu_item_share:
                shareListing();
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }
    }

    private void shareListing() {
        // Double-brace initialisation builds an anonymous Intent subclass and sets its extras
        // inside the initializer: the subject is the article title, the body is the share URL, and
        // the recipient array holds a single empty address.
        startActivity( new Intent( Intent.ACTION_SEND ) {{
            putExtra( Intent.EXTRA_EMAIL, new String[]{ "" } );
            putExtra( Intent.EXTRA_SUBJECT, shareTitleText );
            putExtra( Intent.EXTRA_TEXT, shareUrlText );
            setType( "text/plain" );
        }
        } );
    }

    /**
     * Precondition: loadListView has run and left at least one entry in
     * tempLibraryInformationBean. Only the first section's popup media is sent to PhotoViewer.
     */
    private void multimedia_layout() {
        Log.d( "Testing", "On Definition view " + tempLibraryInformationBean.size() );
        ArrayList<Hashtable<String, String>> popupMedia = tempLibraryInformationBean.get( 0 ).getPopupMedia();
        ArrayList<String> imageUrl = new ArrayList<String>();
        ArrayList<String> imageDesc = new ArrayList<String>();
        ArrayList<String> imageTitle = new ArrayList<String>();
        Intent intent = new Intent( this, PhotoViewer.class );
        Bundle b = new Bundle();
        for( Hashtable<String, String> mediaHashTable : popupMedia ) {
            Log.e( "Image_URI", "=>" + mediaHashTable.get( "img_Title" ) );
            // Values are added even when a key is missing, because ArrayList accepts null. That
            // keeps index i of the URL, caption and title lists pointing at the same media table.
            imageUrl.add( mediaHashTable.get( Constants.BUNDLE_IMG_URI ) );
            try {
                imageDesc.add( mediaHashTable.get( "Caption" ) );
                Log.d( "MedicalLibraryDefinitionActivity", "Caption : " + mediaHashTable.get( "Caption" ) );
                imageTitle.add( mediaHashTable.get( "img_Title" ) );
            }catch(Exception e){
                Log.d( "MedicalLibraryDefinitionActivity", "Caption is null" );

            }
        }
        b.putStringArrayList( Constants.BUNDLE_IMG_URI, imageUrl );
        b.putStringArrayList( "IMG_DESC", imageDesc );
        b.putStringArrayList( "IMG_TITLE", imageTitle );
        b.putString( "SHARE_URL", shareUrlText );
        intent.putExtras( b );
        startActivity( intent );
    }

    /**
     * position indexes libraryInformationBean directly, which matches the list because the adapter
     * is built from that same list in the same order.
     */
    private void listviewItemClicked( int position ) {

        String title = libraryInformationBean.get( position ).getSectionTitle();
        String description = libraryInformationBean.get( position ).getSectionDescription();
        ArrayList<Hashtable<String, String>> popupMedia;

        // First-aid beans are built from the extras, so their media comes from the static list on
        // MedicalLibrarySearchActivity, the same list for every position.
        if( menuID.equalsIgnoreCase( Constants.FIRST_AID_ID ) ) {
            popupMedia = MedicalLibrarySearchActivity.sPopupMedia;
            Log.e( "First Aid", "PopUp Media" + popupMedia.size() );
        } else {
            popupMedia = libraryInformationBean.get( position ).getPopupMedia();
        }

        ArrayList<String> popupUri = new ArrayList<>();
        ArrayList<String> popupTitle = new ArrayList<>();
        ArrayList<String> popupHtml = new ArrayList<>();
        ArrayList<String> popupImageUrl = new ArrayList<>();

        Intent intent = new Intent( this, MedicalLibrarySecondaryDataActivity.class );
        Bundle b = new Bundle();
        b.putString( Constants.BUNDLE_SELECTION_TITLE, title );
        b.putString( Constants.BUNDLE_CONTENT, description );
        b.putString( "SHARE_URL", shareUrlText );
        // Four parallel lists are filled from each media table under the keys URI, img_Title,
        // Caption and img_URI; a missing key adds null and keeps the indexes aligned.
        for( Hashtable<String, String> aPopupMedia : popupMedia ) {
            Log.e( "Image_URI", "=>" + aPopupMedia.get( "img_URI" ) );
            popupUri.add( aPopupMedia.get( "URI" ) );
            popupTitle.add( aPopupMedia.get( "img_Title" ) );
            popupHtml.add( aPopupMedia.get( "Caption" ) );
            popupImageUrl.add( aPopupMedia.get( "img_URI" ) );
        }

        b.putStringArrayList( "POPUP_URI", popupUri );
        b.putStringArrayList( "POPUP_TITLE", popupTitle );
        b.putStringArrayList( "POPUP_HTML", popupHtml );
        b.putStringArrayList( Constants.BUNDLE_IMG_URI, popupImageUrl );

        intent.putExtras( b );
        startActivity( intent );

    }

    /**
     * Single-photo row, used when the first section has exactly one media item. It holds a 96x96
     * centre-cropped thumbnail of that item's URI with the no-image placeholder while loading, a
     * caption, and a disclosure arrow. The row is appended to multimedia_layout, which is then
     * made visible.
     */
    private void createLayout() {
        LinearLayout popupMedia_Layout = new LinearLayout( this );
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        ImageView popupImage = new ImageView( this );
        popupImage.setPadding(
                Constants.convertPXToDIP( 10, this ),
                Constants.convertPXToDIP( 10, this ),
                Constants.convertPXToDIP( 10, this ),
                Constants.convertPXToDIP( 10, this ) );

        MedicalBean medicalBean = libraryInformationBean.get( 0 );
        Hashtable<String, String> mediaHashTable = medicalBean.getPopupMedia().get( 0 );

        Ion.with( popupImage )
                .placeholder( R.drawable.no_image_available_thumb )
                .resize( 96, 96 )
                .centerCrop()
                .load( mediaHashTable.get( "URI" ) );
        TextView title = new TextView( this );
        LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        title.setTextColor( Color.parseColor( "#000000" ) );
        title.setTextSize( 15.0f );
        title.setPadding(
                Constants.convertPXToDIP( 8, this ),
                Constants.convertPXToDIP( 8, this ),
                Constants.convertPXToDIP( 8, this ),
                Constants.convertPXToDIP( 8, this ) );
        title.setGravity( Gravity.CENTER_VERTICAL );
        // With no Title the text view stays empty but is still added, so the row keeps the same
        // three-part layout.
        String title1 = mediaHashTable.get( "Title" );
        if( title1 != null ) {
            title.setText( String.format( "Photo:%s", title1 ) );
        }
        textParams1.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout discloseLayout = new LinearLayout( this );
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        // RIGHT combined with CENTER_VERTICAL pins the disclosure arrow to the right edge, centred
        // vertically.
        layoutParams1.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                Constants.convertPXToDIP( 70, this ),
                Constants.convertPXToDIP( 70, this ) );
        popupImage.setLayoutParams( imageLayoutParams );
        ImageView disclosure = new ImageView( this );
        disclosure.setImageDrawable( getResources().getDrawable( R.drawable.disclosure ) );
        discloseLayout.addView( disclosure );
        popupMedia_Layout.addView( popupImage );
        popupMedia_Layout.addView( title, textParams1 );
        popupMedia_Layout.addView( discloseLayout, layoutParams1 );
        multimedia_layout.addView( popupMedia_Layout, layoutParams );
        multimedia_layout.setVisibility( View.VISIBLE );
    }

    /**
     * Multi-photo row: a "Photos(n)" header above a strip of at most four thumbnails from the
     * first section's media, followed by a disclosure arrow. For size 7 the header reads Photos(7)
     * and indexes 0 to 3 load; for size 2 both load.
     */
    private void createLayout( int size ) {
        Log.e( "Medical Library", "Entered in Create Layout" );
        Log.e( "Medical Library", "Entered in Create Layout" + size );
        LinearLayout popupMedia_Layout = new LinearLayout( this );
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        LinearLayout popupMedia_Content = new LinearLayout( this );
        popupMedia_Content.setOrientation( LinearLayout.VERTICAL );
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        TextView title = new TextView( this );
        title.setTextColor( Color.parseColor( "#000000" ) );
        title.setTextSize( 14.0f );
        title.setPadding( 5, 5, 5, 5 );
        title.setText( "Photos(" + size + ")" );
        popupMedia_Content.addView( title, layoutParams1 );
        LinearLayout imageLayout = new LinearLayout( this );
        imageLayout.setOrientation( LinearLayout.HORIZONTAL );
        int img_size;
        if( size >= 4 ) {
            Log.e( "Medical Library", "Entered in If" );
            img_size = 4;
        } else {
            Log.e( "Medical Library", "Entered in Else" );
            img_size = size;
        }
        // img_size never exceeds size, and loadListView passes the first section's media count as
        // size, so get(i) stays within that list.
        for( int i = 0; i < img_size; i++ ) {
            Log.e( "Medical Library", "Entered in for loop" );
            ImageView popupImage = new ImageView( this );
            popupImage.setPadding( Constants.convertPXToDIP( 5, this ), 0,
                    Constants.convertPXToDIP( 5, this ),
                    Constants.convertPXToDIP( 5, this ) );

            Ion.with( popupImage )
                    .placeholder( R.drawable.no_image_available_thumb )
                    .resize( 96, 96 )
                    .centerCrop()
                    .load( libraryInformationBean.get( 0 ).getPopupMedia().get( i ).get( "URI" ) );
            imageLayout.addView( popupImage );
        }
        popupMedia_Content.addView( imageLayout );
        LinearLayout discloseLayout = new LinearLayout( this );
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT );
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        ImageView disclosure = new ImageView( this );
        disclosure.setImageDrawable( getResources().getDrawable( R.drawable.disclosure ) );
        discloseLayout.addView( disclosure );
        popupMedia_Layout.addView( popupMedia_Content, layoutParams1 );
        popupMedia_Layout.addView( discloseLayout, layoutParams2 );
        multimedia_layout.addView( popupMedia_Layout, layoutParams );
        multimedia_layout.setVisibility( View.VISIBLE );
    }

    /**
     * Fills the screen from libraryInformationBean on the download path, or from the extras on the
     * first-aid path. It then sizes and populates the section list and refreshes the menu.
     */
    private void loadListView() {

        Log.d( "MedicalDefinitionActivity", "Menu id : " + menuID );

        if( !menuID.equalsIgnoreCase( Constants.FIRST_AID_ID ) ) {

            headings.setText( selectionTitle );

            if( libraryInformationBean.size() > 0 ) {
                // Only the first section's media drives the photo row: 0 items adds nothing, 1
                // uses the single-photo row, and more uses the thumbnail strip.
                int size = libraryInformationBean.get( 0 ).getPopupMedia().size();
                if( size > 0 ) {
                    if( size == 1 ) {
                        createLayout();
                    } else {
                        createLayout( size );
                    }
                }
                // The first section's description becomes the article body shown in the WebView.
                String webViewContent = libraryInformationBean.get( 0 ).getSectionDescription();
                details.loadData( webViewContent, "text/html", "UTF-8" );
            }
            shareTitleText = selectionTitle;
            shareUrlText = url;
        } else {

            headings.setText( selectionTitle );
            if( sectionDescription.size() > 0 ) {
                String webViewContent = sectionDescription.get( 0 );
                details.loadData( webViewContent, "text/html", "UTF-8" );

            }
            shareTitleText = selectionTitle;
            // Precondition: sectionUrl holds at least one entry, since its first item becomes the
            // share URL.
            shareUrlText = sectionUrl.get( 0 );
            update_date.setText( updateDate );
            ArrayList<MedicalBean> results = new ArrayList<MedicalBean>();
            int size = sectionHead.size();
            // Pairs header i with description i, so sectionDescription must be at least as long as
            // sectionHead. The resulting list replaces libraryInformationBean, so taps and the
            // adapter work the same on both paths.
            for( int i = 0; i < size; i++ ) {
                results.add( new MedicalBean( sectionHead.get( i ), sectionDescription.get( i ) ) );
            }
            libraryInformationBean = results;

        }
        // Shallow copy holding the same bean objects; multimedia_layout reads this copy rather
        // than libraryInformationBean.
        tempLibraryInformationBean = new ArrayList<MedicalBean>();
        for( MedicalBean aLibraryInformationBean : libraryInformationBean ) {
            tempLibraryInformationBean.add( aLibraryInformationBean );
        }
        // The list gets a fixed height of convertPXToDIP(55) times (size - 1). For example, 4
        // sections give three times that value, and a single section gives height 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Constants.convertPXToDIP( 55, this )
                        * ( libraryInformationBean.size() - 1 ) );
        layoutParams.setMargins( 8, 0, 8, 0 );
        listview.setLayoutParams( layoutParams );
        MedicalLibraryInformationListAdapter libraryInformationAdapter = new MedicalLibraryInformationListAdapter(
                this, R.layout.medical_library_definition_list,
                libraryInformationBean );
        listview.setAdapter( libraryInformationAdapter );
        listview.setVisibility( View.VISIBLE );
        // Rebuilds the options menu so onPrepareOptionsMenu sees the share URL just set and can
        // reveal the share item.
        invalidateOptionsMenu();
    }

    private void downloadArticle() {

        // The URL comes from a string-resource pattern filled with the provider, menuID and
        // selectionID. Only the non-first-aid branch fetches it, with Ion as an InputStream.
        String articleUrl = String.format( getString( R.string.medical_library_article_pattern ), getString( R.string.medical_library_provider ), menuID, selectionID );

        if( !menuID.equalsIgnoreCase( Constants.FIRST_AID_ID ) ) {
            final Activity activity = this;
            Ion.with( this, articleUrl )
                    .asInputStream()
                    .setCallback( new FutureCallback<InputStream>() {
                        @Override
                        public void onCompleted( Exception e, InputStream inputStream ) {
                            MedicalLibraryDefinitionHandler medicalLibraryDetailsHandler = new MedicalLibraryDefinitionHandler( activity );
                            // Any exception from parsing shows a connection toast and returns.
                            // Nothing is loaded then, and the share item stays hidden.
                            try {
                                new SaxParser( inputStream, medicalLibraryDetailsHandler );
                            } catch( Exception e1 ) {
                                e1.printStackTrace();
                                Toast.makeText( activity, R.string.please_check_your_data_connection, Toast.LENGTH_LONG ).show();
                                return;
                            }
                            // The handler's public fields are read only after the parse completes:
                            // the section beans, the share URL used by loadListView, and the
                            // update date shown directly.
                            libraryInformationBean = medicalLibraryDetailsHandler.medicalLibraryInformationBean;
                            url = medicalLibraryDetailsHandler.shareUrl;
                            update_date.setText( medicalLibraryDetailsHandler.updateDate );
                            loadListView();
                        }
                    } );
        } else {
            loadListView();

        }

    }
}
