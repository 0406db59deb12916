/*
 * Three public mutable strings with no accessors, all null until assigned.
 */
package ir.dormeVio.testcalendar;

/**
 * One RSS entry: title, description and link.
 */
public class RssItem {
    public String title, description, link;
}
