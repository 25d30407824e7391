/*
 * Binds one menu Item into a RecyclerView row and switches its selected look. The constructor
 * looks up the icon, label, triangle marker and background container once. render stores the item
 * in mItem, which selectView and deselectView read for icon ids, so render must come before either
 * of them. An item whose drawable is 0 is drawn as the connection row, with its icon and label
 * hidden. The three-argument render also reapplies selection state.
 */
package com.rallatra.healthhub.master.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.viewitem.Item;

public class ItemHolder extends RecyclerView.ViewHolder {

    public final View mView;
    public final ImageView mImageView;
    public final TextView mTextView;
    public final ImageView triangleImage;
    public final View linearLayout;
    /**
     * Last rendered item; it is null until render runs.
     */
    Item mItem;


    public ItemHolder(View itemView) {
        super(itemView);

        mView = itemView;

        linearLayout = itemView.findViewById(R.id.layout_below_triangle);
        mImageView = itemView.findViewById(R.id.master_icon);
        triangleImage = itemView.findViewById(R.id.item_triangle);
        mTextView = itemView.findViewById(R.id.master_textview);
    }


    public void render(Item item){
        mItem = item;

        // Drawable 0 marks the connection row that Content.setItems adds first.
        if(mItem.drawable == 0){
            mImageView.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);

            // Appends a green "online" to the title text; the span runs from 0 to 6 within the
            // suffix only, so the title keeps its default color.
            SpannableStringBuilder builder = new SpannableStringBuilder(mView.getResources().getString(mItem.title));

            //Creating spannable text
            String changedString = "online";
            SpannableString redSpannable = new SpannableString(changedString);
            redSpannable.setSpan(
                    new ForegroundColorSpan(mView.getResources().getColor(R.color.green)),
                    0, changedString.length(),
                    0);
            builder.append(redSpannable);
            mTextView.setText(builder, TextView.BufferType.SPANNABLE);


        }else{
            // Holders are recycled, so a row that was earlier a connection row must have its icon
            // and label shown again.
            mImageView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(mItem.drawable);
            mTextView.setText(mView.getResources().getString(mItem.title));
        }
    }

    public void render(Item item, boolean isSelected, boolean isShowTriangle){
        mItem = item;

        if(mItem.drawable == 0){
            mImageView.setVisibility(View.GONE);
            mTextView.setVisibility(View.GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder(mView.getResources().getString(mItem.title));

            //Creating spannable text
            String changedString = "online";
            SpannableString redSpannable = new SpannableString(changedString);
            redSpannable.setSpan(
                    new ForegroundColorSpan(mView.getResources().getColor(R.color.green)),
                                0, changedString.length(),
                                0);
            builder.append(redSpannable);
            mTextView.setText(builder, TextView.BufferType.SPANNABLE);


        }else{
            mImageView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(mItem.drawable);
            mTextView.setText(mView.getResources().getString(mItem.title));
        }

        // Selection is applied on every bind because a recycled holder may still carry another
        // row's highlight.
        if(isSelected){
            selectView(isShowTriangle);
        }else{
            deselectView();
        }
    }



    /**
     * Uses the accent background, the selected icon and white text. The triangle is shown only
     * when requested; it is not hidden here when the flag is false.
     */
    public void selectView(boolean isShowTriangle){
        linearLayout.setBackgroundColor(ContextCompat.getColor(mView.getContext(), R.color.colorAccent));
        mImageView.setImageResource(mItem.selectedDrawable);
        mTextView.setTextColor(ContextCompat.getColor(mTextView.getContext(), android.R.color.white));
        if(isShowTriangle) triangleImage.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the transparent background, the normal icon and the secondary text color, and
     * always hides the triangle.
     */
    public void deselectView(){
        linearLayout.setBackgroundColor(ContextCompat.getColor(mView.getContext(), android.R.color.transparent));
        mImageView.setImageResource(mItem.drawable);
        mTextView.setTextColor(ContextCompat.getColor(mTextView.getContext(), android.R.color.secondary_text_light));
        triangleImage.setVisibility(View.GONE);
    }

}
