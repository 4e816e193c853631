/*
 * Loads one health-library article over the network and renders it as a scrollable stack of views:
 * a header, then one view per section with its images, previews and video buttons. The article
 * path comes from saved state, then from the fragment arguments, and updateArticleView fetches it
 * once the view exists. The article title and the section titles are kept in a list whose indices
 * match the children of the container. That list drives a table-of-contents spinner and an options
 * submenu, and both jump to the matching child. Scrolling moves the spinner to whichever child is
 * at the top.
 */
package com.belvarel.medical.library;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvarel.common.ui.ImageViewerActivity;
import com.belvarel.common.ui.ObservableScrollView;
import com.belvarel.common.ui.VideoViewerActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.HealthLibraryArticleBody;
import com.belvarel.medical.models.HealthLibraryArticleContainer;
import com.belvarel.medical.models.HealthLibraryArticleImage;
import com.belvarel.medical.models.HealthLibraryArticleMedia;
import com.belvarel.medical.models.HealthLibraryArticleResults;
import com.belvarel.medical.models.HealthLibraryArticleSection;
import com.belvarel.medical.models.HealthLibraryArticleVideo;
import com.belvarel.medical.utils.UIWarnings;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class HealthLibraryArticleFragment extends Fragment implements ObservableScrollView.Callbacks {
    private static final String TAG = "HLibraryArticleFrag";
    private ViewGroup mContainerGroup;
    private Spinner mSpinnerToc;
    private ObservableScrollView mScrollView;
    /**
     * Sections of the most recently loaded article; the list is cleared and refilled on each
     * successful load.
     */
    private ArrayList<HealthLibraryArticleSection> mArticleSections = new ArrayList<HealthLibraryArticleSection>();
    /**
     * The article title is at index 0 and the section titles follow in order, so index k names
     * child k of mContainerGroup, where the header is child 0.
     */
    private ArrayList<String> mArticleTitles = new ArrayList<String>();
    private Activity mActivity;
    private String mArticlePath;
    /**
     * The child index that onScrollChanged last found at the top of the scroll view;
     * smoothScrollToElementAtPosition does nothing for this position.
     */
    private int mSelectedArticleIndex;

    /**
     * The path is stored only in the arguments; getArticlePath falls back to them when no path has
     * been set or restored.
     */
    public static HealthLibraryArticleFragment newInstance(String path) {
        HealthLibraryArticleFragment fragment = new HealthLibraryArticleFragment();
        Bundle args = new Bundle();
        args.putString(Constants.BUNDLE_SELECTION_ID, path);
        fragment.setArguments(args);
        return fragment;
    }
    public HealthLibraryArticleFragment() {
        // Required empty public constructor
    }

    // Convert HTML list tags into unicode bullet paragraphs.
    public static String convertHtmlListToUnicode(final String input) {
        // The order of these replacements matters. For example, "<ul><li>A</li></ul>" becomes
        // "<div><li>A</li></div>" and then "<div><p> • A</p></div>". The bullet lines must run
        // after the ul and nested-div rewrites so those patterns still match.
        String output = input.replace("<strong>", "<em>");
        output = output.replace("</strong>", "</em>");
        output = output.replace("<ul>", "<div>");
        output = output.replace("</ul>", "</div>");
        // A nested list "<li><ul><li>B</li></ul></li>" has just become
        // "<li><div><li>B</li></div></li>". These two lines strip the inner div so the inner item
        // becomes its own bullet paragraph.
        output = output.replace("<li><div>", "<li>");  // try to clean up nested lists.
        output = output.replace("</div></li>", "</li>");  // try to clean up nested lists.
        output = output.replace("<li>", "<p> \u2022 ");
        output = output.replace("</li>", "</p>");  
        return output;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.article_container, container, false);
        mScrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        mScrollView.setCallbacks(this);
        mContainerGroup = (ViewGroup) view.findViewById(R.id.container);
        mSpinnerToc = (Spinner) view.findViewById(R.id.toc);
        // A restored path sets the field, so getArticlePath returns it instead of reading the
        // arguments.
        if (savedInstanceState != null) {
            mArticlePath = savedInstanceState.getString(Constants.BUNDLE_SELECTION_ID);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(Constants.BUNDLE_SELECTION_ID, getArticlePath());
        super.onSaveInstanceState(outState);
    }
    /**
     * Returns the cached path, or else reads and caches the argument. Without arguments it returns
     * "", which updateArticleView treats as nothing to load.
     */
    public String getArticlePath() {
        if (mArticlePath != null) {
            return mArticlePath;
        } else {
            Bundle args = getArguments();
            if (args != null) {
                mArticlePath = args.getString(Constants.BUNDLE_SELECTION_ID);
                return mArticlePath;
            } else {
                return "";
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // mArticleTitles is empty until a load completes, and the load callback calls
        // invalidateOptionsMenu so this runs again with the titles filled in.
        final SubMenu subMenu = menu.addSubMenu(R.string.table_of_contents);
        // Item ids start at 0 while the order runs one step ahead. For three titles the ids are
        // 0,1,2 and the orders 1,2,3. onOptionsItemSelected uses the id as the child position, so
        // choosing title k scrolls to child k, matching the spinner's mapping.
        int i = 0;
        for (String title : mArticleTitles) {
            subMenu.add(R.id.menu_item_view, i, ++i, title);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response = false;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                FragmentManager fragmentManager = getFragmentManager();
                assert fragmentManager != null;
                // The Up button leaves the article by popping the fragment back stack.
                fragmentManager.popBackStack();
                response = true;
                break;
            default:
                // The item id is used as the element position
                smoothScrollToElementAtPosition(id);
                response = super.onOptionsItemSelected(item);
                break;
        }

        return response;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The load starts only here, because the callback adds views to mContainerGroup, which
        // onCreateView assigns.
        updateArticleView(getArticlePath());
        super.onViewCreated(view, savedInstanceState);
    }
    
    private View createHeader(HealthLibraryArticleResults data) {
        // The view is inflated without a parent. It shows the article title, and the summary after
        // the list and bold tags are rewritten.
        final View v = LayoutInflater.from(mActivity).inflate(R.layout.article_header, null);
        assert v != null;
        final TextView subtitleText = (TextView) v.findViewById(R.id.subtitle);
        final TextView descriptionText = (TextView) v.findViewById(R.id.description);
        if (subtitleText != null) {
            subtitleText.setText(data.getTitle());
        }
        // The summary is skipped when null, because convertHtmlListToUnicode calls replace on its
        // input.
        if (descriptionText != null && data.getSummary() != null) {
            descriptionText.setText(Html.fromHtml(convertHtmlListToUnicode(data.getSummary())));
        }
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept for inflating views, as the Ion context, and for starting the image
        // and video viewers.
        mActivity = activity;
        super.onAttach(activity);
    }
    
    public void updateArticleView(String path) {
        // A null or empty path leaves the current content in place and sends no request.
        if (path == null || path.length() < 1) { return; }
        mArticlePath = path;
        // Old views are removed and the spinner is hidden before the request, so a failed load
        // leaves an empty page rather than the previous article.
        clearContent();
        // The request URL is the health_library_uri_format string filled with the provider name
        // and the article path.
        Ion.with(mActivity, String.format(getString(R.string.health_library_uri_format), getString(R.string.medical_library_provider), path))
                .as(new TypeToken<HealthLibraryArticleContainer>(){})
                .setCallback(new FutureCallback<HealthLibraryArticleContainer>() {
                    @Override
                    public void onCompleted(Exception e, HealthLibraryArticleContainer result) {
                        // On failure the page stays empty, since clearContent already ran, and the
                        // table of contents stays hidden.
                        if (e != null) {
                            UIWarnings.displayGeneralNetworkWarning(mActivity);
                            Log.e(TAG, "Error is not null", e);
                            return;
                        }
                        // from this point, e == null
                        final HealthLibraryArticleResults results = result.getSource();
                        if (results == null) {
                            Log.e(TAG, "Result is null");
                            UIWarnings.displayGeneralNetworkWarning(mActivity);
                            return;
                        }
                        // The header goes in first so that it is child 0, lining up with the
                        // article title at index 0 of mArticleTitles.
                        mContainerGroup.addView(createHeader(results));
                        final HealthLibraryArticleBody body = results.getBody();
                        final ArrayList<HealthLibraryArticleSection> sections = body.getSections();
                        mArticleSections.clear();
                        mArticleSections.addAll(sections);
                        mArticleTitles.clear();
                        mArticleTitles.add(results.getTitle());
                        // Each pass adds exactly one child and one title, which keeps the title
                        // indices and the child positions in step.
                        for (HealthLibraryArticleSection section : mArticleSections) {
                            final View v = createView(section);
                            mArticleTitles.add(section.getTitle());
                            mContainerGroup.addView(v);
                        }
                        // The table of contents is rebuilt only after every child exists, so any
                        // position it offers has a view to scroll to.
                        createTOC();
                        //if menu is created, reset menu so it can be repopulated with the new data.
                        mActivity.invalidateOptionsMenu();
                    }
                });
    }

    public void createTOC() {
        if (mActivity != null) {
            // The adapter is given mArticleTitles itself, and the spinner lists those titles.
            final ArrayAdapter adapter = new ArrayAdapter(mActivity.getApplicationContext(), R.layout.article_toc_item, mArticleTitles);
            mSpinnerToc.setAdapter(adapter);
            mSpinnerToc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int ix, long iv) {
                    // The spinner position is used directly as the child position, so index 0
                    // scrolls to the header.
                    smoothScrollToElementAtPosition(ix);
                }
    
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
            // Shown again here after clearContent hid it at the start of the load.
            mSpinnerToc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one section view. The title, the media views in order of each media entry's images,
     * then previews, then videos, and finally the converted HTML text.
     */
    public View createView(final HealthLibraryArticleSection section) {
        final LayoutInflater inflater = LayoutInflater.from(mActivity);
        final View view = inflater.inflate(R.layout.article_section, null);
        assert view != null;
        ImageView imageView;
        final TextView titleText = (TextView) view.findViewById(R.id.title);
        final TextView descriptionText = (TextView) view.findViewById(R.id.description);
        final ViewGroup mediaContainer = (ViewGroup) view.findViewById(R.id.media);
        titleText.setText(section.getTitle());
        // rewrite <strong> and list tags before handing the text to Html.fromHtml().
        final String converted = convertHtmlListToUnicode(section.getHtml());
        final ArrayList<HealthLibraryArticleMedia> media = section.getMedia();
        if (media != null) {
            for (HealthLibraryArticleMedia m : media) {
                // images open in the image viewer when clicked
                if (m.getImages() != null) {
                    for (HealthLibraryArticleImage preview : m.getImages()) {
                        imageView = new ImageView(mActivity);
                        final String uri;
                        // Entries that are null or have a null or empty URI are skipped, and their
                        // new ImageView is never added. The URI is held in a final local so the
                        // click listener can use it.
                        if (preview != null && (uri = preview.getUri()) != null && uri.length() > 0) {
                            Ion.with(imageView).load(uri);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mActivity.startActivity(
                                        new Intent(mActivity, ImageViewerActivity.class)
                                        .setData(Uri.parse(uri)));                                 
                                }
                            });
                            mediaContainer.addView(imageView);
                        }
                    }
                }
                // previews are shown without a click handler
                if (m.getPreviews() != null) {
                    for (HealthLibraryArticleImage preview : m.getPreviews()) {
                        imageView = new ImageView(mActivity);
                        final String uri;
                        if (preview != null && (uri = preview.getUri()) != null && uri.length() > 0) {
                            Ion.with(imageView).load(uri);
                            mediaContainer.addView(imageView);
                        }
                    }
                }
                // construct a button for available videos.
                if (m.getVideos() != null) {
                    for (final HealthLibraryArticleVideo vid : m.getVideos()) {
                        // Each button is inflated without a parent and added only when the video
                        // has a non-empty URI.
                        final Button button = (Button) inflater.inflate(R.layout.video_button, null);
                        final String uri;
                        if (vid != null && button != null && (uri = vid.getUri()) != null && uri.length() > 0) {
                            // The label is view_video_format filled with the video's alt text.
                            button.setText(String.format(mActivity.getString(R.string.view_video_format), vid.getAlt()));
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mActivity.startActivity(new Intent(mActivity, VideoViewerActivity.class)
                                                    .setData(Uri.parse(uri)));
                                }
                            });
                            mediaContainer.addView(button);
                        }
                    }
                }
            }
        }
        // The HTML was converted before the media loop but is set only here.
        descriptionText.setText(Html.fromHtml(converted));
        return view;
    }

    /**
     * The null checks let this run before onCreateView has assigned the views.
     */
    public void clearContent() {
        if (mSpinnerToc != null) {
            mSpinnerToc.setVisibility(View.GONE);
        }
        if (mContainerGroup != null) {
            mContainerGroup.removeAllViews();
        }
    }

    // TOC follow of page
    @Override
    public void onScrollChanged() {
        // The heights of the children are added up until the running total passes the scroll
        // offset. With heights 300 and 500 and scrollY 400, child 0 ends at 300 and child 1 ends
        // at 800 > 400, so index 1 is selected.
        int scrollY = mScrollView.getScrollY();
        int h = 0;
        for (int i = 0; i < mContainerGroup.getChildCount(); i++) {
            View v = mContainerGroup.getChildAt(i);
            assert v != null;
            h += v.getHeight();
            if (h > scrollY) {
                int selection = mSpinnerToc.getSelectedItemPosition();
                if (selection != i) {
                    // The index is recorded before setSelection. If the spinner reports the
                    // selection through onItemSelected, the matching index makes
                    // smoothScrollToElementAtPosition return without scrolling.
                    mSelectedArticleIndex = i;
                    mSpinnerToc.setSelection(i, false);
                }
                break;
            }
        }
    }

    // scrolls to element at 0 indexed position
    private void smoothScrollToElementAtPosition(int position) {
        // The target's top is the sum of the heights of the children before it. With heights 300
        // and 500, position 2 scrolls to y = 800. Positions at or past the child count, or equal
        // to the last-recorded index, are ignored.
        if (mSelectedArticleIndex != position && mContainerGroup.getChildCount() > position) {
            int totalHeight = 0;
            for (int i = 0; i < position; i++) {
                View v = mContainerGroup.getChildAt(i);
                assert v != null;
                int height = v.getHeight();
                totalHeight += height;
            }
            mScrollView.smoothScrollTo(0, totalHeight);
        }
    }
}
