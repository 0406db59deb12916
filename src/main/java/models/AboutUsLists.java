/*
 * Wraps an array of AboutUs records with a boolean status flag.
 */
package models;

public class AboutUsLists {
    AboutUs[] aboutUs;
    boolean status;

    public AboutUs[] getAboutUs() {
        return aboutUs;
    }

    public boolean getStatus() {
        return status;
    }
}
