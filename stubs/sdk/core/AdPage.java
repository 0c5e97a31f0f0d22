// Stand-in for the dordevo core's AdActivity page (sdk.core, the dordevo core library is not reachable here).
package sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public abstract class AdPage {
    protected Activity activity;
    /** The ad type ("more", "offer", "interstitial") and placement of the events the page sends to the ad's receiver; null sends none. */
    protected final String adType, placementId;

    protected AdPage() {
        this(null, null);
    }

    protected AdPage(String adType, String placementId) {
        this.adType = adType;
        this.placementId = placementId;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        activity.setContentView(createView());
        send("displayed");
    }

    /** Sends "<package>.<adType>.<event>:<placementId>" to the ad's receiver. */
    protected void send(String event) {
        if (adType != null) {
            activity.sendBroadcast(new Intent(activity.getPackageName() + "." + adType + "." + event + ":" + placementId)
                    .setPackage(activity.getPackageName()));
        }
    }

    protected abstract View createView();

    /** A scrolling list of rows; a click on row i runs onItemClick(i). */
    protected View list(String title, String[] rows) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView head = new TextView(activity);
        head.setText(title);
        layout.addView(head);
        for (int i = 0; i < rows.length; i++) {
            final int index = i;
            TextView row = new TextView(activity);
            row.setText(rows[i]);
            row.setOnClickListener(v -> onItemClick(index));
            layout.addView(row);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(layout);
        return scroll;
    }

    protected void onItemClick(int index) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        send("dismissed");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** True lets the activity close. */
    public boolean onBackPressed() {
        return true;
    }
}
