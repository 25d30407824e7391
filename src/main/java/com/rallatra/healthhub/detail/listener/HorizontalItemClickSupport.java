package com.rallatra.healthhub.detail.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rallatra.healthhub.R;

/**
 * Reports taps on the rows of a horizontal RecyclerView, with their adapter position.
 */
public class HorizontalItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    view.setOnClickListener(mOnClickListener);
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private HorizontalItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.horizontal_item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
        }
    }

    public static HorizontalItemClickSupport addTo(RecyclerView view) {
        HorizontalItemClickSupport support = (HorizontalItemClickSupport) view.getTag(R.id.horizontal_item_click_support);
        return support != null ? support : new HorizontalItemClickSupport(view);
    }

    public static void removeFrom(RecyclerView view) {
        HorizontalItemClickSupport support = (HorizontalItemClickSupport) view.getTag(R.id.horizontal_item_click_support);
        if (support != null) {
            view.removeOnChildAttachStateChangeListener(support.mAttachListener);
            for (int i = 0; i < view.getChildCount(); i++) {
                view.getChildAt(i).setOnClickListener(null);
            }
            view.setTag(R.id.horizontal_item_click_support, null);
        }
    }

    public HorizontalItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
