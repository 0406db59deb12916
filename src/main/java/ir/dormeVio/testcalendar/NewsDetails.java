/*
 * Plain data holder for one news item. It keeps strings for title, subtitle, headline, body,
 * author, source, lead, publish time and image URL, plus an array of gallery entries. Each getter
 * returns exactly what its setter last stored, and returns null before any set.
 */
package ir.dormeVio.testcalendar;

import models.NewsGalleries;

public class NewsDetails {

    /**
     * Every text field is a plain String, publishedAt included, so no date parsing or checking
     * happens here.
     */
    private String title, subtitle, headline, body, author, source, lead, publishedAt, imageUrl;
    /**
     * The array is kept as the very reference passed to setGalleries and returned as is by
     * getGalleries, so element changes made through either side are shared.
     */
    private NewsGalleries[] galleries;

    public NewsDetails() {
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public NewsGalleries[] getGalleries() {
        return galleries;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public String getLead() {
        return lead;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setGalleries(NewsGalleries[] galleries) {
        this.galleries = galleries;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
