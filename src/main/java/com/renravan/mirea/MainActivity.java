/*
 * Hosts the app's screens as fragments in the window's content view. The feed is added when the
 * activity is first created, and choosing any options menu item stacks the about screen over it on
 * the back stack.
 */
package com.renravan.mirea;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import com.renravan.mirea.fragment.FeedFragment;
import com.renravan.mirea.fragment.ProjectFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when state is restored, since the fragment manager brings the feed back itself;
        // adding it again would stack a second feed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, FeedFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * No item id is checked, so every menu item opens the about screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Added over the feed, so Back finds the feed's view as it was.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, ProjectFragment.newInstance())
                .addToBackStack(null).commit();
        return true;
    }
}
