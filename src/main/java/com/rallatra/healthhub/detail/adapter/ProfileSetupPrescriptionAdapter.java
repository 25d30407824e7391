package com.rallatra.healthhub.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

/**
 * The fields of the doctor's prescription template, by the items' viewType. Edits are written back
 * into the items' value, which the save reads; a file field's button passes its position to the
 * listener.
 */
public abstract class ProfileSetupPrescriptionAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> mDataset;
    private final ViewListener viewListener;

    ProfileSetupPrescriptionAdapter(List<T> myDataset, ViewListener viewListener) {
        mDataset = myDataset;
        this.viewListener = viewListener;
    }

    abstract void setValue(T item, String value);

    /**
     * Writes the text into the item the holder shows, also when render sets it, so an untouched
     * field with no value is saved as "".
     */
    void watchText(final RecyclerView.ViewHolder holder, EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    setValue(mDataset.get(position), editable.toString());
                }
            }
        });
    }

    /**
     * Clears the group the holder brings from its last item, then writes "1" for yes, else "0".
     */
    void watchRadio(RadioGroup group, final T item) {
        group.setOnCheckedChangeListener(null);
        group.clearCheck();
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                setValue(item, id == R.id.yes ? "1" : "0");
            }
        });
    }

    void passClicks(View chooseButton, final int position) {
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewListener.onClick(position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void clear() {
        mDataset.clear();
    }

    public List<T> getDataset() {
        return mDataset;
    }
}
