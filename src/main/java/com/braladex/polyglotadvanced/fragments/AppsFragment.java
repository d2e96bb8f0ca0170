/*
 * Shows a list of related apps and hands the package name for the tapped row to AppStore.openApp.
 * The list view comes from onCreateView and the adapter is attached in onActivityCreated, which
 * the fragment framework calls later, so the list view is already set there. Update broadcasts
 * reach this fragment through its base class, but refreshView does nothing.
 */
package com.braladex.polyglotadvanced.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braladex.polyglotadvanced.AppListAdapter;
import com.braladex.polyglotadvanced.R;
import com.talvenix.social.AppStore;

public class AppsFragment extends UpdatableFragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	private AppListAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The adapter is built here; listView was assigned in onCreateView, so it can be used
		// right after the superclass call.
		adapter = new AppListAdapter();
		super.onActivityCreated(savedInstanceState);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.fragment_list, container, false);
		listView = (ListView) layout.findViewById(R.id.list);
		return layout;
	}

	private void openApp(String packageName) {
		AppStore.openApp(getActivity(), packageName);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row position is tied to one package name by its fixed index, so this switch must
		// match the row order in the adapter; positions above 7 do nothing.
		switch (position) {
		case 0:
			openApp("com.braladex.polyglotenglishreading");
			break;
		case 1:
			openApp("com.braladex.polyglotarticles");
			break;
		case 2:
			openApp("com.braladex.wordbook");
			break;
		case 3:
			openApp("com.braladex.polyglotvoicereader");
			break;
		case 4:
			openApp("com.braladex.polyglot1rusp");
			break;
		case 5:
			openApp("com.braladex.polyglotgerman.lite");
			break;
		case 6:
			openApp("com.talvenix.polyglotitalian");
			break;
		case 7:
			openApp("com.braladex.polyglotfrench");
			break;
		}

	}

	/**
	 * Update broadcasts leave this list unchanged.
	 */
	@Override
	void refreshView() {
	}
}
