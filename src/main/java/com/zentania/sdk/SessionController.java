package com.zentania.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This class sends Zentania commands to the ZentaniaReceiver and starts the ZentaniaContextService.
 * 
 * It also contains filtering methods
 */
class SessionController {

    /**
     * Broadcast the launch command with the current context data passed in
     * 
     * @param context
     *            Application context.
     * @param notificationId
     *            The mini app id.
     * @param packageName
     *            The context package name passed along with the command.
     * @param url
     *            The context browser url passed along with the command.
     */
    static void sendLaunchBroadcast(Context context, long notificationId, String packageName, String url) {

        Intent intent = new Intent("com.zentania.sdk.ZENTANIA_ACTION");
        // The three broadcasts share one action and differ in the p28 value. Launch also carries
        // the id and the context package and url.
        intent.putExtra("com.zentania.sdk.p28", "com.zentania.sdk.tcc1");
        intent.putExtra("com.zentania.sdk.p1", notificationId);
        intent.putExtra("com.zentania.sdk.contextPackage", packageName);
        intent.putExtra("com.zentania.sdk.contextUrl", url);
        // The explicit component in this app's own package means the broadcast goes only to
        // ZentaniaReceiver.
        intent.setComponent(new ComponentName(context.getPackageName(), ZentaniaReceiver.class.getName()));

        context.sendBroadcast(intent);
    }

    /**
     * Broadcast the stop command for the mini app id passed in.
     * 
     * @param context
     *            Application context.
     * @param notificationId
     *            The mini app id.
     */
    static void sendStopBroadcast(Context context, long notificationId) {

        Intent intent = new Intent("com.zentania.sdk.ZENTANIA_ACTION");
        intent.putExtra("com.zentania.sdk.p28", "com.zentania.sdk.tcc2");
        intent.putExtra("com.zentania.sdk.p1", notificationId);
        intent.setComponent(new ComponentName(context.getPackageName(), ZentaniaReceiver.class.getName()));

        context.sendBroadcast(intent);
    }

    /**
     * Broadcast the refresh command.
     */
    static void sendRefreshBroadcast(Context context) {

        // Send the broadcast.
        Intent intent = new Intent("com.zentania.sdk.ZENTANIA_ACTION");
        intent.putExtra("com.zentania.sdk.p28", "com.zentania.sdk.tcc3");
        intent.setComponent(new ComponentName(context.getPackageName(), ZentaniaReceiver.class.getName()));

        context.sendBroadcast(intent);
    }

    /**
     * Starts the Zentania Context Service.
     * 
     * @param context Application context.
     * @param tccCommand
     *            The Zentania command to process.
     * @see ZentaniaContextService
     */
    static void startContextService(Context context, int tccCommand) {

        startContextService(context, tccCommand, null);
    }

    /**
     * Starts the Zentania Context Service with extra data.
     * 
     * @param context Application context.
     * @param tccCommand
     *            The Zentania command to process.
     * @see ZentaniaContextService
     */
    static void startContextService(Context context, int tccCommand, Bundle data) {

        if (data == null) {
            data = new Bundle();
        }
        // The command is written into the caller's own Bundle, so a Bundle that is reused carries
        // the last command.
        data.putInt("com.zentania.sdk.p42", tccCommand);

        Intent intent = new Intent(context, ZentaniaContextService.class);
        intent.setPackage(context.getPackageName());
        intent.putExtras(data);

        context.startService(intent);
    }

    /**
     * Checks if the current top activity and current browser entry point match any filters on the specified mini app.
     * 
     * @param context Application context.
     * @param notificationItem
     *            The Zentania mini app to check against.
     * @return true if the current top activity or current browser entry point passed or no filters were applied, false otherwise.
     */
    static boolean isAllowed(Context context, NotificationItem notificationItem) {

        return isAllowed(context, notificationItem, null);
    }

