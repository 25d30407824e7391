/*
 * Binds one row of a text trend list from a DashboardField. isEvenRow picks a gray or white
 * background, alarm picks delete_color or black for the value, and the description, value and
 * creation date are filled in as text.
 */
package com.rallatra.healthhub.detail.viewholder;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardField;

public class DiseaseDashBoardDetailTrendListTextViewHolder extends RecyclerView.ViewHolder
{

    /**
     * Static, so it is shared by every holder of this class. The first holder constructed records
     * its value view's text color, and later holders skip this because the field is no longer -1.
     */
    public static int currentColor = -1;
    public static ColorStateList colorStateList;
    public final TextView myDesc;
    public final TextView myValue;
    public final TextView myCreated;
    public final View itemView;

    public DiseaseDashBoardDetailTrendListTextViewHolder(final View itemView)
    {
        super(itemView);
        myDesc = itemView.findViewById(R.id.my_health_text_item_1);
        myValue = itemView.findViewById(R.id.my_health_text_item_2);
        myCreated = itemView.findViewById(R.id.my_health_text_item_3);
        this.itemView = itemView;
        if(currentColor == -1)
        {
            currentColor = myValue.getCurrentTextColor();
        }
    }

    public void render(final DashboardField dashboardField)
    {
        // Both branches set a color, so a recycled holder never carries the previous row's
        // background.
        if(dashboardField.isEvenRow)
        {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.background_gray));
        }
        else
        {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        }

        // Only the exact string "yes" uses delete_color; null or any other value gives black.
        // Setting the color on every bind clears an alarm color left over from a recycled row.
        if("yes".equals(dashboardField.alarm))
        {
            myValue.setTextColor(ContextCompat.getColor(myValue.getContext(), R.color.delete_color));

        }
        else
        {
            myValue.setTextColor(ContextCompat.getColor(myValue.getContext(), R.color.black));
        }

        myDesc.setText(dashboardField.entryDesc);
        myCreated.setText(dashboardField.created);
        myValue.setText(dashboardField.enteryVal);
    }

}
