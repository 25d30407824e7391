/*
 * Adapts a list of _FileModal entries to a RecyclerView with two kinds of row. Directories use a
 * layout with a checkbox, and files use a plain layout that shows only the name. getItemViewType
 * picks the kind from file.isDirectory() and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder repeats the same test so that its cast matches the holder that was created.
 * Ticking a directory's checkbox writes straight into that entry's checkedStatus, so the list
 * itself carries the selection that callers read back through getDataset.
 */
package com.ipaulpro.afilechooser;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

public class _FileRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Held by reference, so clear() and getDataset act on the same list the caller passed in.
         */
        private List<_FileModal> mDataset;
        private final _FileCallback viewListener;
        int lastCheckedPosition = -1;

        public _FileRecycleAdapter(List<_FileModal> myDataset, _FileCallback clickListener) {
            mDataset = myDataset;
            viewListener = clickListener;
        }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder vh=null;
                View v;
                // getItemViewType only returns 0 for a directory or 1 for a file, so one of these
                // two cases runs.
                switch (viewType) {
                    case 0:
                        v = LayoutInflater.from(parent.getContext()).inflate(R.layout._file_checked, parent, false);
                        vh = new FileViewHolder(v);
                        break;
                    case 1:
                        v = LayoutInflater.from(parent.getContext()).inflate(R.layout._file, parent, false);
                        vh = new ViewHolder(v);
                        break;
                }
                return vh;
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                final _FileModal detail = mDataset.get(position);
                // Must use the same directory test as getItemViewType, or the cast below would
                // meet the wrong holder class and throw ClassCastException.
                if(detail.file.isDirectory()) {
                    final FileViewHolder fileViewHolder = (FileViewHolder) holder;

                    fileViewHolder.render(mDataset.get(position));

                    // A recycled holder still carries the listener bound to its previous row.
                    // Clearing it first stops the setChecked below from writing into that older
                    // entry.
                    fileViewHolder.checkBox.setOnCheckedChangeListener(null);
                    // A checkedStatus of 1 means selected, and any other value shows the box
                    // unticked.
                    if(detail.checkedStatus == 1)
                        fileViewHolder.checkBox.setChecked(true);
                    else
                        fileViewHolder.checkBox.setChecked(false);// This is to solve the checkbox recycleview problem where in checkbox become checked when scroled down or up and dont need to be checked.

                    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Maps the tick state to 1 for checked or 0 for unchecked, on the
                            // entry captured for this position.
                            int status = 0;
                            if(isChecked)
                                status = 1;
                            detail.checkedStatus=status;
                        }
                    };
                    fileViewHolder.checkBox.setOnCheckedChangeListener(onCheckedChangeListener);

                }else {
                    final ViewHolder holder1 = (ViewHolder) holder;
                    holder1.render(detail);

                }
            }


            @Override
            public int getItemViewType(final int position) {
                // onCreateViewHolder switches on exactly these two values.
                return mDataset.get(position).file.isDirectory()?0:1;
            }


        /*
         * Row holder with a name and a selection checkbox.
         */
        public static class FileViewHolder extends RecyclerView.ViewHolder {

            public final TextView text1;
            public final CheckBox checkBox;

            public FileViewHolder(final View v) {
                super(v);


                text1 = v.findViewById(R.id.fileChooserText);
                checkBox = v.findViewById(R.id.fileChooserCheckBox);
            }

            public void render(_FileModal item) {
                text1.setText(item.file.getName());
            }
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView text1;

            public ViewHolder(final View v) {
                super(v);
                text1 = v.findViewById(R.id.fileChooserText);
            }

            public void render(_FileModal item) {
                text1.setText(item.file.getName());
                }
            }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
    /**
     * Returns the live list, including each directory's current checkedStatus.
     */
    public List<_FileModal> getDataset() {
        return mDataset;
    }
    /**
     * Empties the caller's list in place, since the adapter keeps no copy of it.
     */
    public void clear() {
        mDataset.clear();
    }
}
