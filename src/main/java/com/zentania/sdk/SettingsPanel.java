/*
 * Builds the settings panel from a layout whose views are looked up by name, wiring two toggle
 * switches, a bubble size picker and a version row. Toggle changes are written to SettingsStore
 * and tracked as soon as they are clicked. The chosen bubble size lives only in the bubbleSize
 * field until the panel is detached from its window, when it is saved if it differs from the
 * stored value. Attaching the panel may reveal an otherwise hidden row based on a stored
 * preference flag. An optional SettingsListener hears when the version link opens and when the
 * panel closes.
 */
package com.zentania.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.TextView;

import java.util.Enumeration;
import java.util.Hashtable;

class SettingsPanel extends BaseContainerView {

    interface SettingsListener {
        void onLinkOpened();
        void onClosed();
    }

    private static final String VERSION_URL = "http://bit.ly/1LWtyZW";

    private SettingsListener callback;

    private Context context;
    private AnalyticsTracker analytics;
    private SettingsStore settings;
    private PreferenceStore preferences;
    /**
     * Maps each selectable bubble size to its display label; -1 is the default entry and also the
     * smallest key, so the cycle returns to it after the largest size.
     */
    private final Hashtable<Integer, String> bubbleSizeLabels;
    private ViewFinder viewFinder;
    private ToggleSwitch fullScreenSwitch;
    private ToggleSwitch hideBalloonSwitch;
    private View hideBalloonRow;

    private int bubbleSize;
    private boolean rowRevealed = false;

    public SettingsPanel(Context context, AnalyticsTracker analytics) {

        super(context);

        this.context = context;
        this.analytics = analytics;
        settings = SettingsStore.getInstance(context);
        preferences = new PreferenceStore("uprf", context);

        bubbleSizeLabels = new Hashtable<Integer, String>();
        bubbleSizeLabels.put(-1,
                ZentaniaUtils.getStringResourceOrDefault("tlp_settings_default_bubble_size", "Default", context));
        bubbleSizeLabels.put(20, ZentaniaUtils.getStringResourceOrDefault("tlp_settings_xsmall_bubble_size", "Extra Small", context));
        bubbleSizeLabels.put(25, ZentaniaUtils.getStringResourceOrDefault("tlp_settings_small_bubble_size", "Small", context));
        bubbleSizeLabels.put(30, ZentaniaUtils.getStringResourceOrDefault("tlp_settings_medium_bubble_size", "Medium", context));
        bubbleSizeLabels.put(35, ZentaniaUtils.getStringResourceOrDefault("tlp_settings_large_bubble_size", "Large", context));
        bubbleSizeLabels.put(40, ZentaniaUtils.getStringResourceOrDefault("tlp_settings_xlarge_bubble_size", "Extra Large", context));

        buildUi();
    }

