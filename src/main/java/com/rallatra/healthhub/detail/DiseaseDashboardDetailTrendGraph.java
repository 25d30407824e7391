/*
 * Reads the labels handed in under "disease_dashboard_trend_list" in onCreate, then draws one line
 * series per label in onCreateView. Each label's readings become points through readings().
 * readings() parses each reading's date and value, drops entries that fail, and sorts by date.
 * Labels with no usable reading add no series and take no colour, so the legend and colours cover
 * only the drawn lines.
 */
package com.rallatra.healthhub.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardField;
import com.rallatra.healthhub.api.pojo.DiseaseDashbaord;

import org.parceler.Parcels;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The Trend graph tab of DiseaseDashboardDetail: one line per label of the list it is handed
 * ("disease_dashboard_trend_list", the same data as DiseaseDashboardDetailTrendList), its numeric
 * readings over their report dates. Readings that aren't numbers or dates are left out.
 */
public class DiseaseDashboardDetailTrendGraph extends Fragment {
    /**
     * There are five colours, used in turn for each series added.
     */
    static final int[] COLORS = {Color.BLUE, Color.RED, Color.rgb(0, 150, 0), Color.MAGENTA, Color.DKGRAY};
    List<DiseaseDashbaord> diseaseDashbaordList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this argument the list stays null, the graph is left empty and the legend
        // hidden.
        if (getArguments() != null && getArguments().containsKey("disease_dashboard_trend_list")) {
            diseaseDashbaordList = Parcels.unwrap(getArguments().getParcelable("disease_dashboard_trend_list"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.detail_fragment_disease_dashboard_trend_graph, container, false);
        GraphView graph = v.findViewById(R.id.trend_graph);
        if (diseaseDashbaordList != null) {
            for (DiseaseDashbaord diseaseDashbaord : diseaseDashbaordList) {
                List<DataPoint> points = readings(diseaseDashbaord.dashboardFields);
                if (points.isEmpty()) {
                    continue;
                }
                LineGraphSeries<DataPoint> series = new LineGraphSeries<>(points.toArray(new DataPoint[0]));
                series.setTitle(diseaseDashbaord.labelName);
                // The index is the number of series already on the graph, not the label's
                // position, so skipped labels leave no gap. A sixth series wraps to index 5 % 5 =
                // 0, blue again.
                series.setColor(COLORS[graph.getSeries().size() % COLORS.length]);
                series.setDrawDataPoints(true);
                graph.addSeries(series);
            }
        }
        // The points' x values are millisecond times from DataPoint(Date, …), so the labels are
        // drawn as dates.
        graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(getActivity()));
        graph.getGridLabelRenderer().setNumHorizontalLabels(3);
        // The legend shows only when at least one series was drawn.
        graph.getLegendRenderer().setVisible(!graph.getSeries().isEmpty());
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        return v;
    }

    /**
     * The label's readings as points (report date, value), oldest first.
     */
    static List<DataPoint> readings(List<DashboardField> dashboardFields) {
        List<DataPoint> points = new ArrayList<>();
        if (dashboardFields == null) {
            return points;
        }
        // DateFormat.parse reads from the start of the text and needs no full match, so a trailing
        // time after the date is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (DashboardField field : dashboardFields) {
            try {
                Date date = format.parse(field.created);
                // A null date or value, or a value such as "high", throws and is skipped. "120"
                // becomes 120.0.
                points.add(new DataPoint(date, Double.parseDouble(field.enteryVal)));
            } catch (ParseException | RuntimeException e) {
                // Not a dated number: nothing to plot.
            }
        }
        // Points are sorted by time, since GraphView expects x values in ascending order. Readings
        // that share a date stay in their input order.
        Collections.sort(points, new Comparator<DataPoint>() {
            @Override
            public int compare(DataPoint a, DataPoint b) {
                return Double.compare(a.getX(), b.getX());
            }
        });
        return points;
    }
}
