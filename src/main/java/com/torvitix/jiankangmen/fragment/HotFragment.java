/*
 * Shows the news list for the "News_Hot" table: after inflating fragment_hot and binding views, it
 * builds a NewsFragment view from the activity and appends it to the bound LinearLayout.
 */
package com.torvitix.jiankangmen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torvitix.jiankangmen.R;

public class HotFragment extends Fragment {

    Unbinder unbinder;
    @BindView(R.id.ll)
    LinearLayout ll;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hot, null);
        unbinder = ButterKnife.bind(this, v);

        NewsFragment hotFragment = new NewsFragment("News_Hot");
        // NewsFragment is a plain object, not a Fragment, so calling its onCreateView here starts
        // the first query and returns its list view.
        View hotView = hotFragment.onCreateView(getActivity());
        ll.addView(hotView);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
