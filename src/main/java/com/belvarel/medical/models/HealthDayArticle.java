package com.belvarel.medical.models;

/**
 * Plain holder for a news article. The field names use snake_case so that they match the JSON keys
 * without annotations.
 */
public class HealthDayArticle {

    private String article_id;
    private String source;
    private String news_type;
    private String posted_at;
    private String headline;
    private String body;
    private String topics;
    private String blurb;
    private String byline;
    private String feature_blurb;
    private String archived_at;
    private String feature_image;
    /**
     * Score and the timestamp fields are kept as raw strings and are never parsed here.
     */
    private String score;
    private String attribution;
    private String copyright;

    /**
     * @return The featureImage
     */
    public String getFeatureImage() {
        // Accessor names are camelCase while the fields stay snake_case. Renaming a field would
        // change the JSON key it binds to.
        return feature_image;
    }

    /**
     * @param feature_image The featureImage
     */
    public void setFeatureImage(String feature_image) {
        this.feature_image = feature_image;
    }

    /**
     * @return The score
     */
    public String getScore() {
        return score;
    }

    /**
     * @param score The score
     */
    public void setScore(String score) {
        this.score = score;
    }

    /**
     * @return The copyright
     */
    public String getCopyright() {
        return copyright;
    }

    /**
     * @param copyright The copyright
     */
    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    /**
     * @return The byline
     */
    public String getByline() {
        return byline;
    }

    /**
     * @param byline The byline
     */
    public void setByline(String byline) {
        this.byline = byline;
    }

    /**
     * @return The postedAt
     */
    public String getPostedAt() {
        return posted_at;
    }

    /**
     * @param posted_at The postedAt
     */
    public void setPostedAt(String posted_at) {
        this.posted_at = posted_at;
    }

    /**
     * @return The source
     */
    public String getSource() {
        return source;
    }

    /**
     * @param source The source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @return The blurb
     */
    public String getBlurb() {
        return blurb;
    }

    /**
     * @param blurb The blurb
     */
    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    /**
     * @return The headline
     */
    public String getHeadline() {
        return headline;
    }

    /**
     * @param headline The headline
     */
    public void setHeadline(String headline) {
        this.headline = headline;
    }

    /**
     * @return The archivedAt
     */
    public String getArchivedAt() {
        return archived_at;
    }

    /**
     * @param archived_at The archivedAt
     */
    public void setArchivedAt(String archived_at) {
        this.archived_at = archived_at;
    }

    /**
     * @return The attribution
     */
    public String getAttribution() {
        return attribution;
    }

    /**
     * @param attribution The attribution
     */
    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    /**
     * @return The articleId
     */
    public String getArticleId() {
        return article_id;
    }

    /**
     * @param article_id The articleId
     */
    public void setArticleId(String article_id) {
        this.article_id = article_id;
    }

    /**
     * @return The newsType
     */
    public String getNewsType() {
        return news_type;
    }

    /**
     * @param news_type The newsType
     */
    public void setNewsType(String news_type) {
        this.news_type = news_type;
    }

    /**
     * @return The body
     */
    public String getBody() {
        return body;
    }

    /**
     * @param body The body
     */
    public void setBody(String body) {
        this.body = body;
    }

    public String getFeatureBlurb() {
        return feature_blurb;
    }

    /**
     * Sets feature_blurb, not blurb, despite the parameter name.
     */
    public void setFeatureBlurb(String blurb) {
        feature_blurb = blurb;
    }

    /**
     * @return The topics
     */
    public String getTopics() {
        return topics;
    }

    /**
     * @param topics The topics
     */
    public void setTopics(String topics) {
        this.topics = topics;
    }
}
