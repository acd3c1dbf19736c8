/*
 * Shows visitor rows as cards with company, name and email, loading them from Service.getForList
 * each time refresh is called. The list starts empty, so nothing appears until the first refresh.
 * A long press on a card hands that row's id, name, remarks, country and designation to the
 * Listener given at construction, which decides what to do with them.
 */
package com.zebra.seipievisitorlog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.ViewHolder> {
    /**
     * Replaced as a whole by refresh rather than edited in place.
     */
    private ArrayList<ListModel> list = new ArrayList<>();
    private Listener listener;

    public UserAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reloads from the database through getForList, so the current Globals.search filter applies,
     * and redraws every row.
     */
    public void refresh() {
        this.list = Service.getForList();

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ListModel listModel = list.get(position);
        holder.company.setText(listModel.getCompany());
        holder.name.setText(listModel.getName());
        holder.email.setText(listModel.getEmail());

        // Returning false leaves the long click unconsumed, so other long-click handling on the
        // card still runs.
        holder.table.setOnLongClickListener(v -> {
            if (position >= 0) {
                listener.setRemark(listModel.getId(), listModel.getName(), listModel.getRemarks(), listModel.getCountry(), listModel.getDesignation());
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView company, name, email;
        CardView table;

        public ViewHolder(View itemView) {
            super(itemView);

            company = itemView.findViewById(R.id.company);
            name = itemView.findViewById(R.id.name);
            email = itemView.findViewById(R.id.email);
            table = itemView.findViewById(R.id.table);
        }
    }

    /**
     * Receives the long-pressed row's fields in this argument order; remark carries that row's
     * remarks value.
     */
    public interface Listener {
        void setRemark(String id, String name, String remark, String country, String designation);
    }
}
