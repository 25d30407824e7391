package com.rallatra.healthhub.detail;

import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.R;

/**
 * The patient's monitoring dashboard: tabs Vitals, Symptoms, Test, Investigation and Diet, each
 * shown in dashboard_container with the patient's id. The tab pages replace that container
 * themselves when an item is opened, through the same fragment manager.
 */
public class _DashBoardFragment extends Fragment {
    String patientID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            patientID = getArguments().getString("patient_id");
        }
        CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout) getActivity().findViewById(R.id.toolbar_layout);
        if (appBarLayout != null && getArguments() != null) {
            appBarLayout.setTitle(getArguments().getString("item_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout._fragment_dashboard, container, false);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout_dashboard);
        tabLayout.addTab(tabLayout.newTab().setText("Vitals"));//0
        tabLayout.addTab(tabLayout.newTab().setText("Symptoms"));//1
        tabLayout.addTab(tabLayout.newTab().setText("Test"));//2
        tabLayout.addTab(tabLayout.newTab().setText("Investigation"));//3
        tabLayout.addTab(tabLayout.newTab().setText("Diet"));//4
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }
        });
        showTab(0);
        return rootView;
    }

    private void showTab(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new _Symptoms();
                break;
            case 2:
                fragment = new _TestFragment();
                break;
            case 3:
                fragment = new _InvestigationFragment();
                break;
            case 4:
                fragment = new _DietFragment();
                break;
            default:
                fragment = new _VitalsFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("patient_id", patientID);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.dashboard_container, fragment).commit();
    }
}
