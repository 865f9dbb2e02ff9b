/*
 * Binds PropertyDataFeeds to RecyclerView rows built from property_list_layout, filling the text
 * views and loading each row's image with Picasso from its URL. Two listeners are set after
 * construction. One gets taps on a row's interest and property buttons, with the row position. The
 * other is told when the last row is bound, so more data can be fetched.
 */
package com.brivevia.lease101;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PropertyListAdapter extends RecyclerView.Adapter <PropertyListAdapter.RecyclerViewHolder> {

    /**
     * The list the caller passed in, held by reference; the item count and bound positions come
     * straight from it.
     */
    private ArrayList<PropertyDataFeeds> dataList;
    private OnClickListener clickListener;
    private OnBottomReachedListener onBottomReachedListener;

    public PropertyListAdapter(ArrayList<PropertyDataFeeds> dataList){
        this.dataList = dataList;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }
    /**
     * The positions passed come from getAdapterPosition, which is RecyclerView.NO_POSITION while a
     * row's position is pending.
     */
    public interface OnClickListener {

        void InterestButtonClick(View view, int position);
        void PropertyButtonClick(View view, int position);
    }
    public interface OnBottomReachedListener {

        void onLoadMoreData(int position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_list_layout,parent,false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        PropertyDataFeeds model = dataList.get(position);
        holder.prop_list_ref.setText(model.getRef());
        holder.prop_list_offer.setText(model.getOfferPrice());
        holder.prop_list_pname.setText(model.getPname());
        holder.prop_list_dname.setText("By "+model.getDeveloper());
        holder.prop_list_bhk.setText(model.getBhk()+", ");
        holder.prop_list_size.setText(model.getSize()+" "+model.getArea_unit());
        holder.prop_list_type.setText(model.getPtype()+" "+model.getPp_type());
        holder.prop_list_sector.setText(model.getSector()+", ");
        holder.prop_list_city.setText(model.getCity());
        // Picasso takes its context from the image view itself, so the adapter needs no Context of
        // its own.
        Context context = holder.imageView.getContext();
        Picasso.with(context).load(model.getImageUrl()).into(holder.imageView);

        // With 10 items, binding position 9 calls onLoadMoreData(9). This happens each time the
        // last row is bound, including rebinding after scrolling back, so the listener must be set
        // before a non-empty list is shown, and it may get the same position more than once.
        if (position == dataList.size()-1){                           // load more data
            onBottomReachedListener.onLoadMoreData(position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder{

        TextView prop_list_ref,prop_list_offer,prop_list_pname,prop_list_dname,prop_list_bhk,prop_list_size,prop_list_type,prop_list_sector,prop_list_city;
        Button btnInterest,btnProperty;
        ImageView imageView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            prop_list_ref = itemView.findViewById(R.id.prop_list_ref);
            prop_list_offer = itemView.findViewById(R.id.prop_list_offer);
            prop_list_pname = itemView.findViewById(R.id.prop_list_pname);
            prop_list_bhk = itemView.findViewById(R.id.prop_list_bhk);
            prop_list_size = itemView.findViewById(R.id.prop_list_size);
            prop_list_type = itemView.findViewById(R.id.prop_list_type);
            prop_list_sector = itemView.findViewById(R.id.prop_list_sector);
            prop_list_city = itemView.findViewById(R.id.prop_list_city);
            prop_list_dname = itemView.findViewById(R.id.prop_list_dname);
            btnInterest = itemView.findViewById(R.id.prop_list_intrestBT);
            btnProperty = itemView.findViewById(R.id.prop_list_propBT);
            imageView = itemView.findViewById(R.id.pro_list_image);

            // The holder reads the adapter's clickListener at tap time, so the listener must be
            // set before the first tap, but it may be set after rows exist.
            btnInterest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.InterestButtonClick(v,getAdapterPosition());
                }
            });
            btnProperty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.PropertyButtonClick(v,getAdapterPosition());
                }
            });
        }
    }
}
