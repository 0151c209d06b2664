/*
 * Renders a list of Post entries in a RecyclerView and asks for more when the user scrolls down
 * onto the last row. The constructor installs a vertical LinearLayoutManager and the scroll
 * listener. The owner must call setOnPostListener before any scroll or link click, and must call
 * setLoaded once a requested page has arrived, or no further page is asked for. The list reference
 * is stored as given, so the owner changes it and notifies the adapter itself.
 */
package com.renravan.mirea.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.renravan.mirea.R;
import com.renravan.mirea.model.Post;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the wall that FeedFragment owns; a null entry is the loading row.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface PostListener {
        void onLoadMore();

        void onLink(AutoLinkMode autoLinkMode, String matchedLink);
    }

    private final ArrayList<Post> wall;
    private PostListener listener;
    // Set before onLoadMore, so a page is asked for once; setLoaded clears it.
    private boolean loading;

    public PostAdapter(RecyclerView recyclerView, ArrayList<Post> wall) {
        this.wall = wall;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll down to the last row loads.
                if (dy > 0 && !loading && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    // Example: with 10 rows, the listener fires once row 9 is visible and dy is
                    // positive; later scrolls do nothing until setLoaded.
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setOnPostListener(PostListener listener) {
        this.listener = listener;
    }

    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return wall.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a null entry, the loading row; every real post is type 0.
        return wall.get(position) == null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The loading row is a bare ProgressBar in an anonymous holder, with nothing to bind.
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {
            };
        }
        return new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Post post = wall.get(position);
        if (post == null) {
            return;
        }
        PostHolder postHolder = (PostHolder) holder;
        Context context = holder.itemView.getContext();

        postHolder.text.setAutoLinkText(post.getMessage() == null ? "" : post.getMessage());
        postHolder.views.setText(context.getString(R.string.views, post.getViews()));
        // The date string holds Unix seconds, and multiplying by 1000 gives the milliseconds Date
        // takes. Example: "86400" becomes 86400000 ms, shown as 02.01.1970 00:00 in UTC. The
        // default time zone and locale shape the text. A null or non-numeric date makes
        // Long.parseLong throw.
        postHolder.date.setText(new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
                .format(new Date(Long.parseLong(post.getDate()) * 1000)));

        // Holders are recycled, so the images of the post this holder showed before have to be
        // removed before this post's images are added.
        postHolder.images.removeAllViews();
        if (post.getImages() != null) {
            for (String url : post.getImages()) {
                ImageView image = new ImageView(context);
                // The view's bounds follow the picture's aspect ratio.
                image.setAdjustViewBounds(true);
                postHolder.images.addView(image);
                // Picasso fetches in the background and sets the drawable later, so the row is
                // shown before its images.
                Picasso.with(context).load(url).into(image);
            }
        }
    }

    /**
     * Looks up the item_post views once for each inflated row. The link click listener reads the
     * adapter's listener at click time, so a listener set after the holder was made still receives
     * the click.
     */
    class PostHolder extends RecyclerView.ViewHolder {
        AutoLinkTextView text;
        LinearLayout images;
        TextView views, date;

        PostHolder(View view) {
            super(view);
            text = view.findViewById(R.id.post_text);
            images = view.findViewById(R.id.post_images);
            views = view.findViewById(R.id.post_views);
            date = view.findViewById(R.id.post_date);
            // Only URLs become links, and a click hands the mode and the matched text to
            // PostListener.onLink.
            text.addAutoLinkMode(AutoLinkMode.MODE_URL);
            text.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
                @Override
                public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                    listener.onLink(autoLinkMode, matchedText);
                }
            });
        }
    }
}
