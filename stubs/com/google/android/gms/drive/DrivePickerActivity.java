package com.google.android.gms.drive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Drive's file screens (see DriveStore): with a title it creates that file and
 * returns it; otherwise it lists the files of the MIME type, and the one tapped is returned.
 */
public class DrivePickerActivity extends Activity {
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_MIME_TYPE = "mime_type";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			String title = getIntent().getStringExtra(EXTRA_TITLE);
			if (title != null) {
				pick(DriveStore.create(this, title, getIntent().getStringExtra(EXTRA_MIME_TYPE)));
				return;
			}
			List<Integer> ids = new ArrayList<>();
			List<String> titles = new ArrayList<>();
			for (int id : DriveStore.ids(this)) {
				String[] meta = DriveStore.meta(this, id);
				if (meta[1].equals(getIntent().getStringExtra(EXTRA_MIME_TYPE))) {
					ids.add(id);
					titles.add(meta[0]);
				}
			}
			ListView list = new ListView(this);
			list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
			list.setOnItemClickListener((parent, view, position, id) -> pick(new DriveId(ids.get(position))));
			setContentView(list);
		} catch (Exception e) {
			finish();
		}
	}

	private void pick(DriveId id) {
		setResult(RESULT_OK, new Intent().putExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID, id));
		finish();
	}
}
