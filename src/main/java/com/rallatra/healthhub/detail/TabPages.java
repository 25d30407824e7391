package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tabs over the selected tab's page, one page at a time. The pages are children of this
 * fragment, so their own startActivityForResult and requestPermissions results come back to them.
 */
abstract class TabPages extends Fragment {
    private final int layout, tabLayoutId, containerId;
    private final String[] titles;

    TabPages(int layout, int tabLayoutId, int containerId, String... titles) {
        this.layout = layout;
        this.tabLayoutId = tabLayoutId;
        this.containerId = containerId;
        this.titles = titles;
    }

    /**
     * The page of the tab at this position.
     */
    abstract Fragment page(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layout, container, false);
        TabLayout tabLayout = rootView.findViewById(tabLayoutId);
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.getTabAt(firstTab()).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                reselected(tab.getPosition());
            }
        });
        // The tab to open on was selected before the listener was set, so its page is placed here.
        showPage(firstTab());
        return rootView;
    }

    /**
     * The position of the tab shown first.
     */
    int firstTab() {
        return 0;
    }

    void showPage(int position) {
        getChildFragmentManager().beginTransaction().replace(containerId, page(position)).commit();
    }

    /**
     * A tap on the tab that is already selected; its page stays.
     */
    void reselected(int position) {
    }

    /**
     * The page, given the patient id of this fragment's arguments under "patient_id".
     */
    Fragment forPatient(Fragment page) {
        Bundle bundle = new Bundle();
        bundle.putString("patient_id", getArguments() != null ? getArguments().getString("patient_id") : null);
        page.setArguments(bundle);
        return page;
    }
}
