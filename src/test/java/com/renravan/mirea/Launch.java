/*
 * Runs MainActivity under Robolectric, waits up to 10 s for the feed to have rows, then prints the
 * text of the rows. It asserts nothing.
 */
package com.renravan.mirea;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app and prints the feed's rows (README, "Start"). Not a test.
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        RecyclerView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.recycler_view);
        MainActivityTest.await(() -> list.getAdapter().getItemCount() > 0);
        // Only children currently laid out are printed, not every adapter row.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.post_text)).getText());
        }
    }
}
