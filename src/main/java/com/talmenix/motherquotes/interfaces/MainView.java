/*
 * One callback a view implements to show an update dialog's title and message.
 */
package com.talmenix.motherquotes.interfaces;

public interface MainView {
    void showUpdateDialog(String title, String message);
}
