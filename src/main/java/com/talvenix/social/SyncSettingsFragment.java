/*
 * Builds the account screen from a layout and from texts passed in the fragment arguments. Signing
 * out, signing in through a name dialog, and deleting after confirmation each call
 * ParseSessionUtils and then updateView. updateView rereads the user name and is the only place
 * that sets the status text and whether delete is enabled.
 */
package com.talvenix.social;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvenix.social.parse.ParseSessionUtils;

/**
 * The cloud account that keeps the user's data: sign in or out, and delete the account after the
 * confirmation that the arguments give.
 */
public class SyncSettingsFragment extends Fragment {
	private TextView statusView;
	private TextView deleteView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.sync_settings, container, false);
		// The arguments must carry the three text keys read below.
		Bundle args = getArguments();
		TextView syncView = layout.findViewById(R.id.syncAccount);
		syncView.setText(args.getString("pref_sync_cloud_title"));
		syncView.setOnClickListener(v -> {
			// A non-null user name means signed in, so this one row toggles between signing out
			// and asking for a name.
			if (ParseSessionUtils.getUserName() != null) {
				ParseSessionUtils.signOut();
				updateView();
			} else {
				askAccountName();
			}
		});
		statusView = layout.findViewById(R.id.syncStatus);
		deleteView = layout.findViewById(R.id.deleteAccount);
		deleteView.setText(args.getString("pref_delete_account_title"));
		deleteView.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
				.setMessage(args.getString("pref_delete_account_confirmation"))
				.setPositiveButton(R.string.yes, (dialog, which) -> {
					ParseSessionUtils.deleteAccount();
					updateView();
				})
				.setNegativeButton(R.string.no, null)
				.show());
		// Sets the initial status before the layout is shown.
		updateView();
		return layout;
	}

	private void askAccountName() {
		EditText name = new EditText(getActivity());
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.sign_in)
				.setView(name)
				.setPositiveButton(R.string.sign_in, (dialog, which) -> {
					// An empty name closes the dialog without signing in or refreshing.
					if (name.getText().length() > 0) {
						ParseSessionUtils.signIn(name.getText().toString());
						updateView();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	private void updateView() {
		String user = ParseSessionUtils.getUserName();
		statusView.setText(user == null ? getString(R.string.not_signed_in) : getString(R.string.signed_in_as, user));
		// Delete is enabled only while a user is signed in.
		deleteView.setEnabled(user != null);
	}
}
