/*
 * RecyclerView adapter that shows one row of upgrade notes per string. setData copies the given
 * list into its own list, with null giving an empty one, and redraws every row. Later changes to
 * the caller's list do not show until setData is called again.
 */
package com.obbevan.upgradeapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevan.upgradeapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级内容列表，每条更新一行
 */
public class UpgradeContentRvAdapter extends RecyclerView.Adapter<UpgradeContentRvAdapter.ViewHolder> {
    private final List<String> data = new ArrayList<>();

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's XML layout params while leaving
        // the adding of the view to RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upgrade_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.content.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder looks the TextView up once, so binding only sets the text.
         */
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.upgrade_content_tv);
        }
    }
}
