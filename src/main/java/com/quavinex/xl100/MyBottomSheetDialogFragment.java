/*
 * Builds the sheet through newInstance, which stores the scheme text in the fragment arguments so
 * it survives the fragment being recreated. onCreateView reads the text back and puts each
 * '~'-separated scheme on its own line. For example, "A~B" is shown as two lines.
 */
package com.quavinex.xl100;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Bottom sheet that lists the price schemes, one per line. The price task joins them with '~'.
 */
public class MyBottomSheetDialogFragment extends BottomSheetDialogFragment {

    public static MyBottomSheetDialogFragment newInstance(String scheme) {
        MyBottomSheetDialogFragment fragment = new MyBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString("scheme", scheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet, container, false);
        TextView schemes = (TextView) view.findViewById(R.id.txtSchemes);
        // This assumes the fragment came from newInstance, which sets the "scheme" argument read
        // here.
        schemes.setText(getArguments().getString("scheme").replace("~", "\n"));
        return view;
    }
}
