package com.dordaren.b2b.adapter;

/**
 * Titles of the thread-type tabs shown by ScrollPlateTabView. Each subclass builds one tab view
 * per title in getView(int).
 */
public abstract class PlateTitleAdapter extends TitleGroupAdapter {
}
