/*
 * Binds DataFeeds deal records to RecyclerView rows from recyclerview_item_layout, copying seven
 * fields to text views and giving alternate rows different colors. Taps on a row's detail,
 * property and interest buttons go to one ClickListener with the row position. Binding the last
 * row notifies the OnBottomReachedListener so more deals can be loaded. Both listeners are set
 * after construction through their setters.
 */
package com.brivevia.lease101;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RecyclerviewAdapter extends RecyclerView.Adapter <RecyclerviewAdapter.RecyclerViewHolder> {

    /**
     * Held by reference from the constructor; the item count and bound positions read it directly.
     */
    private ArrayList<DataFeeds> dataList;
    private RecyclerviewAdapter.ClickListener clickListener;
    private RecyclerviewAdapter.OnBottomReachedListener onBottomReachedListener;

    public RecyclerviewAdapter(ArrayList<DataFeeds> dataList){
        this.dataList = dataList;
    }

    public void setClickListener(RecyclerviewAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void setOnBottomReachedListener(RecyclerviewAdapter.OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }
    /**
     * One callback per row button. The position comes from getAdapterPosition and is
     * RecyclerView.NO_POSITION while the row's position is pending.
     */
    public interface ClickListener {

        void DetailButtonClick(View view, int position);
        void InterestButtonClick(View view, int position);
        void PropertyButtonClick(View view, int position);
    }
    public interface OnBottomReachedListener {

        void onLoadMoreData(int position);
    }

    @Override
    public RecyclerviewAdapter.RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_layout,parent,false);
        RecyclerviewAdapter.RecyclerViewHolder viewHolder = new RecyclerviewAdapter.RecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerviewAdapter.RecyclerViewHolder holder, int position) {
        // Every field is set on each bind because holders are recycled between rows, and a view
        // left unset would keep the previous row's text.
        DataFeeds model = dataList.get(position);
        holder.txtv_structureNote.setText(model.getStructureNote());
        holder.txtv_ref.setText(model.getRef());
        holder.txtv_name.setText(model.getName());
        holder.txtv_mode.setText(model.getDealMode());
        holder.txtv_offer.setText(model.getOfferPrice());
        holder.txtv_gain.setText(model.getGain());
        holder.txtv_endDate.setText(model.getEndDate());

        // Fires on each bind of the final position: with 20 items, position 19 calls
        // onLoadMoreData(19), and again if that row is rebound. A listener must therefore be set
        // before a non-empty list is shown.
        if (position == dataList.size()-1){                           // load more data
            onBottomReachedListener.onLoadMoreData(position);
        }

        // alternate row color for recyclerView
        if(position%2 == 1){
            // Odd positions (1, 3, ...) get this pair, and even positions, starting at 0, get the
            // pair below. Both views are set in each branch so a recycled holder never keeps the
            // other parity's colors.
            holder.constraintLayout.setBackgroundColor(Color.parseColor("#BB0BFD"));
            holder.relativeLayout.setBackgroundColor(Color.parseColor("#f8e7ff"));
        }else {
            holder.constraintLayout.setBackgroundColor(Color.parseColor("#329932"));
            holder.relativeLayout.setBackgroundColor(Color.parseColor("#d6ead6"));
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder{

        TextView txtv_structureNote, txtv_ref,txtv_name, txtv_mode, txtv_offer, txtv_gain, txtv_endDate;
        Button btnDetail,btnProperty,btnInterest;
        CardView cardView;
        ConstraintLayout constraintLayout;
        RelativeLayout relativeLayout;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            txtv_structureNote = itemView.findViewById(R.id.txtv_structureNote);
            txtv_ref = itemView.findViewById(R.id.txtv_ref);
            txtv_name = itemView.findViewById(R.id.txtv_name);
            txtv_mode = itemView.findViewById(R.id.txtv_mode);
            txtv_offer = itemView.findViewById(R.id.txtv_offer);
            txtv_gain = itemView.findViewById(R.id.txtv_gain);
            txtv_endDate = itemView.findViewById(R.id.txtv_endDate);
            btnDetail = itemView.findViewById(R.id.btnDetail);
            btnProperty = itemView.findViewById(R.id.btnProperty);
            btnInterest = itemView.findViewById(R.id.btnInterest);
            cardView = itemView.findViewById(R.id.dealCard);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);

            // Each listener reads clickListener when tapped, so it must be set before the first
            // tap, though it may be set after rows are created.
            btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.DetailButtonClick(v,getAdapterPosition());
                }
            });
            btnProperty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.PropertyButtonClick(v,getAdapterPosition());
                }
            });
            btnInterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.InterestButtonClick(v,getAdapterPosition());
                }
            });
        }
    }
}
