/*
 * Contract for an overtime-comment item that returns its View from an inflater and a convertView.
 */
package zp.satu.pratesisBETA.Interfaces;

import android.view.LayoutInflater;
import android.view.View;

public interface OvertimeComment {
    View getView(LayoutInflater inflater, View convertView);
}
