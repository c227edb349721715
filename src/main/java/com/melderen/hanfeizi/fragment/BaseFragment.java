/*
 * Shared base for the reading fragments. It fetches the settings singleton and listens for the
 * font-size broadcast. It calls the checkReadMode hook on every resume and on each such broadcast,
 * so subclasses can reapply size and color.
 */
package com.melderen.hanfeizi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melderen.hanfeizi.db.MySPEdit;

public class BaseFragment extends Fragment {

    protected MySPEdit mySPEdit;
    private Receiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mySPEdit = MySPEdit.getInstance(getActivity());

        // Registered on the activity for the fragment's whole life, paired with the unregister in
        // onDestroy.
        receiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.melderen.change.font.size");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkReadMode();
    }

    @Override
    public void onDestroy() {
        // A failure to unregister is logged and swallowed so that super.onDestroy still runs.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.melderen.change.font.size".equals(action)) {
                checkReadMode();
            }
        }
    }

    /**
     * Empty here. Subclasses override it to restyle their views, which exist by the time onResume
     * calls it.
     */
    protected void checkReadMode() {

    }
}
