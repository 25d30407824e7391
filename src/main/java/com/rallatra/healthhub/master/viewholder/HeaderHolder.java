/*
 * Binds a Header into the top RecyclerView row. The name goes into a text view, and the image
 * source is loaded by Glide, cropped to a circle, with a placeholder shown while loading. The
 * context, views and placeholder drawable are resolved once in the constructor and reused on every
 * render.
 */
package com.rallatra.healthhub.master.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.viewitem.Header;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class HeaderHolder extends RecyclerView.ViewHolder {

    TextView nameTextView;

    Context mContext;

    ImageView imageView;
    private final Drawable placeHolderDrawable;


    public HeaderHolder(View itemView) {
        super(itemView);

        mContext = itemView.getContext();

        nameTextView = itemView.findViewById(R.id.master_name);
        imageView = itemView.findViewById(R.id.master_image);

        // Loaded once per holder rather than on every bind.
        placeHolderDrawable = ContextCompat.getDrawable(mContext, R.drawable.patients);

    }


    public void render(Header header) {
        nameTextView.setText(header.name);
        Glide.with(mContext)
                .load(header.image_src)
                .placeholder(placeHolderDrawable)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(imageView);
    }
}
