/*
 * Mutable record for one news or media item, built field by field through setters because there is
 * no constructor taking values; until a setter runs, the strings are null and event_id is 0.
 */
package com.ixronix.missghana.models;

public class Media {
    /**
     * Kept as raw text with no parsing, so callers that need to compare or format dates must parse
     * it themselves.
     */
    private String date;

    /**
     * Defaults to 0 when never set, which a reader cannot tell apart from an explicit id of 0.
     */
    private int event_id;

    /**
     * Free-form string with no fixed set of values enforced here; any branching on it is done by
     * callers.
     */
    private String media_type;
    private String newsBrief;
    private String newsImage;
    private String news_detail;
    /**
     * Stored as given, so null means no video link was supplied.
     */
    private String news_vid_link;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getNewsBrief() {
        return newsBrief;
    }

    public void setNewsBrief(String newsBrief) {
        this.newsBrief = newsBrief;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getNews_detail() {
        return news_detail;
    }

    public void setNews_detail(String news_detail) {
        this.news_detail = news_detail;
    }

    public String getNews_vid_link() {
        return news_vid_link;
    }

    public void setNews_vid_link(String news_vid_link) {
        this.news_vid_link = news_vid_link;
    }
}
