/*
 * Event carrying a title string, stored as given in the public title field.
 */
package com.almetra.business.main.event;

public class IndexTitleEvent {
    public String title;
    public IndexTitleEvent(String t){
        title = t;
    }
}
