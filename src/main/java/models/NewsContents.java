/*
 * Groups the news and RSS arrays with a status flag; either array is null if never set.
 */
package models;

public class NewsContents {

    // vars //
    News news[];
    RSS rss[];
    boolean status;
    // vars //

    // getters //
    public News[] getNews() {
        return news;
    }

    public RSS[] getRss() {
        return rss;
    }

    public boolean getStatus() {
        return status;
    }
    // getters //

}
