/*
 * A BaseAdapter over a list of CustomGallery entries that shows each entry as an ImageView loaded
 * from the file at its sdcardPath.
 */
package com.rallatra.healthhub.others;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the images of a list of gallery entries in a grid.
 */
public class MultipleImagesGalleryAdapter extends BaseAdapter {

    private final ArrayList<CustomGallery> data;

    public MultipleImagesGalleryAdapter(ArrayList<CustomGallery> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when it is an ImageView, and otherwise creates a new one.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
        imageView.setImageURI(Uri.parse("file://" + data.get(position).sdcardPath));
        return imageView;
    }
}
