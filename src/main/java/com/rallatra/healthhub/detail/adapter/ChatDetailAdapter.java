/*
 * Renders a chat conversation, putting messages whose id matches the logged-in user's id on the
 * right and all others on the left. getItemViewType makes that choice, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills the avatar, text and timestamp through
 * ViewHolder.render. It also attaches a click listener that reports the row's view and position.
 * getItemViewType returns only the two plain-text types, so only those two layouts are ever
 * inflated.
 */
package com.rallatra.healthhub.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.ChatMessage;
import com.rallatra.healthhub.chat.CircleTransform;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.List;
import java.util.Random;

public class ChatDetailAdapter extends RecyclerView.Adapter<ChatDetailAdapter.ViewHolder> {
    private List<ChatMessage> mDataset;
    private final MultipleRecycleViewClickListener viewListener;
    /**
     * The view-type constants double as RecyclerView viewType ids. onCreateViewHolder's switch
     * maps each one to a layout, and any unmatched value falls to the right-side text layout.
     */
    private final int LEFT_MSG = 1;
    Random random = new Random();
    private final int LEFT_MSG_IMG = 3;
    private final int RIGHT_MSG = 0;
    private final int  RIGHT_MSG_IMG = 2;
    /**
     * Read from shared preferences once, at construction. If the stored user changes, the adapter
     * must be rebuilt for sides to be assigned correctly.
     */
    private final String user_id;
    private final String user_pic;

    private Context mContext;


    public ChatDetailAdapter(Context context, List<ChatMessage> myDataset,
                             MultipleRecycleViewClickListener viewListener) {
        mDataset = myDataset;
        this.viewListener = viewListener;
        mContext = context;
        user_id = MySharedPreferenceClass.getMyUserId(context);
        user_pic = MySharedPreferenceClass.getMyImage(context);

    }

    /**
     * The view fields are looked up in field initializers. These run after super(v), so itemView
     * is already set. A field is null when the inflated layout lacks that id, which is why every
     * setter checks for null first.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTimestamp = itemView.findViewById(R.id.timestamp);
        EmojiconTextView txtMessage = itemView.findViewById(R.id.txtMessage);
        TextView tvLocation = itemView.findViewById(R.id.tvLocation);
        ImageView ivChatPhoto = itemView.findViewById(R.id.img_chat);
        ImageView ivUser = itemView.findViewById(R.id.ivUserChat);
        public final View view;

        public ViewHolder(View v) {
            super(v);
            this.view=v;
        }

        /**
         * Fills whichever views the inflated layout contains. The viewType argument is not read,
         * and the location view is always hidden.
         */
        public void render(final ChatMessage item, int viewType) {
            setIvUser(item.profilePic);

            setTxtMessage(item.messageContent);


            setTvTimestamp(item.created);
            tvIsLocation(View.GONE);
        }

        public void setTxtMessage(String message) {
            if (txtMessage == null) return;
            txtMessage.setText(message);
        }


        public void setIvUser(String urlPhotoUser) {
            if (ivUser != null) {
                // Loads the avatar centre-cropped, resized to 40 by 40 and drawn as a circle.
                // Layouts without an avatar view skip the load.
                Glide.with(ivUser.getContext()).load(urlPhotoUser)
                        .centerCrop()
                        .transform(new CircleTransform(ivUser.getContext()))
                        .override(40, 40)
                        .into(ivUser);
            }
        }

        public void setTvTimestamp(String timestamp) {
            if (tvTimestamp == null) return;
            tvTimestamp.setText(timestamp);
        }

        public void tvIsLocation(int visible) {
            if (tvLocation ==null)return;
            tvLocation.setVisibility(visible);
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        switch (viewType) {
            case LEFT_MSG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_message_left, parent, false);
                break;
            case LEFT_MSG_IMG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_message_left_img, parent, false);
                break;
            case RIGHT_MSG_IMG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_message_right_img, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_message_right, parent, false);

        }


        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ChatMessage detail = mDataset.get(position);
        // Applies the same rule as getItemViewType. The result is passed to render, which does not
        // use it.
        int viewPosition = -1;

        if (user_id.equals(detail.id)) {
            viewPosition = RIGHT_MSG;
        } else {
            viewPosition = LEFT_MSG;
        }
        holder.render(detail, viewPosition);
        // The listener captures the position from bind time and reports it as onClick(view,
        // position).
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewListener.onClick(v,position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage chatHistory = mDataset.get(position);
        // Example: a stored user id "12" and a message id "12" give RIGHT_MSG (0) and the
        // right-side layout. A null message id never equals the stored id, so it goes to the left.
        return user_id.equals(chatHistory.id) ? RIGHT_MSG : LEFT_MSG;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void clear() { mDataset.clear(); }
    public List<ChatMessage> getDataset() { return mDataset; }

    /**
     * nextInt(500) returns 0 to 499, and integer division by 100 maps that to 0 to 4. Each result
     * picks one of five drawables, so 237 gives 2 and placeholder_3.
     */
    int getPlaceHolder() {
        int randValue = random.nextInt(500) / 100;
        int placeHolder = R.drawable.circular_placeholder_1;
        switch (randValue) {
            case 0:
                placeHolder = R.drawable.circular_placeholder_1;
                break;
            case 1:
                placeHolder = R.drawable.circular_placeholder_2;
                break;
            case 2:
                placeHolder = R.drawable.circular_placeholder_3;
                break;
            case 3:
                placeHolder = R.drawable.circular_placeholder_4;
                break;
            case 4:
                placeHolder = R.drawable.circular_placeholder_5;
                break;
        }
        return placeHolder;
    }

    /**
     * Parses the string as epoch milliseconds and formats it relative to now, in whole seconds or
     * coarser. A non-numeric string throws NumberFormatException.
     */
    private static CharSequence converteTimestamp(String mileSegundos) {
        return DateUtils.getRelativeTimeSpanString(Long.parseLong(mileSegundos), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
    }

}