    /**
     * Checks if the current top activity and the potentially provided browser entry point match any filters on the specified mini
     * app.
     * 
     * @param context Application context.
     * @param notificationItem
     *            The Zentania mini app to check against.
     * @param urlForTest
     *            Optional, used to pass a url other than the last browser entry point.
     * @return true if no filters were applied or the current top activity and current browser entry point match at least one filter.
     */
    static boolean isAllowed(Context context, NotificationItem notificationItem, String urlForTest) {
        if (hasFilters(notificationItem)) {
            // The top activity is looked up only when there are filters to test it against;
            // without filters, the mini app is always allowed.
            String packageName = ZentaniaUtils.getTopActivity(context).getPackageName();
            return isAllowed(context, notificationItem, packageName, urlForTest);
        } else {
            return true;
        }
    }

    /**
     * Checks if the given package name and the potentially provided browser entry point match any filters on the specified mini
     * app.
     * 
     * @param context Application context.
     * @param notificationItem
     *            the mini app to check against
     * @param packageName
     *            The top activity's package name.
     * @param urlForTest
     *            Optional, used to pass a url other than the last browser entry point.
     * @return true if the mini app may be shown for the given package name and browser entry point, false otherwise.
     */
    static boolean isAllowed(Context context, NotificationItem notificationItem, String packageName, String urlForTest) {

        /** indicates if the current stack matched at least one filter. */
        boolean matchedAtLeastOnce = false;

        /** indicates if the mini app matches the stack. */
        boolean forThisScreen = true;

        // build the rules from the filters if they haven't been built yet.
        if (notificationItem.rules == null || notificationItem.rules.isEmpty()) {
            populateFilters(context, notificationItem);
        }

        // Rules are checked in list order, and the loop stops at the first rule that matches; if
        // none matches, the result is whatever the last rule set. With white list rules for
        // packages A and B, package B gives true and package C gives false. With black list rules
        // for A and B, package C gives true.
        for (int i = 0; i < notificationItem.rules.size() && matchedAtLeastOnce == false; i++) {

            NotificationItem.PatternRule rule = notificationItem.rules.get(i);

            // 1=whitelist, 2=blacklist, 3=browser url whitelist, 4=browser url blacklist
            switch (rule.type) {
                case 1: // white list
                    if (rule.packageName.equals(packageName)) {
                        matchedAtLeastOnce = true;
                        forThisScreen = true;
                    } else {
                        forThisScreen = false;
                    }
                    break;
                case 2: // black list
                    if (rule.packageName.equals(packageName)) {
                        forThisScreen = false;
                        matchedAtLeastOnce = true;
                    } else {
                        forThisScreen = true;
                    }
                    break;
                case 3: // browser whitelist
                    // For a browser white list, the browser counts as allowed only if the URL
                    // matches a pattern. Any other package counts as not allowed.
                    if (rule.packageName.equals(packageName)) {
                        forThisScreen = false;

                        // The last browser entry is fetched only once a browser rule matches the
                        // package. The parameter then keeps it for the rules that follow.
                        if (urlForTest == null) {
                            urlForTest = ZentaniaUtils.getLastBrowserEntry(context);
                        }

                        for (int filterIndex = 0; filterIndex < rule.patterns.size() && matchedAtLeastOnce == false; filterIndex++) {
                            // matches() requires the whole URL to fit the pattern, not just a part
                            // of it.
                            if (rule.patterns.get(filterIndex).matcher(urlForTest).matches()) {
                                matchedAtLeastOnce = true;
                                forThisScreen = true;
                            }
                        }
                    } else {
                        forThisScreen = false;
                    }
                    break;
                case 4: // browser blacklist
                    // For a browser black list, a URL match in the browser hides the mini app.
                    // Anything else is allowed.
                    if (rule.packageName.equals(packageName)) {
                        forThisScreen = true;
                        if (urlForTest == null) {
                            urlForTest = ZentaniaUtils.getLastBrowserEntry(context);
                        }

                        for (int j = 0; j < rule.patterns.size() && matchedAtLeastOnce == false; j++) {
                            if (rule.patterns.get(j).matcher(urlForTest).matches()) {
                                matchedAtLeastOnce = true;
                                forThisScreen = false;
                            }
                        }
                    } else {
                        forThisScreen = true;
                    }
                    break;
                default:
                    break;
            }
        }

        // With no rules the loop never runs, and the initial true is returned.
        return forThisScreen;
    }

