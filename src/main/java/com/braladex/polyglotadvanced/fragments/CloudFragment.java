/*
 * Shows a list backed by CloudAdapter, feeds the adapter the network type held by the hosting Main
 * activity, and passes item clicks back to that activity by position. The list view comes from
 * onCreateView, the adapter is built in onActivityCreated, and onUpdateView reloads the network
 * type and redraws.
 */
package com.braladex.polyglotadvanced.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braladex.polyglotadvanced.CloudAdapter;
import com.braladex.polyglotadvanced.Main;
import com.braladex.polyglotadvanced.R;

public class CloudFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private CloudAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        listView = (ListView) view.findViewById(R.id.list);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        adapter = new CloudAdapter();
        super.onActivityCreated(savedInstanceState);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first refresh runs here because the broadcast receiver is only registered later, in
        // onStart.
        onUpdateView();
    }

    @Override
    void onUpdateView() {
        // The cast assumes the host activity is Main; any other host throws ClassCastException.
        adapter.SetNetwork(((Main) getActivity()).networkType);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the position i is passed on; the row id l is not used.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ((Main) getActivity()).onCloudItemClicked(i);
    }


}
