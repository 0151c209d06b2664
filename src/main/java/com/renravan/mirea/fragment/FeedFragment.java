/*
 * Shows a paged VK wall feed in a RecyclerView with pull-to-refresh and opens tapped links in a
 * Custom Tab. onCreateView binds the views, puts a PostAdapter over the shared wall list and
 * starts the spinner, and onStart loads only while the list is empty. getFeed shows a cached
 * response when it is younger than update_min_delay minutes, and otherwise getFeedNetwork asks for
 * a page at offset. Each page is turned into Posts by Constructor.define and appended, and offset
 * then moves forward. An offset of 0 means the page replaces the list and is cached, and -1 marks
 * an error state that blocks onLoadMore until onRefresh resets it.
 */
package com.renravan.mirea.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renravan.mirea.R;
import com.renravan.mirea.model.Constructor;
import com.renravan.mirea.model.Post;
import com.renravan.mirea.model.vk.VkResponse;
import com.renravan.mirea.utils.Api;
import com.renravan.mirea.utils.Manager;
import com.renravan.mirea.utils.PostAdapter;
import com.luseen.autolinklibrary.AutoLinkMode;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, PostAdapter.PostListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and set to null by unbind in onDestroyView, so
     * these fields are usable only between those two calls.
     */
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.text_error)
    TextView textError;

    Unbinder unbinder;

    PostAdapter adapter;

    /**
     * Position of the next page to request, equal to the count of raw items loaded so far; 0 makes
     * the next page replace the list, and -1 marks a failed load.
     */
    int offset = 0;

    /**
     * Backing list for the adapter; a trailing null is the loading row that onLoadMore adds and
     * the next successful page removes.
     */
    ArrayList<Post> wall = new ArrayList<>();

    Retrofit retrofit;
    Api api;

    /**
     * Built once per view in onCreateView and reused by onLink for every link.
     */
    CustomTabsIntent.Builder builder;
    CustomTabsIntent customTabsIntent;

    public static FeedFragment newInstance() {
        return new FeedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        unbinder = ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        // The adapter shares the wall list itself, so every change to wall below is followed by a
        // notify call to refresh the screen.
        adapter = new PostAdapter(recyclerView, wall);
        adapter.setOnPostListener(this);
        recyclerView.setAdapter(adapter);

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(this);
        // Spinner starts on, and every load path below turns it off again.
        swipeRefresh.setRefreshing(true);

        builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        customTabsIntent = builder.build();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A restart with posts already shown does not load again.
        if (adapter.getItemCount() < 1) {
            getFeed();
        }
    }

    private void getFeedNetwork() {
        // The system property "vk.api" replaces the default base URL when set; the client is
        // rebuilt on each request.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("vk.api", "https://api.vk.com/method/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(Api.class);
        // Captures the request's offset so that late callbacks can be told apart: a page asked
        // from 20 that returns after onRefresh has reset offset to 0 has from 20 ≠ 0 and is
        // dropped.
        final int from = offset;

        // Queued asynchronously; Retrofit on Android runs these callbacks on the main thread, so
        // they can touch the views.
        api.getWall(
                getResources().getInteger(R.integer.VKGROUP_KEY),
                offset,
                getResources().getInteger(R.integer.post_count),
                "owner",
                "1",
                "YOUR_VK_ACCESS_TOKEN",
                5.69)
                .enqueue(new Callback<VkResponse>() {
                    @Override
                    public void onResponse(Call<VkResponse> call, Response<VkResponse> response) {
                        // Dropped once the views are gone or a refresh has moved the offset.
                        if (getView() == null || from != offset) {
                            return;
                        }

                        // The query carries the access token, so it is left out of the log
                        Log.i("DEV", "url: " + response.raw().request().url().newBuilder().query(null).build());

                        // Stays null for a non-2xx status, so such replies take the error branch
                        // along with a missing body or response field.
                        VkResponse vkResponse = null;

                        if (response.isSuccessful()) {
                            vkResponse = response.body();
                        }

                        if (vkResponse != null && vkResponse.response != null) {
                            // Removes onLoadMore's loading row; after removal wall.size() is its
                            // old index, e.g. size 21 with null at 20 becomes 20 and index 20 is
                            // reported removed.
                            if (wall.size() > 0 && wall.get(wall.size() - 1) == null) {
                                wall.remove(wall.size() - 1);
                                adapter.notifyItemRemoved(wall.size());
                            }

                            // First page or refresh: replaces the list and caches the raw response
                            // stamped in epoch seconds, which getFeed compares against the delay.
                            if (offset == 0) {
                                wall.clear();

                                vkResponse.response.date = System.currentTimeMillis() / 1000;
                                Manager.save(getActivity(), vkResponse.response);
                            }

                            // define may drop ads and empty posts, so fewer Posts than items can
                            // be added; offset below still counts raw items to stay aligned with
                            // server paging.
                            wall.addAll(Constructor.define(vkResponse.response));
                            adapter.notifyDataSetChanged();
                            adapter.setLoaded();
                            swipeRefresh.setRefreshing(false);

                            if (recyclerView.getVisibility() == View.GONE) {
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                            if (recyclerView.getVisibility() == View.VISIBLE) {
                                layoutError.setVisibility(View.GONE);
                            }

                            // e.g. a 20-item page read from offset 0 makes the next request start
                            // at 20.
                            offset += vkResponse.response.items.size();
                        } else {
                            // Stops onLoadMore until onRefresh sets offset back to 0.
                            offset = -1;

                            swipeRefresh.setRefreshing(false);
                            recyclerView.setVisibility(View.GONE);
                            layoutError.setVisibility(View.VISIBLE);

                            // Reading the error body can throw, and such an exception is logged in
                            // its place.
                            try {
                                Log.e("DEV", response.errorBody().string());
                            } catch (Exception e) {
                                Log.e("DEV", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VkResponse> call, Throwable t) {
                        // As in onResponse.
                        if (getView() == null || from != offset) {
                            return;
                        }

                        offset = -1;

                        swipeRefresh.setRefreshing(false);
                        recyclerView.setVisibility(View.GONE);
                        layoutError.setVisibility(View.VISIBLE);

                        Log.e("DEV", t.getMessage());
                    }
                });
    }

    /**
     * The cached response comes back through Manager, written by the offset-0 branch of
     * getFeedNetwork.
     */
    private void getFeed() {
        com.renravan.mirea.model.vk.Response response = Manager.response(getActivity());

        // Minutes to seconds: an update_min_delay of 5 gives 300, so a cache saved 120 s ago is
        // shown and one saved 400 s ago triggers a network load.
        int delay = getResources().getInteger(R.integer.update_min_delay) * 60;
        Long tsLong = System.currentTimeMillis() / 1000;
        Log.i("DEV", "" + tsLong);

        if (response != null && tsLong - response.date < delay) {
            Log.i("DEV", "Разница: " + (tsLong - response.date));
            Log.i("DEV", "Delay: " + delay);
            // The cache path always replaces the whole list.
            wall.clear();
            wall.addAll(Constructor.define(response));
            adapter.notifyDataSetChanged();
            adapter.setLoaded();
            swipeRefresh.setRefreshing(false);

            if (recyclerView.getVisibility() == View.GONE) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            if (recyclerView.getVisibility() == View.VISIBLE) {
                layoutError.setVisibility(View.GONE);
            }

            // From 0 this sets offset to the cached item count, so onLoadMore continues after the
            // cached page; a refresh inside the delay window shows the cache again instead of
            // fetching.
            offset += response.items.size();
        } else {
            getFeedNetwork();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 also makes any in-flight page fail its from check and be ignored.
        offset = 0;
        getFeed();
    }

    @Override
    public void onLoadMore() {
        // Skipped in the -1 error state; otherwise a null loading row is appended at the end
        // before the request.
        if (offset >= 0) {
            wall.add(null);
            adapter.notifyItemInserted(wall.size() - 1);

            getFeedNetwork();
        }
    }

    @Override
    public void onLink(AutoLinkMode autoLinkMode, String matchedLink) {
        try {
            String link = matchedLink.substring(1);

            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                link = "http://" + link;
            }

            Log.i("DEV", link);

            if (getActivity() != null) {
                customTabsIntent.launchUrl(getActivity(), Uri.parse(link));
            }
        } catch (Exception e) {
            Log.e("DEV", e.getMessage());
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the getView() == null checks in the callbacks keep late
        // replies from reaching them.
        unbinder.unbind();
    }
}
