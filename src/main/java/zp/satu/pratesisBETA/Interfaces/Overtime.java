/*
 * Contract for an overtime item that builds or reuses its View from the given inflater and
 * convertView.
 */
package zp.satu.pratesisBETA.Interfaces;

import android.view.LayoutInflater;
import android.view.View;

public interface Overtime {
    View getView(LayoutInflater inflater, View convertView);
}
