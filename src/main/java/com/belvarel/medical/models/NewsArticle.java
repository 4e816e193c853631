/*
 * Holds one news item that Gson fills from JSON, using keys such as logo_url, image_url and
 * pub_date, and that Android passes between components as a Parcelable. writeToParcel packs the
 * nine string fields into one Bundle under the constant keys. CREATOR reads that Bundle back and
 * restores each field through its setter, so both sides must use the same key set. The color field
 * is not written to the parcel, so an article rebuilt by CREATOR has color 0.
 */
package com.belvarel.medical.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewsArticle implements Parcelable{

    /**
     * Bundle keys shared by writeToParcel and CREATOR; they are separate from the JSON names Gson
     * uses on the fields below, so renaming one set does not affect the other.
     */
    private static final String LOGO = "logo";

    private static final String IMAGE = "image";

    private static final String DATE = "date";
    private static final String URL = "url";
    private static final String HEADLINE = "headline";
    private static final String BODY = "body";
    private static final String CHANNEL = "channel";
    private static final String SUBHEAD = "subhead";
    private static final String BYLINE = "byline";
    @SerializedName("logo_url")
    String logo;
    @SerializedName("image_url")
    String image;
    @SerializedName("pub_date")
    String date;
    String url;
    String headline;
    String body;
    String channel;
    String subhead;
    String byline;

    /**
     * Has no setter here, so it only gets a value when Gson fills it by reflection from a color
     * key.
     */
    int color;
    public int getColor() {
        return color;
    }

    public String getLogo() {
        return logo;
    }
    public void setLogo(String mLogo) {
        this.logo = mLogo;
    }

    public String getImage() {
        return image;
    }
    public void setImage(String mImage) {
        this.image = mImage;
    }

    public String getDate() {
        return date;
    }
    public void setDate(String mDate) {
        this.date = mDate;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String mUrl) {
        this.url = mUrl;
    }

    public String getHeadline() {
        return headline;
    }
    public void setHeadline(String mHeadline) {
        this.headline = mHeadline;
    }

    public String getBody() {
        return body;
    }
    public void setBody(String mBody) {
        this.body = mBody;
    }

    public String getChannel() {
        return channel;
    }
    public void setChannel(String mChannel) {
        this.channel = mChannel;
    }

    public String getSubhead() {
        return subhead;
    }
    public void setSubhead(String mSubhead) {
        this.subhead = mSubhead;
    }

    public String getByline() {
        return byline;
    }
    public void setByline(String mByline) {
        this.byline = mByline;
    }

    /**
     * Returns 0 because the parcel carries only a Bundle of strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle b = new Bundle();
        b.putString(IMAGE, this.image);
        b.putString(LOGO, this.logo);
        b.putString(DATE, this.date);
        b.putString(URL, this.url);
        b.putString(HEADLINE, this.headline);
        b.putString(BODY, this.body);
        b.putString(CHANNEL, this.channel);
        b.putString(SUBHEAD, this.subhead);
        b.putString(BYLINE, this.byline);
        dest.writeBundle(b);
    }

    /**
     * As a ClassLoaderCreator it can receive a class loader from the framework; that loader is
     * ignored, and both overloads go through the same Bundle-reading path.
     */
    public static Creator<NewsArticle> CREATOR = new ClassLoaderCreator<NewsArticle>() {

        @Override
        public NewsArticle createFromParcel(Parcel source, ClassLoader loader) {
            return createFromParcel(source);
        }
        @Override
        public NewsArticle createFromParcel(Parcel source) {
            Bundle b = source.readBundle();
            NewsArticle newsArticle = new NewsArticle();
            assert b!= null;
            newsArticle.setLogo(b.getString(LOGO));
            newsArticle.setImage(b.getString(IMAGE));
            newsArticle.setDate(b.getString(DATE));
            newsArticle.setUrl(b.getString(URL));
            newsArticle.setHeadline(b.getString(HEADLINE));
            newsArticle.setBody(b.getString(BODY));
            newsArticle.setChannel(b.getString(CHANNEL));
            newsArticle.setSubhead(b.getString(SUBHEAD));
            newsArticle.setByline(b.getString(BYLINE));
            return newsArticle;
        }

        @Override
        public NewsArticle[] newArray(int size) {
            return new NewsArticle[size];
        }
        
    };
    
}
