/*
 * Wraps a mini app target, given as a package name, an activity class or an intent, with a
 * bookmark filter list kept in the inherited extraData field; each public constructor passes the
 * fixed value 4 to the parent and turns notificationsShown off.
 */
package com.zentania.sdk;

import android.content.Context;
import android.content.Intent;

class FilteredMiniApp extends ZentaniaMiniApp {

    public FilteredMiniApp(Context context, String packageName) {
        super(context, packageName, 4);
        notificationsShown = false;
    }

    public FilteredMiniApp(Context context, Class<?> activityClass) {
        super(context, activityClass, 4);
        notificationsShown = false;
    }

    public FilteredMiniApp(Context context, Intent intent) {
        super(context, intent, 4);
        notificationsShown = false;
    }

    FilteredMiniApp() {
    }

    FilteredMiniApp(ZentaniaMiniApp toMerge) {
        super(toMerge);
    }

    public void setFilterList(BookmarkFilterList filter) {
        this.extraData = filter;
    }

    /**
     * False when no list was set, the list was set to null, or its filters are null or empty.
     */
    public boolean hasFilter() {
        return extraData != null && extraData.filters != null && !extraData.filters.isEmpty();
    }
}
