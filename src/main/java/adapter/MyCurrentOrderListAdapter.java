package adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fetch.fetcher.MyRequestItem;

public class MyCurrentOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public MyCurrentOrderListAdapter(ArrayList<MyRequestItem> dataList) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
