/*
 * Contract for an item that returns its own View, given a LayoutInflater and a possibly reusable
 * convertView.
 */
package zp.satu.pratesisBETA.Interfaces;

import android.view.LayoutInflater;
import android.view.View;

public interface Leave {

    View getView(LayoutInflater inflater, View convertView);
}
