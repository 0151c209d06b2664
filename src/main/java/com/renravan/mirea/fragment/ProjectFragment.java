/*
 * Shows an about screen. onCreateView inflates fragment_project, binds its views with ButterKnife
 * and writes the app name and the installed version name into appName. onBtnClicked opens the
 * privacy URL for the privacy button and a share chooser for every other view. onDestroyView
 * releases the binding made in onCreateView, so the bound fields are usable only between those two
 * calls.
 */
package com.renravan.mirea.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renravan.mirea.R;

public class ProjectFragment extends Fragment {

    @BindView(R.id.appName)
    TextView appName;
    @BindView(R.id.info_btn_privacy)
    Button infoBtnPrivacy;
    @BindView(R.id.info_btn_share)
    Button infoBtnShare;

    Unbinder unbinder;

    public static ProjectFragment newInstance() {
        return new ProjectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project, container, false);
        // Fills the @BindView fields; the returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        try {
            // Example: a version name of 1.0 gives the app name, a space and 1.0. If the lookup
            // throws NameNotFoundException, the error is logged under the DEV tag and appName
            // keeps its layout text.
            appName.setText(getString(R.string.app_name) + " " + getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DEV", e.getMessage());
        }
        return view;
    }

    public void onBtnClicked(View view) {
        if (view.getId() == R.id.info_btn_privacy) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))));
        } else {
            Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
            startActivity(Intent.createChooser(share, getString(R.string.share)));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
