package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;

import com.rallatra.healthhub.R;

/**
 * The patient's monitoring dashboard: tabs Vitals, Symptoms, Test, Investigation and Diet, each
 * shown in dashboard_container with the patient's id. The tab pages replace that container
 * themselves when an item is opened, through the same fragment manager, so the pages are this
 * fragment's siblings; a tap on the selected tab brings its page back, and the page shown leaves
 * with this fragment. It opens on the tab of the dashboard item handed under "parent_id".
 */
public class _DashBoardFragment extends TabPages {

    public _DashBoardFragment() {
        super(R.layout._fragment_dashboard, R.id.tab_layout_dashboard, R.id.dashboard_container,
                "Vitals", "Symptoms", "Test", "Investigation", "Diet");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
        if (appBarLayout != null && getArguments() != null) {
            appBarLayout.setTitle(getArguments().getString("item_id"));
        }
    }

    @Override
    Fragment page(int position) {
        switch (position) {
            case 1:
                return forPatient(new _Symptoms());
            case 2:
                return forPatient(new _TestFragment());
            case 3:
                return forPatient(new _InvestigationFragment());
            case 4:
                return forPatient(new _DietFragment());
            default:
                return forPatient(new _VitalsFragment());
        }
    }

    /**
     * The tab of the dashboard item id handed under "parent_id" (item n is tab n-1), else Vitals.
     */
    @Override
    int firstTab() {
        String parentId = getArguments() != null ? getArguments().getString("parent_id") : null;
        return parentId != null ? Integer.parseInt(parentId) - 1 : 0;
    }

    /**
     * While the view is made again on a restore, the restored page, not started yet, is kept.
     */
    @Override
    void showPage(int position) {
        Fragment shown = getFragmentManager().findFragmentById(R.id.dashboard_container);
        if (getView() == null && shown != null && shown.isAdded() && !shown.isResumed()) {
            return;
        }
        getFragmentManager().beginTransaction().replace(R.id.dashboard_container, page(position)).commit();
    }

    @Override
    void reselected(int position) {
        showPage(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Fragment page = getFragmentManager().findFragmentById(R.id.dashboard_container);
        if (isRemoving() && page != null && page.isResumed()) {
            getFragmentManager().beginTransaction().remove(page).commit();
        }
    }
}