    /**
     * Helper function to populate the Zentania filter rules for a mini app. This function transforms special filters such as
     * "Browser Application" into the actual browsers installed on the device. It also rewrites the globbing characters to regex
     * for url filters.
     * 
     * @param context Application context.
     * @param notificationItem
     *            The mini app whose filters should be processed.
     */
    static void populateFilters(Context context, NotificationItem notificationItem) {
        if (hasFilters(notificationItem)) {
            // Rules are built from scratch, replacing any earlier list on the item.
            notificationItem.rules = new ArrayList<NotificationItem.PatternRule>();

            if (ZentaniaApplicationFilterList.class.isAssignableFrom(notificationItem.app.extraData.getClass())) {
                for (String filter : notificationItem.app.extraData.filters) {

                    // Special names expand into one rule per installed package found. An http VIEW
                    // intent resolves to the browsers, a HOME intent to the launchers, and "My
                    // Application" gives this app's package. Any other entry is taken as a package
                    // name. None of these rules carry URL patterns.
                    if (filter.equals("Browser Application")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www."
                                + Long.toString(Math.round(Math.random() * 10000)) + ".com"));
                        List<ResolveInfo> availableBrowsers = context.getPackageManager().queryIntentActivities(browserIntent, PackageManager.GET_ACTIVITIES);

                        for (ResolveInfo browserInfo : availableBrowsers) {
                            NotificationItem.PatternRule rule = new NotificationItem.PatternRule();
                            rule.type = notificationItem.app.extraData.type;
                            rule.appId = notificationItem.app.appId;
                            rule.packageName = browserInfo.activityInfo.packageName;
                            notificationItem.rules.add(rule);
                        }

                    } else if (filter.equals("Home Activity")) {
                        final Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        final List<ResolveInfo> homeApps = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);

                        for (ResolveInfo homeAppInfo : homeApps) {
                            NotificationItem.PatternRule rule = new NotificationItem.PatternRule();
                            rule.type = notificationItem.app.extraData.type;
                            rule.appId = notificationItem.app.appId;
                            rule.packageName = homeAppInfo.activityInfo.packageName;
                            notificationItem.rules.add(rule);
                        }
                    } else if (filter.equals("My Application")) {

                        NotificationItem.PatternRule rule = new NotificationItem.PatternRule();
                        rule.type = notificationItem.app.extraData.type;
                        rule.appId = notificationItem.app.appId;
                        rule.packageName = context.getPackageName();
                        notificationItem.rules.add(rule);
                    } else {
                        NotificationItem.PatternRule rule = new NotificationItem.PatternRule();
                        rule.type = notificationItem.app.extraData.type;
                        rule.appId = notificationItem.app.appId;
                        rule.packageName = filter;
                        notificationItem.rules.add(rule);
                    }

                }

            } else if (BookmarkFilterList.class.isAssignableFrom(notificationItem.app.extraData.getClass())) {

                // Bookmark lists give one rule per package in MiniAppData.sources. Each rule holds
                // every filter as a case-insensitive regex made from its glob.
                for (String browserPackage : MiniAppData.sources) {

                    NotificationItem.PatternRule rule = new NotificationItem.PatternRule();
                    rule.type = notificationItem.app.extraData.type;
                    rule.appId = notificationItem.app.appId;
                    rule.packageName = browserPackage;

                    for (String filter : notificationItem.app.extraData.filters) {
                        Pattern regEx = Pattern.compile(ZentaniaUtils.globToRegex(filter), Pattern.CASE_INSENSITIVE);
                        rule.patterns.add(regEx);
                    }
                    notificationItem.rules.add(rule);
                }
            }
        }
    }

    /**
     * Determines whether a specific mini app has filters applied.
     * 
     * @param notificationItem
     *            the mini app to check for filters.
     * @return true if the mini app has filters, false otherwise.
     */
    static boolean hasFilters(NotificationItem notificationItem) {
        // Null at any level, or an empty filter list, counts as no filters.
        return notificationItem != null && notificationItem.app != null && notificationItem.app.extraData != null
                && notificationItem.app.extraData.filters != null && notificationItem.app.extraData.filters.size() > 0;
    }

}
