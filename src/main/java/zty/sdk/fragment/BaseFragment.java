/*
 * Base for fragments that keeps the attaching activity and the current GameSDK in fields.
 * Subclasses take Messages through handleMessage, which here reports every message as unhandled.
 */
package zty.sdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import zty.sdk.game.GameSDK;

public class BaseFragment extends Fragment implements Handler.Callback {

	protected Activity activity;
	protected GameSDK sdk;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// This is null if no GameSDK has been constructed yet, and a GameSDK built later replaces
		// the shared instance but not this field.
		sdk = GameSDK.getOkInstance();
	}

	public View findViewById(int id) {
		// getView() is null before onCreateView returns and after the view is destroyed, so a call
		// outside that span throws.
		return getView().findViewById(id);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
