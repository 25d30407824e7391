/*
 * Binds one row of a file trend list. It shows a serial number passed in by the caller, the
 * DashboardField's enteryVal as the description, and its created date. The download button is
 * enabled only when the entry has a file.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardField;

public class DiseaseDashBoardDetailTrendListFileViewHolder extends RecyclerView.ViewHolder
{

    public final TextView mySN;
    public final TextView myDesc;
    public final TextView myCreated;
    public final Button myDownload;
    /**
     * This field hides RecyclerView.ViewHolder's own itemView field, and both hold the same view.
     */
    public final View itemView;

    public DiseaseDashBoardDetailTrendListFileViewHolder(final View itemView)
    {
        super(itemView);
        mySN = itemView.findViewById(R.id.my_health_text_item_1);
        myDesc = itemView.findViewById(R.id.my_health_text_item_2);
        myCreated = itemView.findViewById(R.id.my_health_text_item_3);
        myDownload = itemView.findViewById(R.id.downloadLink);
        this.itemView = itemView;

    }

    /**
     * sn comes from the caller, not from dashboardField, so numbering is up to the caller.
     */
    public void render(final String sn,final DashboardField dashboardField)
    {
        // A null or empty enteryFile disables the button. The else branch re-enables it, which a
        // recycled holder needs after showing a row without a file.
        if(dashboardField.enteryFile == null || dashboardField.enteryFile.isEmpty())
        {
            myDownload.setEnabled(false);
        }
        else
        {
            myDownload.setEnabled(true);
        }

        myCreated.setText(dashboardField.created);
        myDesc.setText(dashboardField.enteryVal);
        mySN.setText(sn);
    }

}
