/*
 * Feeds a list view with news rows and, optionally, one health library card. The list passed in is
 * used directly and may also receive a HealthLibItem at index 2. getView tells rows apart by
 * instanceof, while getItemViewType reads the positions recorded in mHealthLibSet. News rows get a
 * CustomAction tag chosen from body, URL or subhead, and Twitter items get a different layout.
 * Library rows list popular and further searches, each of which opens HealthLibraryActivity.
 */
package com.belvarel.medical.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.common.ui.SectionedListAdapter;
import com.belvarel.medical.R;
import com.belvarel.medical.home.WebViewerActivity;
import com.belvarel.medical.library.HealthLibraryActivity;
import com.belvarel.medical.models.CustomAction;
import com.belvarel.medical.models.HealthLibItem;
import com.belvarel.medical.models.NewsArticle;
import com.belvarel.medical.utils.MenuStrategy;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class NewsArticleAdapter extends BaseAdapter implements SectionedListAdapter.SectionAdapter {

    /**
     * Raw list because it holds both NewsArticle and HealthLibItem entries. The constructors
     * replace it with the caller's list, so insertions here change that list.
     */
    private ArrayList mNewsArticles = new ArrayList();
    /**
     * Positions of library rows, read by getItemViewType.
     */
    private TreeSet mHealthLibSet = new TreeSet();
    /**
     * getView builds every library row from this item, not from the list element.
     */
    private HealthLibItem mHealthLibitem;
    private final Activity mActivity;
    private boolean mIsMultiList = false;

    private static final int TYPE_NEWS = 0;
    private static final int TYPE_HEALTHLIB = 1;
    /**
     * Two view types, news and library, so the list keeps separate recycle pools.
     */
    private static final int TYPE_MAX_COUNT = TYPE_HEALTHLIB + 1;

    public NewsArticleAdapter(Activity activity, ArrayList<NewsArticle> menuItems) {
        mActivity = activity;
        mNewsArticles = menuItems;
    }

    public NewsArticleAdapter(Activity activity, ArrayList<NewsArticle> menuItems, boolean isMultiList) {
        mIsMultiList = isMultiList;
        mActivity = activity;
        mNewsArticles = menuItems;
    }

    @Override
    public int getCount() {
        return mNewsArticles.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewsArticles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift when a library row is inserted.
        return position;
    }

    /**
     * The card is placed at index 2 only when there are at least three rows; for example, five
     * articles become six rows with the card third. With fewer rows the item is stored but not
     * shown.
     */
    public void addHealthLibItem(HealthLibItem healthLibItem) {
        mHealthLibitem = healthLibItem;
        if(mNewsArticles.size() >= 3) {
            mNewsArticles.add(2, healthLibItem);
            mHealthLibSet.add(2);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mHealthLibSet.contains(position) ? TYPE_HEALTHLIB : TYPE_NEWS;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Library rows are always inflated afresh, ignoring convertView.
        if(mNewsArticles.get(position) instanceof HealthLibItem) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.healthlib_item, parent, false);
            TextView search = (TextView) view.findViewById(R.id.search_healthlib);
            search.setText(Html.fromHtml(mActivity.getString(R.string.healthlib_search)));

            // The popular heading and entries are filled only when there are article entries;
            // otherwise the heading keeps its layout visibility.
            if (mHealthLibitem.getArticleEntries().size()>0){
                TextView popular = (TextView) view.findViewById(R.id.popular);
                popular.setVisibility(View.VISIBLE);
                popular.setText(Html.fromHtml(mActivity.getString(R.string.healthlib_popular)));
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.popular_entries);
                addTextViewsFromHashMaps(linearLayout, mHealthLibitem.getArticleEntries());
            }

            TextView moreSearch = (TextView) view.findViewById(R.id.more_searches);
            moreSearch.setText(Html.fromHtml(mActivity.getString(R.string.healthlib_moresearch)));
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.moresearch_entries);
            addTextViewsFromStrings(linearLayout, mHealthLibitem.getMoreSearchEntries());


        } else {
            NewsArticle newsArticle = (NewsArticle) mNewsArticles.get(position);
            view = newsArticleViewer(newsArticle, convertView, parent);
        }
        return view;
    }

    /**
     * Adds one black, clickable line per string; a tap opens HealthLibraryActivity with that
     * string as QUERY. Ids run from 0 to n-1 within the layout.
     */
    private void addTextViewsFromStrings(final LinearLayout linearLayout, ArrayList<String> strings) {
        for(int i=0; i<strings.size(); i++) {
            TextView textView = new TextView(mActivity);
            textView.setId(i);
            textView.setText(strings.get(i));
            textView.setTextColor(Color.BLACK);
            textView.setPadding(12, 0, 0, 4);
            Integer itemKey = textView.hashCode();
            final String query =  strings.get(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.startActivity(new Intent(mActivity, HealthLibraryActivity.class).putExtra("QUERY",query));
                }
            });
            linearLayout.addView(textView);
        }
    }

    /**
     * Same as addTextViewsFromStrings, except that each map supplies title as both the text and
     * QUERY, and path as PATH.
     */
    private void addTextViewsFromHashMaps(final LinearLayout linearLayout, ArrayList<HashMap<String,String>> maps) {
        for(int i=0; i<maps.size(); i++) {
            TextView textView = new TextView(mActivity);
            textView.setId(i);
            textView.setText(maps.get(i).get("title"));
            textView.setTextColor(Color.BLACK);
            textView.setPadding(12, 0, 0, 4);
            Integer itemKey = textView.hashCode();
            final String path = maps.get(i).get("path");
            final String query = maps.get(i).get("title");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.startActivity(new Intent(mActivity, HealthLibraryActivity.class).putExtra("PATH",path).putExtra("QUERY",query));
                }
            });
            linearLayout.addView(textView);
        }
    }

    /**
     * Picks the tap behaviour in this order: a body over 20 characters opens NewsArticleFragment;
     * otherwise a URL opens WebViewerActivity; otherwise a subhead over 20 characters is copied
     * into the body and shown in the fragment; otherwise a toast says there is nothing more. For
     * example, a 15-character body, no URL and a 30-character subhead end in the fragment showing
     * the subhead.
     */
    private View newsArticleViewer(NewsArticle newsArticle, View convertView, ViewGroup parent) {


        CustomAction item = new CustomAction();
        String channel = newsArticle.getChannel();
        String url = newsArticle.getUrl();
        String body = newsArticle.getBody();

        if (body != null && body.length() > 20){
            NewsArticleFragment fragment = new NewsArticleFragment();
            fragment.setArticle(newsArticle);
            item.setFragment(fragment);
        } else if (url != null) {
            item.setIntent(new Intent(mActivity, WebViewerActivity.class).setData(Uri.parse(url)));
        } else if (newsArticle.getSubhead() != null && newsArticle.getSubhead().length() > 20) {
            // This writes to the shared article object, so later reads of its body see the
            // subhead.
            newsArticle.setBody(newsArticle.getSubhead());
            NewsArticleFragment fragment = new NewsArticleFragment();
            fragment.setArticle(newsArticle);
            item.setFragment(fragment);
        } else {
            item.setMenuStrategy(new MenuStrategy() {
                @Override
                public void execute(Activity activity) {
                    Toast.makeText(activity, "No further data to display", Toast.LENGTH_LONG).show();
                }
            });
        }


        // Views tagged under R.id.description carry the Twitter layout, so they are never reused
        // and a fresh row is inflated instead.
        if (convertView == null || convertView.getTag(R.id.description) != null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.healthday_item, parent, false);
        }

        TextView headlineText = (TextView) convertView.findViewById(R.id.headline);
        TextView descriptionText = (TextView) convertView.findViewById(R.id.description);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        int viewHeight = convertView.getHeight();

        if (newsArticle.getImage() != null && newsArticle.getImage().length() > 0){
            // A row not yet laid out has height 0, so 200 is used. The image is then requested at
            // 220 by that height, center-cropped, with a transparent placeholder and error image.
            // Each builder call is cast back to Builders.ImageView.F so the chain can continue.
            if (viewHeight<=0) viewHeight = 200;

            ((Builders.ImageView.F) ((Builders.ImageView.F) ((Builders.ImageView.F) ((Builders.ImageView.F) Ion.with(imageView)
                    .resize(220, viewHeight))
                    .centerCrop())
                    .placeholder(R.drawable.transparent_48))
                    .error(R.drawable.transparent_48))
                    .load(newsArticle.getImage());

            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        String headline = newsArticle.getHeadline();

        if (headline != null && headline.length() > 0) {

            // Each space-separated word has its first hashtag wrapped in an empty link, provided
            // the tag contains a letter or underscore. For example, "Flu #season" becomes "Flu <a
            // href=''>#season</a> " with a trailing space, while "#123" is left as text.
            String newHeadline = "";
            String[] subHeadlines = headline.split(" ");
            for (String subHeadline : subHeadlines) {

                String newSubHeadline = subHeadline.replaceFirst("(?:(?<=\\s)|^)#(\\w*[A-Za-z_]+\\w*)",
                        "<a href=''>$0</a>");
                newHeadline = newHeadline + newSubHeadline + " ";

            }

            Spanned htmlHeadline = Html.fromHtml(newHeadline);
            headlineText.setText(htmlHeadline);
            headlineText.setLinkTextColor(Color.BLUE);

        } else {
            headlineText.setText("");
        }


        // Channels other than HealthDay show as "From <channel>" with HTML stripped; HealthDay or
        // no channel leaves the description empty.
        if (newsArticle.getChannel() != null && !newsArticle.getChannel().equals("HealthDay")) {

            String baseUrl = newsArticle.getChannel();
            Spanned from = Html.fromHtml(baseUrl);
            descriptionText.setText("From " + from);
            descriptionText.setTextColor(mActivity.getResources().getColor(R.color.colorGray));
            // Twitter rows are rearranged: the image goes on the right, the channel line top left
            // and the headline below it, both left of the image. The tag marks the view so it is
            // not recycled for other articles.
            if(baseUrl.contains("Twitter")) {
                RelativeLayout rl = ((RelativeLayout) convertView);
                rl.setTag(R.id.description, Boolean.TRUE);
                rl.removeView(descriptionText);
                rl.removeView(headlineText);
                rl.removeView(imageView);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl.addView(imageView, relativeParams);

                relativeParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                relativeParams.addRule(RelativeLayout.LEFT_OF, imageView.getId());
                rl.addView(descriptionText, relativeParams);

                relativeParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.BELOW, descriptionText.getId());
                relativeParams.addRule(RelativeLayout.LEFT_OF, imageView.getId());
                rl.addView(headlineText, relativeParams);
                // A color of 0 falls back to blue; any other value is used as the channel text
                // color.
                if(newsArticle.getColor() == 0) {
                    descriptionText.setTextColor(Color.BLUE);
                } else {
                    descriptionText.setTextColor(newsArticle.getColor());
                }
            }
        } else {
            descriptionText.setText(R.string.empty);
        }


        // The CustomAction is stored as the plain tag, separate from the keyed tag set for Twitter
        // rows.
        convertView.setTag(item);
        return convertView;
    }

    @Override
    public View getHeaderView(View convertView, ViewGroup parent) {
        // A new header is inflated on each call; convertView is not reused.
        FrameLayout header = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.healthnews_header, parent, false);
        return header;
    }

}