    private void buildUi() {

        // Inflate the settings layout
        viewFinder = new ViewFinder(context, this);
        addView(viewFinder);

        // Set the initial state of the fullscreen toggle from stored setting
        fullScreenSwitch = new ToggleSwitch(context);
        // The layout holds a placeholder view that is swapped for a live ToggleSwitch, and
        // setSwitch applies the stored state without firing the click listener below.
        ZentaniaUtils.replaceViewWithView(viewFinder.findViewByName("tglFullScreen"), fullScreenSwitch);
        fullScreenSwitch.setSwitch(settings.isFullScreenEnabled());
        // ToggleSwitch flips its own state before forwarding the click, so isSwitchedOn already
        // reports the new value here; the hide balloon switch below relies on the same order.
        fullScreenSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("<439>" + fullScreenSwitch.isSwitchedOn());
                settings.setFullScreenEnabled(fullScreenSwitch.isSwitchedOn());
                analytics.trackEventOnce("Settings", "Toggle full screen",
                        String.valueOf(fullScreenSwitch.isSwitchedOn()), true);
            }
        });

        String s = ZentaniaUtils.getStringResource("tlp_settings_keep_bubble_in_full_screen", context);
        // Resource strings replace the layout text only when the lookup returns non-null;
        // otherwise the text from the layout stays.
        if (s != null)
            ((TextView)viewFinder.findViewByName("tvFullScreen")).setText(s);

        // Setup the bubble size row
        final View bubbleRow = viewFinder.findViewByName("rowBubbleSize");
        final TextView bubbleSizeText = (TextView) viewFinder.findViewByName("txtBblSize");
        bubbleSize = settings.getBubbleSize();
        bubbleSizeText.setText(bubbleSizeLabels.get(bubbleSize));

        // Each tap advances to the next larger size, wrapping to the smallest; only the field and
        // the label change until the panel is detached.
        bubbleRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set the bubble size to next value
                bubbleSize = nextBubbleSize(bubbleSize);
                bubbleSizeText.setText(bubbleSizeLabels.get(bubbleSize));
            }
        });

        s = ZentaniaUtils.getStringResource("tlp_settings_select_bubble_size", context);
        if (s != null)
            ((TextView)viewFinder.findViewByName("tvSelectBubbleSize")).setText(s);

        addTouchHighlight(bubbleRow);

        // Setup the hide balloon toggle
        hideBalloonSwitch = new ToggleSwitch(context);
        ZentaniaUtils.replaceViewWithView(viewFinder.findViewByName("tglHideBalloon"), hideBalloonSwitch);
        hideBalloonSwitch.setSwitch(settings.isTextBalloonHidden());
        hideBalloonSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("<439>" + hideBalloonSwitch.isSwitchedOn());
                settings.setTextBalloonHidden(hideBalloonSwitch.isSwitchedOn());
                analytics.trackEventOnce("Settings", "Toggle prevent text balloon",
                        String.valueOf(hideBalloonSwitch.isSwitchedOn()), true);
            }
        });

        s = ZentaniaUtils.getStringResource("tlp_settings_show_text_balloons", context);
        if (s != null)
            ((TextView)viewFinder.findViewByName("tvHideBalloon")).setText(s);

        // The row stays hidden until revealed by a preference flag
        hideBalloonRow = viewFinder.findViewByName("rowHideBalloon");
        hideBalloonRow.setVisibility(GONE);

        // Setup the version row
        final View versionRow = viewFinder.findViewByName("rowVersion");
        final TextView versionText = (TextView)viewFinder.findViewByName("tvVersion");
        versionText.setText(settings.getVersion());

        versionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                final Intent versionIntent = new Intent(Intent.ACTION_VIEW);
                versionIntent.setData(Uri.parse(VERSION_URL));
                versionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    context.startActivity(versionIntent);
                    if (callback != null) {
                        callback.onLinkOpened();
                    }
                }
                catch (ActivityNotFoundException e) {
                }

                analytics.trackEventWithFlag("Settings", "Zentania Version Click", true);
            }
        });

        // Returning true consumes the long press, so the click handler does not also fire and open
        // the link.
        versionRow.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ((TextView)viewFinder.findViewByName("lblVersion")).setText(context.getPackageName());
                return true;
            }
        });

        addTouchHighlight(versionRow);
    }

    /**
     * Returns false so the row's own click listener still receives the gesture; the highlight is
     * set on press and cleared on release or cancel.
     */
    private void addTouchHighlight(final View view) {

        // Setup the highlight effect of the rows
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        v.setBackgroundColor(0xFFF1C40F);
                        break;
                    // ACTION_UP has no break: after the click sound it falls through to restore
                    // the white background.
                    case MotionEvent.ACTION_UP:
                        v.playSoundEffect(SoundEffectConstants.CLICK);

                    case MotionEvent.ACTION_CANCEL:
                            v.setBackgroundColor(Color.WHITE);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Scans every key, since Hashtable enumeration order is unspecified, tracking the smallest key
     * and the smallest key above size. With keys -1, 20, 25, 30, 35, 40: size 30 gives 35, size 40
     * finds nothing larger and wraps to -1, and -1 gives 20.
     */
    private int nextBubbleSize(int size) {

        Enumeration<Integer> keys = bubbleSizeLabels.keys();
        int nextSize = Integer.MAX_VALUE;
        int lowSize = Integer.MAX_VALUE;

        while (keys.hasMoreElements()) {

            int currentSize = keys.nextElement();
            if (currentSize < lowSize)
                lowSize = currentSize;

            if (currentSize > size && currentSize < nextSize)
                nextSize = currentSize;
        }

        // If we have gone over the maximum, use the lowest
        if (nextSize == Integer.MAX_VALUE)
            nextSize = lowSize;

        return nextSize;
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // If we are silently revealing the hidden row, be sure to do it before the view is visible
        if (!rowRevealed && preferences.getBoolean("uiprf5", false)) {

            // Show the hidden row
            rowRevealed = true;
            hideBalloonRow.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // Saving only on change avoids a redundant write and a repeated analytics event when the
        // user never touched the row or cycled back to the stored size.
        if (bubbleSize != settings.getBubbleSize()) {
            settings.setBubbleSize(bubbleSize);
            analytics.trackEventOnce("Settings", "Change bubble size", String.valueOf(bubbleSize), true);
        }

        if (callback != null)
            callback.onClosed();
    }

    private void log(String message) {
        ZentaniaUtils.d("<440>", message);
    }

    public void setCallback(SettingsListener callback) {
        this.callback = callback;
    }
}
