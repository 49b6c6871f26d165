/*
 * Shows an order's product lines in OrderDetails: a row each with the numbered name, the chosen
 * option and the line's price.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fetch.fetcher.ProductItemList;
import fetch.fetcher.R;

/**
 * One row per ProductItemList in dataList. The list is kept by reference, so changes to it appear
 * after notifying this adapter.
 */
public class ProductItemAdapter extends RecyclerView.Adapter<ProductItemAdapter.ViewHolder> {

    private ArrayList<ProductItemList> dataList;

    public ProductItemAdapter(ArrayList<ProductItemList> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductItemList item = dataList.get(position);
        holder.txtItemName.setText(item.getItemName());
        holder.txtItemOption.setText(item.getItemOptionName());
        // GONE rather than INVISIBLE, so a line with no option takes no space and the price sits
        // right under the name.
        holder.txtItemOption.setVisibility(item.getItemOptionName().isEmpty() ? View.GONE : View.VISIBLE);
        // The price is shown as the string the item holds, with no formatting here.
        holder.txtItemPrice.setText(item.getItemPrice());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the three text views, found once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtItemName, txtItemOption, txtItemPrice;

        ViewHolder(View itemView) {
            super(itemView);
            txtItemName = (TextView) itemView.findViewById(R.id.txtItemName);
            txtItemOption = (TextView) itemView.findViewById(R.id.txtItemOption);
            txtItemPrice = (TextView) itemView.findViewById(R.id.txtItemPrice);
        }
    }
}
