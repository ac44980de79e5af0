/*
 * Shows BalanceType items as wallet rows, putting each name and amount into the walletName and
 * walletAmount views of the given row layout. Rows are reused through convertView, so the layout
 * must contain both ids.
 */
package com.melvevia.ybspaynew.Util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvevia.ybspaynew.Fragments.dto.BalanceType;
import com.melvevia.ybspaynew.R;

import java.util.ArrayList;

public class ListPopupWindowAdapter extends ArrayAdapter<BalanceType> {

    private final int layout;

    public ListPopupWindowAdapter(ArrayList<BalanceType> list, Context context, boolean isBankWalletActive, int layout, View.OnClickListener clickListener) {
        super(context, layout, list);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is offered, and a new one is inflated otherwise.
        // attachToRoot false leaves it to the list to add the row.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        ((TextView) view.findViewById(R.id.walletName)).setText(getItem(position).getName());
        ((TextView) view.findViewById(R.id.walletAmount)).setText(getItem(position).getAmount());
        return view;
    }
}
