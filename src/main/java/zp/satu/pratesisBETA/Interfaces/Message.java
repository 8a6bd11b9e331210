/*
 * Contract for a message item that builds or reuses its View from the inflater and convertView
 * given.
 */
package zp.satu.pratesisBETA.Interfaces;

import android.view.LayoutInflater;
import android.view.View;

public interface Message {
    View getView(LayoutInflater inflater, View convertView);
}
