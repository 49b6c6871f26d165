/*
 * Rows of Current Deliveries: one accepted order each, with its id, restaurant, customer,
 * drop-off address and step. A tap makes that order Util_Static.JobjectOrderDetails and opens
 * AgentRouteActivity at the order's step.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import fetch.fetcher.AgentRouteActivity;
import fetch.fetcher.MyRequestItem;
import fetch.fetcher.R;
import fetch.fetcher.Util_Static;

import org.json.JSONObject;

/**
 * Binds each MyRequestItem in dataList to one row. The list is kept by reference, not copied, so
 * the caller's later changes appear only after a notify call on this adapter.
 */
public class MyCurrentOrderListAdapter extends RecyclerView.Adapter<MyCurrentOrderListAdapter.MyViewHolder> {

    private ArrayList<MyRequestItem> dataList;

    public MyCurrentOrderListAdapter(ArrayList<MyRequestItem> dataList) {
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's layout params resolve against the list.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mycurrent_order_rowitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final MyRequestItem item = dataList.get(position);
        holder.txtOrderId.setText(Util_Static.booking_id_foodcourt + " " + item.getOrderId());
        holder.txtRestaurentName.setText(item.getRestaurentName());
        // First and last name are joined with one space, so an empty last name leaves a trailing
        // space.
        holder.txtCustomerName.setText(item.getFirstName() + " " + item.getLastName());
        holder.txtDropOffAddress.setText(item.getDropOffAddress());
        // Only the three known step codes get a label from Util_Static, matched ignoring case, so
        // on_the_way and ON_THE_WAY both show Util_Static.on_the_way. Any other code is shown as
        // the raw status text.
        if (item.getFetcherStatus().equalsIgnoreCase("order_pickup_request")) {
            holder.txtStatus.setText(Util_Static.pickup_request_foodcourt);
        } else if (item.getFetcherStatus().equalsIgnoreCase("PickupConfirmation")) {
            holder.txtStatus.setText(Util_Static.order_pickup_foodcourt);
        } else if (item.getFetcherStatus().equalsIgnoreCase("on_the_way")) {
            holder.txtStatus.setText(Util_Static.on_the_way);
        } else {
            holder.txtStatus.setText(item.getFetcherStatus());
        }

        // The listener is set again on every bind, replacing the one from the row's previous item.
        // It reads the adapter position at tap time rather than the bind-time position.
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                String plusCode = "";
                try {
                    // The tapped row's position indexes Util_Static.JobjectOrderList, so that
                    // array must hold the orders in the same order as dataList. AgentRouteActivity
                    // picks the order up from this static in onCreate.
                    Util_Static.JobjectOrderDetails = Util_Static.JobjectOrderList.getJSONObject(holder.getAdapterPosition());
                    // customer_details holds a JSON document as a string, so it is parsed a second
                    // time to reach pluscode. optString gives an empty pluscode when the key is
                    // absent.
                    plusCode = new JSONObject(Util_Static.JobjectOrderDetails.optString("customer_details")).optString("pluscode");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every extra except plusCode is a field of the bound item. AgentRouteActivity
                // reads them back under these exact keys, so a key renamed here must be renamed
                // there too.
                Intent intent = new Intent(context, AgentRouteActivity.class);
                intent.putExtra("orderId", item.getOrderId());
                intent.putExtra("customerId", item.getCustomerId());
                intent.putExtra("ownerId", item.getOwnerId());
                intent.putExtra("pickUpLatitude", item.getPickUpLatitude());
                intent.putExtra("pickUpLongitude", item.getPickUpLongitude());
                intent.putExtra("dropOffLatitude", item.getDropOffLatitude());
                intent.putExtra("dropOffLongitude", item.getDropOffLongitude());
                intent.putExtra("fetcher_status", item.getFetcherStatus());
                intent.putExtra("pickUpAddress", item.getPickUpAddress());
                intent.putExtra("dropOffAddress", item.getDropOffAddress());
                intent.putExtra("plusCode", plusCode);
                intent.putExtra("restaurentPhone", item.getRestaurentMobile());
                intent.putExtra("customerPhone", item.getCustomerMobile());
                intent.putExtra("note", item.getDriverNote());
                intent.putExtra("customer_first", item.getFirstName());
                intent.putExtra("customer_last", item.getLastName());
                intent.putExtra("restaurent_name", item.getRestaurentName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the row's views once per holder, so binding does no view lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtOrderId, txtRestaurentName, txtCustomerName, txtDropOffAddress, txtStatus;
        RelativeLayout relative;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtOrderId = (TextView) itemView.findViewById(R.id.txtOrderId);
            txtRestaurentName = (TextView) itemView.findViewById(R.id.txtRestaurentName);
            txtCustomerName = (TextView) itemView.findViewById(R.id.txtCustomerName);
            txtDropOffAddress = (TextView) itemView.findViewById(R.id.txtDropOffAddress);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            relative = (RelativeLayout) itemView.findViewById(R.id.relative);
        }
    }
}
