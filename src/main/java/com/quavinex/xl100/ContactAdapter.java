package com.quavinex.xl100;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Binds each Contacts to a row of the given layout. A tap on a row's email, call or copy view is
 * handed to the list as an item click with that view, so the list's item listener can tell the
 * actions apart by id and find the row as the view's grandparent.
 */
public class ContactAdapter extends ArrayAdapter<Contacts> {

    private int layout;

    public ContactAdapter(Context context, int layout) {
        super(context, layout);
        this.layout = layout;
    }

    public void clearData() {
        clear();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        Contacts contacts = getItem(position);
        ((TextView) row.findViewById(R.id.tx_name)).setText(contacts.getName());
        ((TextView) row.findViewById(R.id.tx_addr1)).setText(contacts.getAddress());
        ((TextView) row.findViewById(R.id.tx_email)).setText(contacts.getEmail());
        ((TextView) row.findViewById(R.id.tx_mobile)).setText(contacts.getMobile());

        View.OnClickListener action = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterView<?>) parent).performItemClick(v, position, getItemId(position));
            }
        };
        row.findViewById(R.id.email).setOnClickListener(action);
        row.findViewById(R.id.call).setOnClickListener(action);
        row.findViewById(R.id.copy).setOnClickListener(action);
        return row;
    }
}
