/*
 * Base for fragments that share a top bar. initTopBar finds the title and search button in the
 * given root, sets the title to the fragment's tag, and makes the button open SearchActivity.
 * Subclasses call it after inflating a layout that contains both views.
 */
package com.valsazo.qumeijie.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsazo.qumeijie.R;
import com.valsazo.qumeijie.SearchActivity;

public class BaseSearchFragment extends Fragment {
    
    protected TextView tvMainTitle;
    protected Button btnMainSearch;

    protected void initTopBar(View root) {
        tvMainTitle = (TextView)root.findViewById(R.id.tvMainTopTitle);
        btnMainSearch = (Button)root.findViewById(R.id.btnMainTopSearch);
        tvMainTitle.setText(getTag());
        btnMainSearch.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        
    }
}
